/*
 * Walks the app's screens by tapping controls through the window, and records every shown control
 * that has no size or does not lie whole inside the window. touch sends a down and an up at the
 * control's visible centre, then draws a second of frames so animations such as the drawer's slide
 * finish. opened wraps touch, takes the intent the tap started and builds that screen. check walks
 * the view tree, skipping hidden branches and sparing anything inside a scroller from the bounds
 * test. Faults gather in one static buffer and are compared with an empty string only at the end,
 * so one failure reports them all.
 */
package com.melmefen.xkchrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.sdk.SdkCoreTest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The ways in from the start, by touch, on a phone of 360 x 740 dp: the tabs, the drawer, the
 * Circle's sign-in, then signed in the Circle's screens (the plan and chat granted). Each screen's
 * controls have a size and lie on the screen (or in a list or scroller that brings them in), and
 * each touch does what its control is for. The sdk agent's package is instrumented only to give
 * this test a Robolectric sandbox apart from SdkAgentTest's, whose Application must be the first in
 * its sandbox to start the agent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi", instrumentedPackages = "com.melmefen.xkchrome.sdk.agent")
public class ScreenWalkTest extends WithLocalServer {

    /**
     * Positions in the tab strip; the loop below asserts that strip position i turns the pager to
     * page i, so these are page numbers too.
     */
    private static final int THEME_TAB = 1;
    private static final int CIRCLE_TAB = 2;

    /** What the walk found wrong, one line a control, reported together at the end. */
    private static final StringBuilder faults = new StringBuilder();

    /** Before the app starts: its customer login reads the plan and chat when it starts. */
    @BeforeClass
    public static void grantThePlanAndChat() {
        server.grantPlan("STANDARD");
        server.grantIm(true);
    }

    @Test
    public void eachControlOnTheWayInHasItsPlaceAndTakesATouch() throws Exception {
        Activity main = AppStart.startLauncher();
        ViewGroup tabs = tabs(main);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Tabs are counted from the strip itself, so a tab added to the layout is walked without
        // changing this loop.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            touch(main, tabs.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
            check(main);
        }
        // The loop ended on the last tab, so the theme tab is touched again before its button is
        // tapped.
        touch(main, tabs.getChildAt(THEME_TAB));
        check(opened(main, main.findViewById(R.id.newPattern)));
        // touch draws frames after the tap, so the drawer has slid in before it is asked whether
        // it is open and before its content is checked.
        touch(main, main.findViewById(R.id.drawerIcon));
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.drawer_content)));
        check(main.findViewById(R.id.drawer_content));
        touch(main, main.findViewById(R.id.location_service));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        check(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog leaves the drawer open, so this drawer control can still be
        // tapped.
        check(opened(main, main.findViewById(R.id.find_my_vehicle)));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawers();
        // The drawer is given frames to slide out, so the next tap through the window reaches the
        // tab and not the drawer.
        frames(main.getWindow().getDecorView());

        // Not signed in, the Circle's buttons open the sign-in screen.
        touch(main, tabs.getChildAt(CIRCLE_TAB));
        check(opened(main, main.findViewById(R.id.me)));

        // Signed in, they open the Circle's own screens.
        SdkCoreTest.signedIn("walker@example.com", "walker");
        // A fresh launcher reads the signed-in state; the tab strip is looked up again because the
        // old views belong to the old screen.
        main = AppStart.startLauncher();
        touch(main, tabs(main).getChildAt(CIRCLE_TAB));
        // opened builds each new screen on its own and leaves main as it was, so every button here
        // is tapped from the same Circle page.
        for (int id : new int[]{R.id.add_post, R.id.flStore, R.id.im, R.id.notification_icon}) {
            check(opened(main, main.findViewById(id)));
        }
        // The account screen is kept because its edit button is tapped from it, not from main.
        Activity account = opened(main, main.findViewById(R.id.me));
        check(account);
        check(opened(account, account.findViewById(R.id.edit_profile)));
        // On failure the message lists every fault line, not only the first.
        assertEquals("", faults.toString());
    }

    /**
     * Each fault takes one line, so the final comparison shows them one under another.
     */
    private static void fault(String what) {
        faults.append(what).append('\n');
    }

    /** The main screen's tab views, one a tab. */
    private static ViewGroup tabs(Activity main) {
        return (ViewGroup) ((TabLayout) main.findViewById(R.id.tabLayout)).getChildAt(0);
    }

    /** Touches the control and brings up the screen that the touch starts. */
    private static Activity opened(Activity from, View control) {
        // Without clearing, getNextStartedActivity could return a screen that an earlier tap
        // started, not this one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        touch(from, control);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(name(control) + " starts no screen", next);
        try {
            // setup runs the screen through create, start and resume with the tap's own intent, so
            // its extras reach it; the idle then lets work it posted run.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's tap at the control's centre, through the window; the caller checks what it did. */
    private static void touch(Activity screen, View control) {
        Rect shown = new Rect();
        // The visible rect gives the tap point, so a control that is partly clipped is tapped at
        // the centre of the part that shows.
        assertTrue(name(control) + " is not on the screen", control.isShown() && control.getGlobalVisibleRect(shown));
        View window = screen.getWindow().getDecorView();
        // Down and up share one time, a tap with no duration and never a long press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        frames(window);
    }

    /** A second of frames: a sliding drawer moves as it is drawn. */
    private static void frames(View window) {
        // Twenty steps of 50 ms make one second of looper time; drawing after each step moves
        // animations that advance as they are drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(frame);
        }
    }

    private static void check(Activity screen) {
        check(screen.getWindow().getDecorView());
    }

    /** Each shown control and text has a size and lies inside the window, unless a scroller holds it. */
    private static void check(View root) {
        // The root's visible rect serves as the window that every control must lie in.
        Rect window = new Rect();
        root.getGlobalVisibleRect(window);
        check(root, window, false);
    }

    private static void check(View view, Rect window, boolean scrolled) {
        // A view that is not visible ends the walk of its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A row whose code hid all it holds (a feed's tag strip without tags) has nothing to show.
        boolean control = view.isClickable() && !(view instanceof ViewGroup && !holdsShown((ViewGroup) view))
                || view instanceof TextView && ((TextView) view).length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        // A clickable group counts as a control only if a child is visible or it has no children;
        // a labelled text or an image with a drawable counts even when it cannot be clicked.
        if (control) {
            Rect at = new Rect();
            view.getGlobalVisibleRect(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fault(name(view) + " is " + view.getWidth() + " x " + view.getHeight() + " px");
            } else if (!scrolled && !(window.contains(at) && at.width() == view.getWidth() && at.height() == view.getHeight())) {
                fault(name(view) + " lies at " + at + ", off the screen " + window);
            }
        }
        if (view instanceof ViewGroup) {
            // The flag goes to the scroller's descendants, not the scroller itself, whose own
            // bounds are still tested.
            boolean scroller = view instanceof ScrollView || view instanceof NestedScrollView || view instanceof ViewPager
                    || view instanceof HorizontalScrollView || view instanceof AbsListView || view instanceof RecyclerView
                    || view instanceof RefreshLayout;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(group.getChildAt(i), window, scrolled || scroller);
            }
        }
    }

    private static boolean holdsShown(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        // An empty group returns true, so a clickable group with no children is still checked as a
        // control.
        return group.getChildCount() == 0;
    }

    private static String name(View view) {
        // A view without an id is named by its class alone, so the fault line still says what kind
        // of control it was.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + id;
    }
}
