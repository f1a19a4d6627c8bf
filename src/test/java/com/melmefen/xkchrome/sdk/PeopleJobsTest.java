package com.melmefen.xkchrome.sdk;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.BlockedAccountActivity;
import com.melmefen.xkchrome.sdk.ui.ChangeUsernameActivity;
import com.melmefen.xkchrome.sdk.ui.NotificationActivity;
import com.melmefen.xkchrome.stub.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** People in the community: another account's profile and following it, notifications, the username edit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshSdkApp.class)
public class PeopleJobsTest {

    private static LocalServer server;
    private static final AtomicInteger SEQ = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
        server.grantPlan("STANDARD");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startFirebase() {
        FreshSdkApp.startFirebase();
    }

    @Test
    public void anotherProfileShowsItsPostsAndFollowingRaisesBothCountsThenUnfollowLowersThem() throws Exception {
        signedIn("rider");
        String myAccount = UserRepository.getInstance().loadAccountId();
        JsonObject bob = sdkLogin("bob" + SEQ.incrementAndGet(), "bobby");
        String bobId = bob.get("accountId").getAsString(), bobToken = bob.get("accessToken").getAsString();
        post("v1/post/share", "{\"description\":\"first ride\"}", bobToken);
        post("v1/post/share", "{\"description\":\"second ride\"}", bobToken);

        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra(AccountActivity.ACCOUNT_ACCOUNT_ID, bobId)).setup().get();
        TextView posts = profile.findViewById(R.id.post_number), followers = profile.findViewById(R.id.follower_num);
        waitFor("bob's statistics", () -> "2".contentEquals(posts.getText()));
        assertEquals("bobby", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals("0", followers.getText().toString());
        RecyclerView grid = profile.findViewById(R.id.recycler_view);
        waitFor("bob's posts", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        TextView follow = profile.findViewById(R.id.follow_button);
        assertEquals(profile.getString(R.string.follow), follow.getText().toString());

        follow.performClick();
        waitFor("the follow", () -> "1".contentEquals(followers.getText()));
        assertEquals(profile.getString(R.string.following), follow.getText().toString());
        assertEquals(1, stats(bobId).get("followerNum").getAsInt());
        assertEquals(1, stats(myAccount).get("followingNum").getAsInt());
        JsonArray following = get("v2/account/" + myAccount + "/followings", null).getAsJsonArray();
        assertEquals(1, following.size());
        assertEquals(bobId, following.get(0).getAsJsonObject().get("accountId").getAsString());
        assertEquals(1, UserRepository.getInstance().getMe().getFollowingNum());

        follow.performClick();
        waitFor("the unfollow", () -> "0".contentEquals(followers.getText()));
        assertEquals(profile.getString(R.string.follow), follow.getText().toString());
        assertEquals(0, stats(bobId).get("followerNum").getAsInt());
        assertEquals(0, stats(myAccount).get("followingNum").getAsInt());
        assertEquals(0, get("v2/account/" + myAccount + "/followings", null).getAsJsonArray().size());
        assertEquals(0, UserRepository.getInstance().getMe().getFollowingNum());
    }

    @Test
    public void aLikeAndAFollowByAnotherAccountAreUnreadWithTheBadgeCountUntilTheListIsOpened() throws Exception {
        // My account on the sdk's server exists before my sign-in; another account likes my post and follows me.
        SdkCoreTest.awaitInit();
        String email = "notes" + SEQ.incrementAndGet() + "@example.com";
        int me = SdkCoreTest.signUp(email, "noted" + SEQ.get());
        JsonObject mine = sdkLogin(String.valueOf(me), "noted");
        int postId = post("v1/post/share", "{\"description\":\"look\"}", mine.get("accessToken").getAsString())
                .getAsJsonObject().get("postId").getAsInt();
        JsonObject ann = sdkLogin("ann" + SEQ.incrementAndGet(), "annie");
        String annToken = ann.get("accessToken").getAsString();
        post("v1/post/posts/" + postId + "/like", "{}", annToken);
        post("v1/account/" + mine.get("accountId").getAsString() + "/follow", "{}", annToken);

        AtomicInteger badge = new AtomicInteger(-1);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                badge.set(intent.getIntExtra("tc.intent.param.notification.count", -1));
            }
        }, new IntentFilter("tc.action.notification.state.changed"));
        SdkCoreTest.signIn(me, email);
        waitFor("the badge broadcast", () -> badge.get() == 2);

        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView number = profile.findViewById(R.id.notification_number);
        waitFor("the profile's badge", () -> "2".contentEquals(number.getText()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.notification_icon).getVisibility());

        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView unread = notes.findViewById(R.id.recycler_view);
        waitFor("the unread list", () -> unread.getAdapter() != null && unread.getAdapter().getItemCount() == 2);
        // Newest first: the follow, then the like.
        layOut(unread);
        unread.getChildAt(1).performClick();
        Intent opened = shadowOf(notes).getNextStartedActivity();
        assertEquals("com.melmefen.xkchrome.sdk.ui.PostActivity", opened.getComponent().getClassName());
        unread.getChildAt(0).performClick();
        opened = shadowOf(notes).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ann.get("accountId").getAsString(), opened.getStringExtra(AccountActivity.ACCOUNT_ACCOUNT_ID));

        // Shown once, they are read: the badge and the unread count drop to 0.
        assertEquals(0, get("v1/account/notification/unreadnum", mine.get("accessToken").getAsString()).getAsInt());
        profile = Robolectric.buildActivity(AccountActivity.class).setup().get();
        View icon = profile.findViewById(R.id.notification_icon);
        waitFor("the badge to go", () -> icon.getVisibility() == View.GONE);
    }

    @Test
    public void theUsernameEditSendsOnlyThreeToSixteenLettersOrDigits() throws Exception {
        signedIn("namer");
        String myAccount = UserRepository.getInstance().loadAccountId();
        ChangeUsernameActivity screen = Robolectric.buildActivity(ChangeUsernameActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.edit_text);

        for (String bad : new String[]{"ab", "rider_one", "abcdefghijklmnopq"}) {
            text.setText(bad);
            screen.findViewById(R.id.done).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(200);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(bad, screen.isFinishing());
        }
        assertTrue(profileName(myAccount).startsWith("namer"));

        text.setText("Rider16");
        screen.findViewById(R.id.done).performClick();
        waitFor("the rename", screen::isFinishing);
        assertEquals("Rider16", profileName(myAccount));
        assertEquals("Rider16", UserRepository.getInstance().getMe().getAccountName());
    }

    @Test
    public void aBlockedAccountIsListedUnderBlockedAndUnblockingThereRemovesIt() throws Exception {
        signedIn("blocker");
        String carol = sdkLogin("carol" + SEQ.incrementAndGet(), "carol").get("accountId").getAsString();
        AtomicInteger blocked = new AtomicInteger();
        ApiHelperImpl.getInstance().accountBlock(carol, new DataConversionApiCallback<Object>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(Object data) {
                blocked.set(1);
            }
        });
        waitFor("the block", () -> blocked.get() == 1);

        BlockedAccountActivity list = Robolectric.buildActivity(BlockedAccountActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("the blocked list", () -> rows.getAdapter().getItemCount() == 1);
        layOut(rows);
        assertEquals("carol", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tvBlock).performClick();
        waitFor("the row to go", () -> rows.getAdapter().getItemCount() == 0);

        // Unblocked on the server: carol's profile offers a follow again, not an unblock.
        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra(AccountActivity.ACCOUNT_ACCOUNT_ID, carol)).setup().get();
        TextView follow = profile.findViewById(R.id.follow_button);
        waitFor("carol's profile", () -> "carol".contentEquals(((TextView) profile.findViewById(R.id.username)).getText()));
        assertEquals(profile.getString(R.string.follow), follow.getText().toString());
    }

    // ---- helpers ----

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A fresh app user signed up and signed in; the sdk's user login done. */
    private static int signedIn(String name) throws Exception {
        SdkCoreTest.awaitInit();
        String email = name + SEQ.incrementAndGet() + "@example.com";
        int id = SdkCoreTest.signUp(email, name + SEQ.get());
        SdkCoreTest.signIn(id, email);
        waitFor("the sdk's user login", () -> UserRepository.getInstance().isLogin() && UserRepository.getInstance().getMe() != null);
        return id;
    }

    private static String profileName(String accountId) throws Exception {
        return get("v1/account/" + accountId + "/profile", null).getAsJsonObject().get("accountName").getAsString();
    }

    private static JsonObject stats(String accountId) throws Exception {
        return get("v2/account/" + accountId + "/statistics", null).getAsJsonObject();
    }

    private static JsonObject sdkLogin(String thirdPartyId, String name) throws Exception {
        return post("v2/account/login", "{\"thirdPartyId\":\"" + thirdPartyId + "\",\"accountName\":\"" + name + "\"}", null).getAsJsonObject();
    }

    private static JsonElement post(String path, String json, String token) throws Exception {
        return call(new Request.Builder().url(server.base() + "/tc/app/sdk/" + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))), token);
    }

    private static JsonElement get(String path, String token) throws Exception {
        return call(new Request.Builder().url(server.base() + "/tc/app/sdk/" + path), token);
    }

    private static JsonElement call(Request.Builder request, String token) throws Exception {
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertTrue(answer.toString(), answer.get("resultStatus").getAsBoolean());
            return answer.get("resultData");
        }
    }
}
