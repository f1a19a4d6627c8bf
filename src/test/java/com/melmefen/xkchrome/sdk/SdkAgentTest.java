/*
 * Checks the sdk's page-event path from start to finish. A signed-in user opens the search screen
 * through the sdk. Building and pausing that activity must queue ENTER and LEAVE rows in the agent
 * table of the sdk database. After the main looper is moved past the upload interval, the local
 * server must have received both events and the table must be empty. SdkCoreTest's init and
 * sign-in helpers run first so the events carry an account id, and the two helpers below match
 * rows and received points by account, page and event type.
 */
package com.melmefen.xkchrome.sdk;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.sdk.db.dao.CircleAgentDao;
import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * The sdk's page events. Its agent and upload thread live for the process (a static holder) and the
 * sdk's destroy, which Robolectric runs after every test, ends the thread; so this test runs in a
 * Robolectric sandbox of its own (native graphics: a sandbox key no other test class uses), where
 * this test's Application is the first to start the agent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkAgentTest extends WithLocalServer {


    @Test
    public void pageEventsAreQueuedThenUploadedAndDeleted() throws Exception {
        SdkCoreTest.awaitInit();
        SdkCoreTest.signedIn("pages@example.com", "rider2");
        // Both the queued rows and the uploaded points are matched on this account id, so it is
        // read only after signedIn has waited for the sdk login.
        String accountId = UserRepository.getInstance().loadAccountId();

        TeamCircleSDK.getInstance().openSearchActivity();
        // openSearchActivity only starts an intent, which Robolectric records instead of
        // launching, so the test takes that intent and builds the activity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        Thread.sleep(5); // events are keyed by their millisecond
        // Pausing the built activity is the step that must yield the LEAVE row checked below.
        search.pause();

        CircleAgentDao queue = TeamCircleSDK.getInstance().getDatabase().agentDao();
        // The queue is read before the looper is advanced, so the rows are seen while still queued
        // and before an upload can delete them.
        List<CircleAgent> queued = queue.loadAll();
        assertTrue(has(queued, accountId, "SEARCH", "ENTER"));
        assertTrue(has(queued, accountId, "SEARCH", "LEAVE"));

        // Idling runs the main looper's delayed work up to five seconds ahead in Robolectric time,
        // and the upload thread then finishes on its own, hence the polling waits after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the upload interval
        waitFor("the upload", () -> uploaded(accountId, "ENTER") && uploaded(accountId, "LEAVE"));
        // The queue is expected to empty once the server has both points, so this wait comes after
        // the upload wait.
        waitFor("the queue to empty", () -> queue.loadAll().isEmpty());
    }

    /**
     * True when any queued row has exactly this account, page and event type; an empty list gives
     * false.
     */
    private static boolean has(List<CircleAgent> queued, String accountId, String page, String type) {
        for (CircleAgent a : queued) {
            if (accountId.equals(a.accountId) && page.equals(a.pageName) && type.equals(a.eventType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every point the local server has received for this account's SEARCH event of the given
     * type, and counts a point only when it also carries a deviceToken field.
     */
    private static boolean uploaded(String accountId, String type) {
        for (JsonObject p : server.buriedPoints()) {
            if (accountId.equals(p.get("accountId").getAsString()) && "SEARCH".equals(p.get("pageName").getAsString())
                    && type.equals(p.get("eventType").getAsString()) && p.get("deviceToken") != null) {
                return true;
            }
        }
        return false;
    }
}
