/*
 * Starts the app through AppStart.startLauncher() and checks that the activity it reaches is
 * MainActivity, that its tab bar and pager are set up, and that loading finished before the screen
 * showed.
 */
package com.melmefen.xkchrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.util.BasicPattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start as the README runs it: MelmeFen, the launcher, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsFiveTabsAndDrawer() throws Exception {
        // Starts the app the way a user launch does; the result is cast-checked below rather than
        // assumed.
        Activity activity = AppStart.startLauncher();

        assertTrue(activity instanceof MainActivity);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pager.getAdapter().getCount());
        // Both the tab bar and the pager adapter must report five entries, so a tab added to one
        // but not the other fails here.
        assertEquals(2, pager.getCurrentItem()); // the Circle tab comes first
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View drawerContent = activity.findViewById(R.id.drawer_content);
        assertFalse(drawer.isDrawerOpen(drawerContent));
        // Base pattern UIs being non-empty shows the pattern list was built during start, before
        // any tab is opened.
        assertFalse(BasicPattern.basePatternUIs.isEmpty());
        // MelmeFen read defaults.json: its base patterns, and its default patterns in the database.
        assertFalse(AppGlobal.basePatterns.isEmpty());
        // The database holds default wave patterns once start-up has run.
        assertFalse(MelmeFen.getApplication().db.getWavePatterns().isEmpty());
    }
}
