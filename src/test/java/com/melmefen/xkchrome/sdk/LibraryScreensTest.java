/*
 * Checks that third-party view libraries render inside the app under Robolectric. A dialog shown
 * through the popup builder appears and is dismissed by its cancel button. The launcher contains a
 * refresh layout that wraps a RecyclerView. After layout, the pattern chooser's list has one child
 * per adapter item. Each test starts from the launcher through AppStart, and find walks the view
 * tree to locate a view by its type.
 */
package com.melmefen.xkchrome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.AppStart;
import com.melmefen.xkchrome.MelmeFen;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.circle.ChoosePatternActivity;
import com.melmefen.xkchrome.sdk.view.dialog.DeleteActionDialog;
import com.melmefen.xkchrome.sdk.view.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The outside libraries' views as the app shows them: a popup, a pull-to-refresh list, an adapter list. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    @Test
    public void bottomPopupShowsItsLayoutAndClosesOnCancel() throws Exception {
        Activity main = AppStart.startLauncher();
        DeleteActionDialog dialog = new DeleteActionDialog(main);
        new XPopup.Builder(main).asCustom(dialog).show();
        // Showing is posted to the main looper, so the looper must be idled before the dialog
        // counts as showing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View delete = dialog.findViewById(com.melmefen.xkchrome.sdk.R.id.delete_post);
        assertTrue(delete.isShown());
        dialog.findViewById(com.melmefen.xkchrome.sdk.R.id.cancel).performClick();
        // Idled so that a dismiss posted to the main looper runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void circleFeedIsAPullToRefreshList() throws Exception {
        Activity main = AppStart.startLauncher();
        // Searches the whole decor view, so the layout is found however deeply the launcher nests
        // it.
        SmartRefreshLayout refresh = find(main.getWindow().getDecorView(), SmartRefreshLayout.class);
        assertNotNull(refresh);
        assertTrue(refresh.isShown());
        assertNotNull(find(refresh, RecyclerView.class));
    }

    @Test
    public void sharePatternScreenListsThePatternsThroughItsAdapter() throws Exception {
        AppStart.startLauncher();
        // The intent that the sdk's share-JSON setting starts.
        Intent intent = new Intent("com.melmefen.xkchrome.action.CHOOSE_PATTERN")
                .addCategory(Intent.CATEGORY_DEFAULT).setClass(MelmeFen.getApplication(), ChoosePatternActivity.class);
        Activity activity = Robolectric.buildActivity(ChoosePatternActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rvTheme);
        // The RecyclerView creates children only when measured and laid out; without this step its
        // child count would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getAdapter().getItemCount() > 0); // the default patterns of defaults.json
        // Equal counts hold only while every item fits in 1920 px, because RecyclerView lays out
        // only the rows that are visible.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it matches, otherwise the first
     * match among its children in index order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
