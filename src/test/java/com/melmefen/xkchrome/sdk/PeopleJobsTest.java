/*
 * Robolectric tests that drive the community screens against the local server and check each
 * result both on screen and through direct server calls: another account's profile with follow and
 * unfollow, notifications and the unread badge, blocking, hashtag pages, the three search tabs,
 * and the profile edits. Each test signs in a fresh app user with signedIn, then creates other
 * accounts and posts straight on the server with sdkLogin and sdkPost. It builds the activity
 * under test and polls with waitFor until the asynchronous responses reach the views. Every name,
 * email and tag takes a number from SEQ, so accounts left on the shared server by earlier tests
 * never collide with a test's own.
 */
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmefen.xkchrome.AppStart;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.circle.helper.AppSocialGlobal;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.SearchAccountBean;
import com.melmefen.xkchrome.sdk.model.bean.SearchTagBean;
import com.melmefen.xkchrome.sdk.model.bean.SearchTopBean;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.BlockedAccountActivity;
import com.melmefen.xkchrome.sdk.ui.ChangeBioActivity;
import com.melmefen.xkchrome.sdk.ui.ChangeUsernameActivity;
import com.melmefen.xkchrome.sdk.ui.EditProfileActivity;
import com.melmefen.xkchrome.sdk.ui.HashTagActivity;
import com.melmefen.xkchrome.sdk.ui.NotificationActivity;
import com.melmefen.xkchrome.sdk.ui.SearchActivity;
import com.melmefen.xkchrome.sdk.ui.fragment.SearchAccountFragment;
import com.melmefen.xkchrome.sdk.ui.fragment.SearchTagFragment;
import com.melmefen.xkchrome.sdk.ui.fragment.SearchTopFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** People in the community: another account's profile and following it, notifications, hashtags, search, the profile edits. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends WithLocalServer {

    /**
     * One counter for the whole class: each sign-up, login id and tag adds the next value, so
     * repeated names such as "keeper" still map to distinct server accounts.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * Runs once before any test, so every account the tests create is under the STANDARD plan.
     */
    @BeforeClass
    public static void grantThePlan() {
        server.grantPlan("STANDARD");
    }

    @Test
    public void anotherProfileShowsItsPostsAndFollowingRaisesBothCountsThenUnfollowLowersThem() throws Exception {
        // The app user must be signed in before loadAccountId, which reads the sdk account that
        // sign-in produced.
        signedIn("rider");
        String myAccount = UserRepository.getInstance().loadAccountId();
        // The login posts straight to the server with a new thirdPartyId, creating bob there
        // without the app; its reply carries the accountId and accessToken used below.
        JsonObject bob = sdkLogin("bob" + SEQ.incrementAndGet(), "bobby");
        String bobId = bob.get("accountId").getAsString(), bobToken = bob.get("accessToken").getAsString();
        sdkPost("v1/post/share", "{\"description\":\"first ride\"}", bobToken);
        sdkPost("v1/post/share", "{\"description\":\"second ride\"}", bobToken);

        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra(AccountActivity.ACCOUNT_ACCOUNT_ID, bobId)).setup().get();
        TextView posts = profile.findViewById(R.id.post_number), followers = profile.findViewById(R.id.follower_num);
        // The post count of 2 comes from the two shares above; the username and follower asserts
        // wait for it, so the statistics have arrived.
        waitFor("bob's statistics", () -> "2".contentEquals(posts.getText()));
        assertEquals("bobby", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals("0", followers.getText().toString());
        RecyclerView grid = profile.findViewById(R.id.recycler_view);
        // The grid's adapter may be null until the profile loads, hence the null check before
        // counting bob's two posts.
        waitFor("bob's posts", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        TextView follow = profile.findViewById(R.id.follow_button);
        assertEquals(profile.getString(R.string.follow), follow.getText().toString());

        // First click follows: bob's followerNum and my followingNum each go from 0 to 1, and the
        // button switches to the following label.
        follow.performClick();
        waitFor("the follow", () -> "1".contentEquals(followers.getText()));
        assertEquals(profile.getString(R.string.following), follow.getText().toString());
        // Checked on the server for both sides, then through the followings list and the cached
        // me, so the screen, the server and the repository agree.
        assertEquals(1, stats(bobId).get("followerNum").getAsInt());
        assertEquals(1, stats(myAccount).get("followingNum").getAsInt());
        JsonArray following = sdkGet("v2/account/" + myAccount + "/followings", null).getAsJsonArray();
        assertEquals(1, following.size());
        assertEquals(bobId, following.get(0).getAsJsonObject().get("accountId").getAsString());
        assertEquals(1, UserRepository.getInstance().getMe().getFollowingNum());

        // Second click on the same button unfollows, and every count checked above returns to 0.
        follow.performClick();
        waitFor("the unfollow", () -> "0".contentEquals(followers.getText()));
        assertEquals(profile.getString(R.string.follow), follow.getText().toString());
        assertEquals(0, stats(bobId).get("followerNum").getAsInt());
        assertEquals(0, stats(myAccount).get("followingNum").getAsInt());
        assertEquals(0, sdkGet("v2/account/" + myAccount + "/followings", null).getAsJsonArray().size());
        assertEquals(0, UserRepository.getInstance().getMe().getFollowingNum());
    }

    @Test
    public void aLikeAndAFollowByAnotherAccountAreUnreadWithTheBadgeCountUntilTheListIsOpened() throws Exception {
        // My account on the sdk's server exists before my sign-in; another account likes my post and follows me.
        SdkCoreTest.awaitInit();
        // The email and the account name use the same SEQ value: signUp increments nothing, and
        // SEQ.get repeats the number.
        String email = "notes" + SEQ.incrementAndGet() + "@example.com";
        int me = SdkCoreTest.signUp(email, "noted" + SEQ.get());
        // The app user id is used as the thirdPartyId, so this login creates the sdk account that
        // my later sign-in will reach.
        JsonObject mine = sdkLogin(String.valueOf(me), "noted");
        int postId = sdkPost("v1/post/share", "{\"description\":\"look\"}", mine.get("accessToken").getAsString())
                .getAsJsonObject().get("postId").getAsInt();
        JsonObject ann = sdkLogin("ann" + SEQ.incrementAndGet(), "annie");
        String annToken = ann.get("accessToken").getAsString();
        sdkPost("v1/post/posts/" + postId + "/like", "{}", annToken);
        sdkPost("v1/account/" + mine.get("accountId").getAsString() + "/follow", "{}", annToken);

        // Starts at -1, so a broadcast carrying 0 can be told apart from no broadcast at all.
        AtomicInteger badge = new AtomicInteger(-1);
        // Registered before signIn so the count sent during sign-in is not missed; the receiver
        // copies the count extra, defaulting to -1 if absent.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                badge.set(intent.getIntExtra("tc.intent.param.notification.count", -1));
            }
        }, new IntentFilter("tc.action.notification.state.changed"));
        SdkCoreTest.signIn(me, email);
        // 2 is one like plus one follow by ann.
        waitFor("the badge broadcast", () -> badge.get() == 2);

        // Built with no account extra, so the profile is my own and shows the notification badge.
        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView number = profile.findViewById(R.id.notification_number);
        waitFor("the profile's badge", () -> "2".contentEquals(number.getText()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.notification_icon).getVisibility());

        // Opening the list is what marks the notifications read, as the server count checked below
        // shows.
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView unread = notes.findViewById(R.id.recycler_view);
        waitFor("the unread list", () -> unread.getAdapter() != null && unread.getAdapter().getItemCount() == 2);
        // Newest first: the follow, then the like.
        layOut(unread);
        // Child 1 is the older like, which opens the liked post.
        unread.getChildAt(1).performClick();
        Intent opened = shadowOf(notes).getNextStartedActivity();
        assertEquals("com.melmefen.xkchrome.sdk.ui.PostActivity", opened.getComponent().getClassName());
        // Child 0 is the newer follow, which opens ann's profile with her account id as the extra.
        unread.getChildAt(0).performClick();
        opened = shadowOf(notes).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ann.get("accountId").getAsString(), opened.getStringExtra(AccountActivity.ACCOUNT_ACCOUNT_ID));

        // Shown once, they are read: the badge and the unread count drop to 0.
        assertEquals(0, sdkGet("v1/account/notification/unreadnum", mine.get("accessToken").getAsString()).getAsInt());
        // A new profile instance reloads the badge, which hides once the unread count is 0.
        profile = Robolectric.buildActivity(AccountActivity.class).setup().get();
        View icon = profile.findViewById(R.id.notification_icon);
        waitFor("the badge to go", () -> icon.getVisibility() == View.GONE);
    }

    @Test
    public void theUsernameEditSendsOnlyThreeToSixteenLettersOrDigits() throws Exception {
        // The signed-in name is "namer" plus a number, which the startsWith check after the
        // rejected tries relies on.
        signedIn("namer");
        String myAccount = UserRepository.getInstance().loadAccountId();
        ChangeUsernameActivity screen = Robolectric.buildActivity(ChangeUsernameActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.edit_text);

        // Rejected in turn: two characters, nine with an underscore, and seventeen letters, so a
        // length of 3 to 16 and letters or digits only are each checked.
        for (String bad : new String[]{"ab", "rider_one", "abcdefghijklmnopq"}) {
            text.setText(bad);
            screen.findViewById(R.id.done).performClick();
            // Runs the main looper, gives any background request 200 ms, and runs it again, so a
            // rename that was sent and finished the screen would show here.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(200);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(bad, screen.isFinishing());
        }
        // None of the rejected names reached the server.
        assertTrue(profileName(myAccount).startsWith("namer"));

        // Seven letters and digits pass; the screen finishes only after the rename succeeds, and
        // the server and the cached me both hold the new name.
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
        // The block is made through the api helper rather than the UI, and the success callback
        // sets a flag the wait polls, so the list below is opened only after the server has it.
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
        // Laid out so the row's views exist before reading the name and clicking the unblock
        // control.
        layOut(rows);
        assertEquals("carol", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Clicking the row's unblock control removes the row once the server has answered.
        rows.getChildAt(0).findViewById(R.id.tvBlock).performClick();
        waitFor("the row to go", () -> rows.getAdapter().getItemCount() == 0);

        // Unblocked on the server: carol's profile offers a follow again, not an unblock.
        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra(AccountActivity.ACCOUNT_ACCOUNT_ID, carol)).setup().get();
        TextView follow = profile.findViewById(R.id.follow_button);
        waitFor("carol's profile", () -> "carol".contentEquals(((TextView) profile.findViewById(R.id.username)).getText()));
        assertEquals(profile.getString(R.string.follow), follow.getText().toString());
    }

    @Test
    public void blockingThenUnblockingAFollowedAccountOnItsProfileKeepsTheFollowOnTheButtonAndTheServer() throws Exception {
        signedIn("keeper");
        String myAccount = UserRepository.getInstance().loadAccountId();
        String gus = sdkLogin("gus" + SEQ.incrementAndGet(), "gus").get("accountId").getAsString();
        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra(AccountActivity.ACCOUNT_ACCOUNT_ID, gus)).setup().get();
        TextView follow = profile.findViewById(R.id.follow_button);
        // The follow click waits for the profile's load, shown by gus's name, so the button
        // already holds the follow label.
        waitFor("gus's profile", () -> "gus".contentEquals(((TextView) profile.findViewById(R.id.username)).getText()));
        follow.performClick();
        waitFor("the follow", () -> profile.getString(R.string.following).contentEquals(follow.getText()));

        // Block from the profile's menu, then unblock with its button.
        profile.findViewById(R.id.actions).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FeedJobsTest.popupView(R.id.block_user).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // While blocked, the follow button carries the unblock label, and its next click unblocks.
        waitFor("the block", () -> profile.getString(R.string.user_center_unblock_user).contentEquals(follow.getText()));
        follow.performClick();
        // After unblocking, the button returns to following and the server still lists gus in my
        // followings, so the block did not drop the follow.
        waitFor("the unblock", () -> profile.getString(R.string.following).contentEquals(follow.getText()));
        JsonArray following = sdkGet("v2/account/" + myAccount + "/followings", null).getAsJsonArray();
        assertEquals(1, following.size());
        assertEquals(gus, following.get(0).getAsJsonObject().get("accountId").getAsString());
    }

    @Test
    public void aHashtagPageShowsItsPostsAndFollowingItListsItUnderTheAccount() throws Exception {
        signedIn("tagger");
        String myAccount = UserRepository.getInstance().loadAccountId();
        String tag = "trail" + SEQ.incrementAndGet();
        String danToken = sdkLogin("dan" + SEQ.incrementAndGet(), "dan").get("accessToken").getAsString();
        // Two posts carry the tag and a third has none, so the page's count and grid must come to
        // exactly 2.
        sdkPost("v1/post/share", "{\"description\":\"up the #" + tag + "\"}", danToken);
        sdkPost("v1/post/share", "{\"description\":\"down the #" + tag + " again\"}", danToken);
        sdkPost("v1/post/share", "{\"description\":\"no tag here\"}", danToken);
        // The tag's search row from the server is turned into a SearchTagBean with Gson and handed
        // over as a parcelable extra, the same as a tap on a search row.
        JsonObject found = sdkGet("v2/search/hashtags?keyword=" + tag, null).getAsJsonArray().get(0).getAsJsonObject();
        // As a search row or a post's tag opens it: with the server's tag.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), HashTagActivity.class)
                .putExtra("hash_tag_bean", new Gson().fromJson(found, SearchTagBean.class));

        HashTagActivity page = Robolectric.buildActivity(HashTagActivity.class, opened).setup().get();
        // The name and the count of 2 are asserted right after setup with no wait.
        assertEquals(page.getString(R.string.tag) + tag, ((TextView) page.findViewById(R.id.tag_name)).getText().toString());
        assertEquals("2" + page.getString(R.string.space_posts), ((TextView) page.findViewById(R.id.post_number)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        waitFor("the tag's posts", () -> grid.getAdapter().getItemCount() == 2);

        TextView follow = page.findViewById(R.id.follow_button);
        follow.performClick();
        waitFor("the follow", () -> page.getString(R.string.following).contentEquals(follow.getText()));
        // My followed hashtags on the server hold just this tag once the button shows following.
        JsonArray mine = sdkGet("v1/account/" + myAccount + "/hashtags", null).getAsJsonArray();
        assertEquals(1, mine.size());
        assertEquals(tag, mine.get(0).getAsJsonObject().get("hashtag").getAsString());

        // A followed tag asks first: the sheet's unfollow ends it.
        follow.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.findViewById(R.id.unfollow).performClick();
        waitFor("the unfollow", () -> page.getString(R.string.follow).contentEquals(follow.getText()));
        assertEquals(0, sdkGet("v1/account/" + myAccount + "/hashtags", null).getAsJsonArray().size());
    }

    @Test
    public void searchFindsTheKeywordsTopResultsAccountsAndTagsAndATagOpensItsPage() throws Exception {
        signedIn("seeker");
        String key = "quill" + SEQ.incrementAndGet();
        // The account name is key plus "rider" and the post's tag is key plus "trail", so one
        // typed key matches one account and one tag; fay shares neither.
        String token = sdkLogin("eve" + SEQ.incrementAndGet(), key + "rider").get("accessToken").getAsString();
        sdkPost("v1/post/share", "{\"description\":\"out on the #" + key + "trail\"}", token);
        sdkLogin("fay" + SEQ.incrementAndGet(), "fay");

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewPager pager = search.findViewById(R.id.viewPager);
        // Top (hottest first: the tag has a post, the account no follower), accounts, tags: each tab runs the
        // typed keyword once its first (suggestion) page is in.
        String[][] expected = {{key + "trail", key + "rider"}, {key + "rider"}, {key + "trail"}};
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            RecyclerView rows = tabRows(search, tab);
            // The typed key is set only after the tab's suggestions show, which the comment above
            // requires.
            waitFor("tab " + tab + "'s suggestions", () -> rows.getAdapter() != null && !names(rows).isEmpty());
            search.getInputEditText().setText(key);
            // Advances the main looper's clock by 250 ms, so work posted with a delay of up to
            // that runs.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            // A copy of the loop index, because the lambda below needs an effectively final value.
            int t = tab;
            waitFor("tab " + tab + "'s results", () -> names(rows).equals(java.util.Arrays.asList(expected[t])));
        }

        RecyclerView tags = tabRows(search, 2);
        layOut(tags);
        // The data rows follow the adapter's headers, so the first tag row sits at index
        // getHeaderLayoutCount among the laid-out children.
        tags.getChildAt(((BaseQuickAdapter<?, ?>) tags.getAdapter()).getHeaderLayoutCount()).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(HashTagActivity.class.getName(), opened.getComponent().getClassName());
        // The tag page receives the tapped row's bean, whose hashtag is the searched tag.
        assertEquals(key + "trail", opened.<SearchTagBean>getParcelableExtra("hash_tag_bean").getHashtag());
    }

    @Test
    public void searchingAHashSignAndATagsNameListsThatTagOnly() throws Exception {
        signedIn("hasher");
        String tag = "emberline" + SEQ.incrementAndGet();
        String token = sdkLogin("hal" + SEQ.incrementAndGet(), "hal").get("accessToken").getAsString();
        // The post carries a second tag with its own number, so the single-item result shows the
        // leading hash sign is not searched as a literal that both tags would match.
        sdkPost("v1/post/share", "{\"description\":\"#" + tag + " after #dusk" + SEQ.incrementAndGet() + "\"}", token);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView rows = tabRows(search, 2);
        waitFor("the tags' suggestions", () -> rows.getAdapter() != null && !names(rows).isEmpty());
        search.getInputEditText().setText("#" + tag);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        // Exactly one row: the named tag, not the second one.
        waitFor("the tag", () -> names(rows).equals(java.util.Collections.singletonList(tag)));
    }

    @Test
    public void aTagTypedBeforeTheTagTabsSuggestionsArriveIsStillSearched() throws Exception {
        signedIn("hastier");
        String tag = "cinderline" + SEQ.incrementAndGet();
        String token = sdkLogin("hat" + SEQ.incrementAndGet(), "hat").get("accessToken").getAsString();
        sdkPost("v1/post/share", "{\"description\":\"#" + tag + " after #dawn" + SEQ.incrementAndGet() + "\"}", token);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The server answers nothing while its lock is held: the tab's first request (the
        // suggestions) is still out when the tag is typed.
        synchronized (server) {
            ((ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(2);
            search.getInputEditText().setText("#" + tag);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        RecyclerView rows = tabRows(search, 2);
        // Once the lock is released, both replies arrive; the list must end with the typed tag's
        // result and not the suggestions.
        waitFor("the tag", () -> rows.getAdapter() != null && names(rows).equals(java.util.Collections.singletonList(tag)));
    }

    @Test
    public void theBioAndANewAvatarReachTheServerAndTheProfile() throws Exception {
        signedIn("bio");
        String myAccount = UserRepository.getInstance().loadAccountId();
        // The controller is kept so the editor can be paused and resumed once the bio screen
        // closes.
        org.robolectric.android.controller.ActivityController<EditProfileActivity> screen =
                Robolectric.buildActivity(EditProfileActivity.class).setup();
        EditProfileActivity edit = screen.get();
        edit.findViewById(R.id.change_bio).performClick();
        // The bio screen is built from the intent the editor started, so it gets the same extras
        // the app would pass.
        ChangeBioActivity bio = Robolectric.buildActivity(ChangeBioActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ((EditText) bio.findViewById(R.id.edit_text)).setText("Night rides only");
        bio.findViewById(R.id.done).performClick();
        waitFor("the bio", bio::isFinishing);
        assertEquals("Night rides only", sdkGet("v1/account/" + myAccount + "/profile", null).getAsJsonObject().get("bio").getAsString());
        // Pause and resume make the editor show the new bio, which is checked after the server's
        // copy.
        screen.pause().resume();
        assertEquals("Night rides only", ((TextView) edit.findViewById(R.id.bio_text)).getText().toString());

        edit.findViewById(R.id.change_profile).performClick();
        // The avatar click starts a picker for a result; its intent is kept so the result can be
        // delivered back to the editor.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        java.io.File photo = java.io.File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        java.nio.file.Files.write(photo.toPath(), bytes);
        java.util.ArrayList<PhotoResult> picked = new java.util.ArrayList<>();
        // The picked photo is the temp file just written, with width and height of 1.
        picked.add(new PhotoResult(photo.getPath(), 1, 1));
        // Delivers the picked photo as a result, as the picker would.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO", picked));
        // The wait ends once the cached avatar URL points into the server's public uploads.
        waitFor("the avatar", () -> UserRepository.getInstance().getAvatarUrl() != null
                && UserRepository.getInstance().getAvatarUrl().startsWith(server.base() + "/uploads/public/"));
        String url = UserRepository.getInstance().getAvatarUrl();
        assertEquals(url, sdkGet("v1/account/" + myAccount + "/profile", null).getAsJsonObject().get("avatarUrl").getAsString());
        // The file stored at the URL's path under the server base matches the bytes written, so
        // the upload kept the content.
        assertTrue(java.util.Arrays.equals(bytes, server.file(url.substring(server.base().length()))));
    }

    @Test
    public void aNameAndBioChangedInTheProfileEditorAreStillThereAfterSigningOutAndIn() throws Exception {
        int userId = signedIn("keeper");
        // SEQ.get repeats the number signedIn just used, so the new name ends with the same digits
        // as the account.
        String email = AppSocialGlobal.getInstance().userEmail, name = "Keeper" + SEQ.get();
        String myAccount = UserRepository.getInstance().loadAccountId();
        AppStart.startLauncher();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        edit.findViewById(R.id.change_username).performClick();
        ChangeUsernameActivity rename = Robolectric.buildActivity(ChangeUsernameActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.edit_text)).setText(name);
        rename.findViewById(R.id.done).performClick();
        waitFor("the rename", rename::isFinishing);
        edit.findViewById(R.id.change_bio).performClick();
        ChangeBioActivity bio = Robolectric.buildActivity(ChangeBioActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ((EditText) bio.findViewById(R.id.edit_text)).setText("Dawn rides");
        bio.findViewById(R.id.done).performClick();
        // Polls the app server's record until both the new name and the bio appear, since the
        // rename and bio reach it asynchronously.
        waitFor("the app server's record", () -> appUser(userId).contains("\"username\":\"" + name + "\"")
                && appUser(userId).contains("\"bio\":\"Dawn rides\""));

        // After logout the app's userId is -1; signing in again and waiting for the sdk login
        // makes the next server read follow a fresh sign-in.
        TeamCircleSDK.getInstance().userLogout();
        waitFor("the sign-out", () -> AppSocialGlobal.getInstance().userId == -1);
        SdkCoreTest.signIn(userId, email);
        SdkCoreTest.awaitSdkLogin(userId);
        // The name and bio the editor set remain on the sdk server's profile after the sign-in.
        JsonObject profile = sdkGet("v1/account/" + myAccount + "/profile", null).getAsJsonObject();
        assertEquals(name, profile.get("accountName").getAsString());
        assertEquals("Dawn rides", profile.get("bio").getAsString());
    }

    // ---- helpers ----

    private static void layOut(View view) {
        // Measures exactly 1080 by 1920 and lays out at that size, so a RecyclerView binds and
        // attaches its visible rows as children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Finds the recycler view of the given search tab: 0 top, 1 accounts, 2 tags.
     */
    private static RecyclerView tabRows(SearchActivity search, int tab) {
        Fragment page = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            Class<?> type = new Class<?>[]{SearchTopFragment.class, SearchAccountFragment.class, SearchTagFragment.class}[tab];
            // Scans every attached fragment and keeps the last one of the tab's class.
            page = type.isInstance(f) ? f : page;
        }
        return page.getView().findViewById(R.id.recycler_view);
    }

    /**
     * Reads each row's name from the adapter's data rather than its views, so no layout is needed.
     */
    private static java.util.List<String> names(RecyclerView rows) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            // Top rows give their top name, account rows their account name, and any other row is
            // read as a tag.
            names.add(row instanceof SearchTopBean ? ((SearchTopBean) row).getTopName()
                    : row instanceof SearchAccountBean ? ((SearchAccountBean) row).getAccountName() : ((SearchTagBean) row).getHashtag());
        }
        return names;
    }

    /** A fresh app user signed up and signed in; the sdk's user login done. */
    private static int signedIn(String name) throws Exception {
        SdkCoreTest.awaitInit();
        String email = name + SEQ.incrementAndGet() + "@example.com";
        return SdkCoreTest.signedIn(email, name + SEQ.get());
    }

    /** The app server's record of the user, which the app's sign-in hands to the sdk. */
    private static String appUser(int userId) {
        // A plain HTTP GET on the app server, outside the sdk, returning the whole body as a
        // string for text matching.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.base() + "/v2/app/users/" + userId + "/posts/new").build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so appUser declares nothing and the wait
            // condition that calls it needs no try block.
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String profileName(String accountId) throws Exception {
        // The accountName field of the account's profile as the server returns it.
        return sdkGet("v1/account/" + accountId + "/profile", null).getAsJsonObject().get("accountName").getAsString();
    }

    /**
     * The account's statistics object; the follow test reads followerNum and followingNum from it.
     */
    private static JsonObject stats(String accountId) throws Exception {
        return sdkGet("v2/account/" + accountId + "/statistics", null).getAsJsonObject();
    }

    private static JsonObject sdkLogin(String thirdPartyId, String name) throws Exception {
        // The JSON body is built by concatenation with no escaping, so the ids and names passed in
        // here use only letters and digits.
        return sdkPost("v2/account/login", "{\"thirdPartyId\":\"" + thirdPartyId + "\",\"accountName\":\"" + name + "\"}", null).getAsJsonObject();
    }
}
