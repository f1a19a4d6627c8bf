/*
 * Drives the app's Circle feed end to end under Robolectric against the local server. Each test
 * first calls openFeed, which makes a fresh other account that posts, signs the app's user in,
 * posts through ApiHelperImpl, starts the launcher and waits until both posts are in the feed
 * list. The test then clicks views in list rows or on the post screen and checks the result twice:
 * in the app's own model objects (PostData, CommentData) and on the server through raw HTTP made
 * by call. The fields otherToken, otherId, otherPost, myPost and list are set by openFeed and read
 * by the row helpers. Screens the app starts are built through open and kept in screens so
 * closeScreens can end them; since asynchronous answers land later, clicks are followed by idle or
 * waitFor polling.
 */
package com.melmefen.xkchrome.sdk;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Images;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmefen.xkchrome.AppStart;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.adapter.PostLikeAdapter;
import com.melmefen.xkchrome.sdk.adapter.StreamPostAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.bean.AccountLikeBean;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.CommentGifActivity;
import com.melmefen.xkchrome.sdk.ui.FeedView;
import com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity;
import com.melmefen.xkchrome.sdk.ui.PostActivity;
import com.melmefen.xkchrome.sdk.ui.PostLikesActivity;
import com.melmefen.xkchrome.sdk.ui.SameTagPostActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The Circle tab's feed and its posts' comments, from the app's start against the LocalServer. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends WithLocalServer {

    /**
     * Static, so it keeps rising across every test in the class; openFeed and login both
     * pre-increment it, so names like "other3" or "pager4" never repeat on a server that keeps
     * earlier tests' data. theLikeCountOpensTheListOfWhoLiked relies on it still holding the
     * number openFeed last used.
     */
    private static int accounts;

    /**
     * Access token of the account openFeed makes besides the app's user; serverPost,
     * serverComments and collected send it, so their answers show the server as that account sees
     * it.
     */
    private String otherToken;
    private String otherId;
    /**
     * Ids of the two posts openFeed creates; the other account shares first, so myPost is always
     * the larger id and the newer post.
     */
    private int otherPost;
    private int myPost;
    /**
     * The feed's RecyclerView in the current launcher; openFeed sets it and openAgain replaces it
     * with the restarted launcher's list.
     */
    private RecyclerView list;
    /**
     * Every screen built through open, so closeScreens can take it down after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void grantThePlan() {
        // Runs once for the class, before any test, so every test's server calls run with this
        // plan granted.
        server.grantPlan("STANDARD");
    }

    /** The screens a test opened are closed after it, as the user leaving them would. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // A screen the app already destroyed is skipped; the others go through pause, stop and
            // destroy in the lifecycle order Android expects.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    @Test
    public void theCircleTabListsBothAccountsPostsNewestFirst() throws Exception {
        Activity main = openFeed();

        // The server keeps the posts of earlier tests: these two are the newest of all.
        List<PostData> posts = posts();
        // posts() drops the rows with postId 0, so index 0 is the first real post; myPost was
        // shared after otherPost and must come first.
        assertEquals(myPost, posts.get(0).postId);
        assertEquals(otherPost, posts.get(1).postId);
        assertEquals("mine, newer", posts.get(0).caption);
        assertEquals("theirs, older", posts.get(1).caption);
        assertEquals(UserRepository.getInstance().loadAccountId(), posts.get(0).user.getAccountId());
        assertFalse(posts.get(0).user.getAccountId().equals(posts.get(1).user.getAccountId()));
        // Post ids rise with each share, so strictly falling ids prove newest-first order over the
        // whole page, including posts left by earlier tests.
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(posts.get(i - 1).postId > posts.get(i).postId);
        }

        // On the screen, under the top bar, the list takes the tab's height and shows the rows;
        // with nothing unread the notification entry stays, only its count hides.
        AppStart.screenshot(main.getWindow().getDecorView());
        // Here the list was laid out by the real activity, not by layout(), so a height over 1000
        // pixels shows it fills the tab rather than collapsing.
        assertTrue(list.getHeight() > 1000);
        assertTrue(list.getChildCount() > 1);
        assertTrue(main.findViewById(R.id.notification_icon).isShown());
        assertFalse(main.findViewById(R.id.notification_number).isShown());
    }

    @Test
    public void likingAPostInTheListCountsOnTheServerAndInTheRow() throws Exception {
        openFeed();
        // The PostData the adapter itself holds, so the checks below see the row's own model
        // change.
        PostData theirs = postById(otherPost);

        click(otherPost, R.id.post_like);

        // The flag flips at once, before any server answer.
        assertTrue(theirs.isLiked);
        waitFor("the like on the server", () -> serverPost(otherPost).get("likedNum").getAsInt() == 1);
        // Checked again once the server counted the like, so its answer did not undo the local
        // change.
        assertTrue(theirs.isLiked);
        assertEquals(1, theirs.likeNumber);
        // The row's text is redrawn later than the model changes, so it is polled rather than read
        // once.
        waitFor("the row's count", () -> row(otherPost, R.id.like_number).getText().toString().contains("1"));

        // A second click on the same button toggles the like back off.
        click(otherPost, R.id.post_like);
        waitFor("the unlike on the server", () -> serverPost(otherPost).get("likedNum").getAsInt() == 0);
        assertEquals(0, theirs.likeNumber);
    }

    @Test
    public void favouritingAPostInTheListStoresItInTheAccountsCollection() throws Exception {
        openFeed();
        PostData theirs = postById(otherPost);

        click(otherPost, R.id.post_fav);

        assertTrue(theirs.isFavored);
        // Matching "postId":<id> with the trailing comma keeps post 12 from matching inside the
        // entry of post 123.
        waitFor("the collection on the server", () -> collected().contains("\"postId\":" + otherPost + ","));
        click(otherPost, R.id.post_fav);
        assertFalse(theirs.isFavored);
        waitFor("the collection emptied", () -> !collected().contains("\"postId\":" + otherPost + ","));
    }

    @Test
    public void deletingOnesOwnPostRemovesItOnTheServerAndFromTheList() throws Exception {
        openFeed();

        click(myPost, R.id.actions);
        // Lets the sheet's dialog come up so popupView finds the delete entry in it.
        idle();
        View delete = popupView(R.id.delete_post);
        assertNotNull("the delete sheet", delete);
        delete.performClick();
        idle();
        // The sheet's action only asks; the positive button of the confirm dialog does the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor("the row to go", () -> postById(myPost) == null);
        // The other account's fetch of the deleted post now answers with this error code, and the
        // other post stays listed.
        assertEquals("000404", call("GET", "v1/post/posts/" + myPost, null, otherToken).get("errorCode").getAsString());
        assertNotNull(postById(otherPost));
    }

    @Test
    public void hidingAnotherAccountsPostRemovesItFromTheListAndFromThisUsersFeed() throws Exception {
        openFeed();

        click(otherPost, R.id.actions);
        idle();
        View hide = popupView(R.id.tvHidePost);
        assertNotNull("the report sheet", hide);
        hide.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor("the row to go", () -> postById(otherPost) == null);
        AtomicReference<List<PostBean>> feed = new AtomicReference<>();
        // Asks the sdk for this user's feed straight from the server, apart from the list, so the
        // check covers what the server returns and not only what the list dropped.
        ApiHelperImpl.getInstance().feedPosts(0, 0, new DataConversionApiCallback<List<PostBean>>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(List<PostBean> posts) {
                feed.set(posts);
            }
        });
        waitFor("the user's feed", () -> feed.get() != null);
        for (PostBean p : feed.get()) {
            assertTrue(p.getPostId() != otherPost);
        }
        // The other account's own feed still holds the post, so hiding only affects the user who
        // hid it.
        assertTrue(call("GET", "v2/feed/posts", null, otherToken).toString().contains("\"postId\":" + otherPost + ","));
    }

    @Test
    public void aTextCommentIsStoredShownAndCountedAndAReplyNestsUnderIt() throws Exception {
        openFeed();
        PostActivity post = openPost(otherPost);
        // The post screen's comment list; the same RecyclerView holds top-level comments and,
        // inside their rows, the replies.
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);

        comment(post, "Lovely colours");
        // serverComments with parent 0 lists top-level comments; a nonzero parent lists that
        // comment's replies.
        waitFor("the comment on the server", () -> serverComments(otherPost, 0).contains("Lovely colours"));
        waitFor("the comment in the list", () -> rows(comments) == 1);
        CommentData top = ((CommentAdapter) comments.getAdapter()).getData().get(0);
        assertEquals("Lovely colours", top.content);
        assertEquals(1, serverPost(otherPost).get("commentNum").getAsInt());
        assertEquals(1, postById(otherPost).commentNum);

        // The reply button of the comment, then a text: the reply goes under it.
        layout(comments);
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_button).performClick();
        comment(post, "Thanks!");
        waitFor("the reply on the server", () -> serverComments(otherPost, top.commentId).contains("Thanks!"));
        // The reply must not appear among the top-level comments.
        assertFalse(serverComments(otherPost, 0).contains("Thanks!"));
        // Replies land in the parent's own commentAdapter, while the outer adapter keeps a single
        // row.
        waitFor("the reply under its parent", () -> top.commentAdapter != null && top.commentAdapter.getData().size() == 1);
        assertEquals(1, ((CommentAdapter) comments.getAdapter()).getData().size());
        // The post's comment count includes replies: one comment plus one reply gives 2.
        assertEquals(2, serverPost(otherPost).get("commentNum").getAsInt());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        openFeed();
        PostActivity post = openPost(otherPost);
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);

        comment(post, "");
        // Nothing is expected to happen, so there is no condition for waitFor; a short pause and
        // an idle give any request the time it would need.
        Thread.sleep(300);
        idle();

        // The server count and the list both stay at 0.
        assertEquals(0, serverPost(otherPost).get("commentNum").getAsInt());
        assertEquals(0, rows(comments));
    }

    @Test
    public void reportingAPostSendsTheNoteAndHidesThePostFromTheListAndTheNextStart() throws Exception {
        openFeed();

        click(otherPost, R.id.actions);
        // The action button opened the sheet; report picks its report entry and sends the note
        // "Spam".
        report("Spam");

        waitFor("the report on the server", () -> server.reports(true, otherPost).size() == 1);
        // The server keeps each report's note at the end of the entry, after ": ".
        assertTrue(server.reports(true, otherPost).get(0).endsWith(": Spam"));
        // After the report the post, as fetched through sdkGet, can no longer be reported.
        assertFalse(sdkGet("v1/post/posts/" + otherPost).getAsJsonObject().get("reportable").getAsBoolean());
        waitFor("the row to go", () -> postById(otherPost) == null);

        // The server still lists it for this user; the app's own record of reports keeps it out.
        openAgain();
        assertNull(postById(otherPost));
        assertNotNull(postById(myPost));
    }

    @Test
    public void reportingAPostFromItsScreenClosesTheScreenAndTakesThePostOutOfTheFeed() throws Exception {
        openFeed();
        PostActivity post = openPost(otherPost);

        // The post screen's own action button opens the same report sheet as the feed row's.
        post.findViewById(R.id.flAction).performClick();
        report("Offensive");

        waitFor("the report on the server", () -> server.reports(true, otherPost).size() == 1);
        // The screen finishes on its own after the report; closeScreens then skips it as long as
        // it is already destroyed.
        waitFor("the post's screen to close", post::isFinishing);
        waitFor("the row to go", () -> postById(otherPost) == null);
    }

    @Test
    public void scrollingToTheEndOfTheFeedLoadsTheNextPageFromTheServer() throws Exception {
        // A separate account fills the server with 12 more posts, so the feed is sure to hold more
        // than one page.
        JsonObject pager = login("pager");
        for (int i = 0; i < 12; i++) {
            share(pager.get("accessToken").getAsString(), "{\"description\":\"page filler " + i + "\",\"postContents\":[]}");
        }
        openFeed();
        // The first load brings ten posts; index 9 is the last one of that page.
        assertEquals(10, posts().size());
        int last = posts().get(9).postId;

        // A finger drags the list up past its last row.
        View refresh = (View) list.getParent();
        layout(refresh);
        // Up to three drags, stopping as soon as the list grows past ten.
        for (int i = 0; i < 3 && posts().size() == 10; i++) {
            drag(refresh, true);
            Thread.sleep(300);
            idle();
        }
        waitFor("the next page", () -> posts().size() > 10);

        List<PostData> posts = posts();
        // The tenth post is still tenth, so the next page was appended after it rather than
        // replacing the list, and ids keep falling across the join.
        assertEquals(last, posts.get(9).postId);
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(posts.get(i - 1).postId > posts.get(i).postId);
        }
    }

    @Test
    public void pullingDownAtTheTopOfTheFeedLoadsWhatAnotherAccountPostedMeanwhile() throws Exception {
        openFeed();
        // Shared after the feed loaded, so the list only shows it after a refresh.
        int meanwhile = share(otherToken, "{\"description\":\"posted meanwhile\",\"postContents\":[]}");

        // A finger drags the list down from its top, through the refresh layout.
        View refresh = (View) list.getParent();
        layout(refresh);
        // Drags again, up to three times, until the new post shows up.
        for (int i = 0; i < 3 && postById(meanwhile) == null; i++) {
            drag(refresh, false);
            Thread.sleep(300);
            idle();
        }
        waitFor("the new post", () -> postById(meanwhile) != null);

        // The refreshed list puts the post shared meanwhile at the top, with its caption in its
        // row.
        assertEquals(meanwhile, posts().get(0).postId);
        assertEquals("posted meanwhile", row(meanwhile, R.id.caption).getText().toString());
    }

    @Test
    public void aTagChipOpensAFeedOfThatTagsPostsOnly() throws Exception {
        // Creates the tag on the server and returns its id, which the share below lists in
        // postTagIds.
        int night = server.addPostTag("Night");
        JsonObject tagger = login("tagger");
        int tagged = share(tagger.get("accessToken").getAsString(),
                "{\"description\":\"night drive\",\"postContents\":[],\"postTagIds\":[" + night + "]}");
        FeedView feed = openFeed().findViewById(R.id.feedView);

        // Row 1 (after the Circle tab's header) is the tag strip. FeedView.loadData builds it from
        // the tags that answered before the feed did: once they are in, a pull down shows them.
        Field tags = FeedView.class.getDeclaredField("tagBeans");
        tags.setAccessible(true);
        waitFor("the tags", () -> {
            try {
                return tags.get(feed) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        View refresh = feed.findViewById(R.id.refresh_layout);
        layout(refresh);
        // One pull down rebuilds the list with the tags now loaded, which brings up the strip in
        // row 1.
        drag(refresh, false);
        waitFor("the tag strip", () -> tagChip("Night") != null);
        // The strip's row shows the strip alone, none of a post's pieces.
        View strip = list.findViewHolderForAdapterPosition(1).itemView;
        // The strip's row hides the comment entry and the countdown a post row would show.
        assertFalse(strip.findViewById(R.id.tvAddAComment).isShown());
        assertFalse(strip.findViewById(R.id.countDownView).isShown());
        tagChip("Night").performClick();
        // The chip starts SameTagPostActivity; open waits for that start and brings the screen up.
        SameTagPostActivity same = open(SameTagPostActivity.class);

        RecyclerView tagList = same.findViewById(R.id.feedView).findViewById(R.id.recycler_view);
        waitFor("the tag's feed", () -> tagList.getAdapter() != null && !((StreamPostAdapter) tagList.getAdapter()).getData().isEmpty());
        List<PostData> shown = ((StreamPostAdapter) tagList.getAdapter()).getData();
        // Exactly one post: the only one shared with this tag so far.
        assertEquals(1, shown.size());
        assertEquals(tagged, shown.get(0).postId);
        assertEquals("Night", ((TextView) same.findViewById(R.id.tvTitle)).getText().toString());

        // The tag's feed (no header row, no strip) refreshes on a pull down from its top too.
        int later = share(tagger.get("accessToken").getAsString(),
                "{\"description\":\"night again\",\"postContents\":[],\"postTagIds\":[" + night + "]}");
        View tagRefresh = same.findViewById(R.id.refresh_layout);
        layout(tagRefresh);
        drag(tagRefresh, false);
        // After the pull down the tag's feed starts with the post shared after it opened.
        waitFor("the tag's new post", () -> ((StreamPostAdapter) tagList.getAdapter()).getData().get(0).postId == later);
    }

    @Test
    public void theLikeCountOpensTheListOfWhoLiked() throws Exception {
        openFeed();
        // The other account likes myPost through the API, so the likers list must hold exactly
        // that account.
        call("POST", "v1/post/posts/" + myPost + "/like", "{}", otherToken);

        click(myPost, R.id.like_number);
        PostLikesActivity likes = open(PostLikesActivity.class);
        RecyclerView likers = likes.findViewById(R.id.recycler_view);
        waitFor("the likers", () -> likers.getAdapter() != null && likers.getAdapter().getItemCount() == 1);
        AccountLikeBean liker = ((PostLikeAdapter) likers.getAdapter()).getData().get(0);
        // accounts still holds the number openFeed used, so this is the other account's name.
        assertEquals("other" + accounts, liker.getAccountName());
    }

    @Test
    public void sharingCopiesALinkMadeFromTheServersPrefixThatOpensThePost() throws Exception {
        openFeed();

        click(otherPost, R.id.flShare);

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link is the server's base followed by /share/posts/ and the post id.
        assertEquals(server.base() + "/share/posts/" + otherPost, link);
        // Fetching the link with a plain HTTP client returns a page showing the post's caption.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute()) {
            assertTrue(page.body().string().contains("theirs, older"));
        }
    }

    @Test
    public void downloadingAPostsSharedPatternAddsItToTheThemeTab() throws Exception {
        JsonObject sharer = login("sharer");
        String pattern = "{\"name\":\"Sunset\",\"speed\":\"0.5\",\"brightness\":\"80\",\"patternType\":\"Wave\",\"colors\":[[\"1\",\"0.5\",\"0\"],\"0000FF\"]}";
        JsonObject shareJson = new JsonObject();
        shareJson.addProperty("appId", "com.melmefen.xkchrome");
        shareJson.addProperty("name", "Sunset");
        shareJson.addProperty("content", pattern);
        JsonObject body = new JsonObject();
        body.addProperty("description", "my pattern");
        body.add("postContents", new JsonArray());
        body.add("shareJson", shareJson);
        // Shares a post carrying the pattern's JSON in shareJson, from a third account, so its row
        // offers the download.
        int shared = share(sharer.get("accessToken").getAsString(), body.toString());
        Activity main = openFeed();

        // The download button sits in the row of the post that carries the shared pattern.
        click(shared, R.id.llDownloadShareJson);

        // The server counts the download, and the feed's copy of the post shows the same count.
        waitFor("the download on the server", () -> serverPost(shared).getAsJsonObject("shareJson").get("downloadNumber").getAsInt() == 1);
        assertEquals(1, postById(shared).shareJson.getDownloadNumber());
        // Reads the app's pattern store directly, polling until the downloaded pattern is saved.
        MelmeFenDBAdapter db = new MelmeFenDBAdapter(main);
        waitFor("the stored theme", () -> theme(db.getWavePatterns()) != null);
        WavePatternHolder theme = theme(db.getWavePatterns());
        assertTrue(theme.isDownloadedFromTC());
        // The pattern's brightness of "80" is stored as 0.8.
        assertEquals(0.8f, theme.getBrightness(), 0.001f);

        // The Theme tab shows it when it is opened.
        TabLayout tabs = main.findViewById(com.melmefen.xkchrome.R.id.tabLayout);
        // Tab index 1 is the Theme tab; selecting it and idling builds its list.
        tabs.getTabAt(1).select();
        idle();
        ListView themes = main.findViewById(com.melmefen.xkchrome.R.id.patternDesignList);
        waitFor("the Theme tab's list", () -> {
            // The list or its adapter can still be null while the tab's views are being built, so
            // both are checked on every poll.
            for (int i = 0; themes != null && themes.getAdapter() != null && i < themes.getAdapter().getCount(); i++) {
                if (((WavePatternHolder) themes.getAdapter().getItem(i)).getTitle().endsWith("Sunset")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aCommentMentioningAnotherAccountStoresTheMentionShowsItAndRaisesTheCount() throws Exception {
        openFeed();
        PostActivity post = openPost(myPost);
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);
        // The name openFeed gave the other account, the one to mention.
        String other = "other" + accounts;

        // Typing "@name" brings up the accounts to mention; choosing one completes the name.
        EditText edit = post.findViewById(R.id.comment_edit_text);
        edit.setText("Thanks @" + other);
        View results = post.findViewById(R.id.search_result);
        // The found accounts' RecyclerView sits two levels down inside search_result, as the first
        // child of its first child.
        RecyclerView found = (RecyclerView) ((ViewGroup) ((ViewGroup) results).getChildAt(0)).getChildAt(0);
        waitFor("the accounts to mention", () -> results.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() > 0);
        layout(found);
        List<?> accountsFound = ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData();
        // Clicks the row of the account whose name matches, which completes the mention in the
        // text.
        for (int i = 0; i < accountsFound.size(); i++) {
            if (other.equals(((UserData) accountsFound.get(i)).getAccountName())) {
                found.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Choosing the account leaves the full name followed by one space in the box.
        assertEquals("Thanks @" + other + " ", edit.getText().toString());
        post.findViewById(R.id.comment_post_button).performClick();

        // The stored comment holds a USER content entry whose dataId is the mentioned account's
        // id.
        waitFor("the comment on the server", () -> serverComments(myPost, 0).contains("\"contentType\":\"USER\",\"dataId\":\"" + otherId + "\""));
        // The mentioned account gets a COMMENT_MENTION notification.
        assertTrue(call("GET", "v1/account/notifications", null, otherToken).toString().contains("COMMENT_MENTION"));
        assertEquals(1, serverPost(myPost).get("commentNum").getAsInt());
        // Waits until the row also has a positive commentId, not only until a row exists.
        waitFor("the comment in the list", () -> rows(comments) == 1
                && ((CommentAdapter) comments.getAdapter()).getData().get(0).commentId > 0);
        assertEquals("Thanks @" + other + " ", ((CommentAdapter) comments.getAdapter()).getData().get(0).content);
        // The feed's copy of the post shows the new comment count too.
        waitFor("the count in the feed", () -> postById(myPost).commentNum == 1);
    }

    @Test
    public void aPhotoCommentUploadsTheImageAndShowsIt() throws Exception {
        openFeed();
        PostActivity post = openPost(otherPost);
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);
        // Writes an 8 by 6 PNG into the cache, the file the picker will hand back.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "comment.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        post.findViewById(R.id.comment_img).performClick();
        // The photo button starts PhotoPickerActivity for a result; the test answers that request
        // instead of running the picker.
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<PhotoResult> picked = new ArrayList<>();
        picked.add(new PhotoResult(photo.getPath(), 8, 6));
        // Returns the picked photo through the extras the post screen reads, as the picker's
        // result.
        shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("PHOTO_PICKER_TYPE", 3).putParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO", picked));
        post.findViewById(R.id.comment_post_button).performClick();

        waitFor("the photo comment on the server", () -> serverComments(otherPost, 0).contains("\"richMideaType\":\"IMAGE\""));
        // The first top-level comment as the server stored it; richMideaUrl is the field name the
        // server uses.
        JsonObject stored = call("GET", "v1/post/comments?postId=" + otherPost + "&postCommentId=0", null, otherToken)
                .getAsJsonObject("resultData").getAsJsonArray("comments").get(0).getAsJsonObject();
        String url = stored.get("richMideaUrl").getAsString();
        assertTrue(url, url.startsWith(server.base() + "/"));
        // The file path is the URL after the server's base, without any query part.
        byte[] uploaded = server.file(url.substring(server.base().length()).split("\\?")[0]);
        assertNotNull(uploaded);
        // Same length as the PNG on disk, so the image was uploaded unchanged.
        assertEquals(photo.length(), uploaded.length);
        waitFor("the photo in the list", () -> rows(comments) == 1
                && url.equals(((CommentAdapter) comments.getAdapter()).getData().get(0).richMediaUrl));
    }

    @Test
    public void aGifCommentPickedInTheGifServicesDialogIsStoredAndShown() throws Exception {
        openFeed();
        PostActivity post = openPost(otherPost);
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);

        post.findViewById(R.id.comment_gif).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(CommentGifActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The GIF service's stand-in lists the GIF handed to it; picking it answers the app's picker.
        String gif = server.base() + "/media/wave.gif?cid=1";
        // Puts one GIF of 200 by 150 into the dialog the GIF screen will show.
        GiphyDialogFragment.offer(new Media(new Images(new Image(gif, 200, 150))));
        CommentGifActivity gifs = Robolectric.buildActivity(CommentGifActivity.class, picker.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the dialog's first item answers the GIF screen, which then finishes with its
        // result.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gifs.isFinishing());
        // Hands the GIF screen's result code and intent back to the post screen, as Android would.
        shadowOf(post).receiveResult(picker.intent, shadowOf(gifs).getResultCode(), shadowOf(gifs).getResultIntent());
        post.findViewById(R.id.comment_post_button).performClick();

        waitFor("the GIF comment on the server", () -> serverComments(otherPost, 0).contains("\"richMideaType\":\"GIF\""));
        // The stored URL is the GIF's URL with &size=200x150 added, matching the 200 by 150 image
        // offered.
        assertEquals(gif + "&size=200x150", call("GET", "v1/post/comments?postId=" + otherPost + "&postCommentId=0", null, otherToken)
                .getAsJsonObject("resultData").getAsJsonArray("comments").get(0).getAsJsonObject().get("richMideaUrl").getAsString());
        waitFor("the GIF in the list", () -> rows(comments) == 1
                && "GIF".equals(((CommentAdapter) comments.getAdapter()).getData().get(0).richMediaType)
                && ((CommentAdapter) comments.getAdapter()).getData().get(0).commentId > 0);
        assertEquals(gif + "&size=200x150", ((CommentAdapter) comments.getAdapter()).getData().get(0).richMediaUrl);
    }

    @Test
    public void likingACommentCountsOnTheServerAndInTheRow() throws Exception {
        openFeed();
        // The other account comments through the API, so the comment is not the user's own.
        int theirs = theirComment(otherPost, "First!");
        RecyclerView comments = theirCommentShown(otherPost);

        // The row's like button; theirCommentShown already laid the list out, so position 0 has a
        // holder.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like).performClick();

        CommentData row = ((CommentAdapter) comments.getAdapter()).getData().get(0);
        // The row's model changes at once: liked, with a count of 1.
        assertTrue(row.isLiked);
        assertEquals(1, row.likeNumber);
        // The server's top-level comments include this comment and a like count of 1.
        waitFor("the like on the server", () -> serverComments(otherPost, 0).contains("\"commentId\":" + theirs + ",")
                && serverComments(otherPost, 0).contains("\"likedNum\":1"));
    }

    @Test
    public void reportingACommentSendsTheNoteToTheServer() throws Exception {
        openFeed();
        int theirs = theirComment(otherPost, "Buy cheap stuff");
        RecyclerView comments = theirCommentShown(otherPost);

        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_button).performClick();
        report("Spam");

        // reports(false, id) reads reports on comments, reports(true, id) those on posts.
        waitFor("the report on the server", () -> server.reports(false, theirs).size() == 1);
        assertTrue(server.reports(false, theirs).get(0).endsWith(": Spam"));
    }

    @Test
    public void aReplysMoreButtonReportsAndHidesTheReplyNotItsParent() throws Exception {
        openFeed();
        int theirs = theirComment(myPost, "First!");
        // The other account replies to its own comment through the API, with the parent's id in
        // the path.
        int reply = call("POST", "v1/post/comments/" + theirs, "{\"postId\":" + myPost + ",\"commentContent\":\"Buy cheap stuff\"}", otherToken)
                .getAsJsonObject("resultData").get("commentId").getAsInt();
        RecyclerView comments = theirCommentShown(myPost);
        CommentData top = ((CommentAdapter) comments.getAdapter()).getData().get(0);
        // This button expands the replies under the first comment; its nested adapter fills once
        // they load.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llMoreComment).performClick();
        waitFor("the reply under its parent", () -> top.commentAdapter != null && top.commentAdapter.getData().size() == 1);
        // Laid out again so the expanded replies' RecyclerView and its rows exist.
        layout(comments);
        RecyclerView replies = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.repliesRecyclerView);

        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_button).performClick();
        report("Spam");
        // Waits for one report on either the reply or its parent, then checks that it went to the
        // reply.
        waitFor("a report on the server", () -> server.reports(false, reply).size() + server.reports(false, theirs).size() == 1);
        assertEquals(1, server.reports(false, reply).size());

        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_button).performClick();
        // The same more button now hides the reply, confirmed in the dialog that follows.
        confirmOnSheet(R.id.tvHidePost);
        waitFor("the reply marked hidden", () -> top.commentAdapter.getData().get(0).isHidden);
        // Only the reply is stored as hidden; no top-level comment is.
        assertTrue(serverComments(myPost, theirs).contains("\"commentStatus\":\"HIDDEN\""));
        assertFalse(serverComments(myPost, 0).contains("\"commentStatus\":\"HIDDEN\""));
    }

    @Test
    public void thePostsAuthorHidesACommentFromOthers() throws Exception {
        openFeed();
        int theirs = theirComment(myPost, "Meh");
        RecyclerView comments = theirCommentShown(myPost);

        // myPost is the app user's own post, so a long press on someone else's comment offers the
        // author's hide action.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_text).performLongClick();
        confirmOnSheet(R.id.hide_comment);

        waitFor("the row marked hidden", () -> ((CommentAdapter) comments.getAdapter()).getData().get(0).isHidden);
        // Fetched without a token, the hidden comment is absent from the post's comments.
        assertFalse(call("GET", "v1/post/comments?postId=" + myPost + "&postCommentId=0", null, null).toString()
                .contains("\"commentId\":" + theirs + ","));
        // Fetched with the other account's token, it is still listed but marked HIDDEN.
        assertTrue(serverComments(myPost, 0).contains("\"commentStatus\":\"HIDDEN\""));
    }

    @Test
    public void deletingOnesOwnCommentRemovesItOnTheServerAndFromTheList() throws Exception {
        openFeed();
        PostActivity post = openPost(otherPost);
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);
        comment(post, "Oops, wrong post");
        // Waits for the server's positive commentId, which the next line reads as the comment to
        // delete.
        waitFor("my comment in the list", () -> rows(comments) == 1
                && ((CommentAdapter) comments.getAdapter()).getData().get(0).commentId > 0);
        int mine = ((CommentAdapter) comments.getAdapter()).getData().get(0).commentId;

        layout(comments);
        // A long press on one's own comment opens the sheet with the delete entry.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_text).performLongClick();
        confirmOnSheet(R.id.delete_comment);

        waitFor("the row to go", () -> rows(comments) == 0);
        // The comment is gone from the server's list and the post's count is back to 0.
        assertFalse(serverComments(otherPost, 0).contains("\"commentId\":" + mine + ","));
        assertEquals(0, serverPost(otherPost).get("commentNum").getAsInt());
    }

    // ---- helpers ----

    /** The comments in a post's list (the adapter's count also holds its load-more footer). */
    private static int rows(RecyclerView comments) {
        return ((CommentAdapter) comments.getAdapter()).getData().size();
    }

    /** The other account comments on a post through the server's API; returns the comment's id. */
    private int theirComment(int postId, String text) throws Exception {
        // The text goes into the JSON unescaped, so it must hold no quote or backslash.
        return call("POST", "v1/post/comments/0", "{\"postId\":" + postId + ",\"commentContent\":\"" + text + "\"}", otherToken)
                .getAsJsonObject("resultData").get("commentId").getAsInt();
    }

    /** The post's screen, opened from the feed, showing the other account's one comment; returns its laid-out list. */
    private RecyclerView theirCommentShown(int postId) throws InterruptedException {
        // Opens the post from the feed and waits until its only comment, the other account's, is
        // listed.
        RecyclerView comments = openPost(postId).findViewById(R.id.my_comment_layout);
        waitFor("their comment", () -> rows(comments) == 1);
        // Laid out so position 0 has a holder whose buttons the tests click.
        layout(comments);
        return comments;
    }

    /** The post's screen, opened from its comment button in the feed, with its comments loaded. */
    private PostActivity openPost(int postId) throws InterruptedException {
        click(postId, R.id.post_comment);
        PostActivity post = open(PostActivity.class);
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);
        // Waits for the adapter and for takesSends, so a comment sent right after this is not
        // missed by the screen.
        waitFor("the post's comments", () -> comments.getAdapter() != null && takesSends(post));
        return post;
    }

    /**
     * Whether the post's screen has its first page of comments and so follows the comments being
     * sent (it joins RequestCommentRepository's callbacks only then; a user types after that).
     */
    private static boolean takesSends(PostActivity post) {
        try {
            // Reads the private flag by reflection; a missing field fails the test with an
            // AssertionError.
            java.lang.reflect.Field joined = PostActivity.class.getDeclaredField("isFirstRegisterSendComment");
            joined.setAccessible(true);
            return joined.getBoolean(post);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's drag over the view, up (towards the list's end) or down (from its top). */
    private static void drag(View view, boolean up) {
        // All event times count from this one moment, so the gesture's speed is fixed.
        long t = SystemClock.uptimeMillis();
        // For a view laid out by layout() at 1080 by 6000, x is 540; an upward drag starts at y
        // 4800 and moves by -3360, ending at 1440, and a downward one starts at 1200 and ends at
        // 4560.
        float x = view.getWidth() / 2f, y = view.getHeight() * (up ? 0.8f : 0.2f), dy = view.getHeight() * (up ? -0.56f : 0.56f);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 8 ms apart, each an equal twentieth of dy, with the main looper idled
        // after each so the views handle the motion as it goes.
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 8, MotionEvent.ACTION_MOVE, x, y + i * dy / 20, 0));
            idle();
        }
        // The finger lifts 170 ms after the start, at the end of the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 170, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /**
     * The first stored pattern whose title ends with "Sunset", or null while none is stored yet;
     * waitFor polls on that null.
     */
    private static WavePatternHolder theme(List<WavePatternHolder> patterns) {
        for (WavePatternHolder p : patterns) {
            if (p.getTitle().endsWith("Sunset")) {
                return p;
            }
        }
        return null;
    }

    /** A chip of the feed's tag strip row. */
    private View tagChip(String name) {
        // Lays the list out so row 1, the strip, can have a holder; without one, or before the
        // strip's chip list has an adapter, this returns null so waitFor tries again.
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        RecyclerView chips = holder == null ? null : holder.itemView.findViewById(R.id.rvTag);
        if (chips == null || chips.getAdapter() == null) {
            return null;
        }
        layout(chips);
        // Only the chips laid out as children are searched.
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            if (textIn(chip).contains(name)) {
                return chip;
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView below the view, depth first, so a chip is matched by its
     * text however it is nested.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(textIn(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static JsonObject login(String name) throws Exception {
        // The counter is raised before use, so with accounts at 3, login("pager") makes "pager4",
        // used as both the third-party id and the name.
        String id = name + (++accounts);
        return call("POST", "v2/account/login", "{\"thirdPartyId\":\"" + id + "\",\"accountName\":\"" + id + "\"}", null)
                .getAsJsonObject("resultData");
    }

    private static int share(String token, String json) throws Exception {
        // Shares with the given account's token and returns the new post's id.
        return call("POST", "v1/post/share", json, token).getAsJsonObject("resultData").get("postId").getAsInt();
    }

    /** The app started again on its Circle tab, for the same user. */
    private void openAgain() throws Exception {
        // Makes no new accounts or posts; it waits for myPost only, since the reported post is
        // expected to stay out.
        Activity main = AppStart.startLauncher();
        list = main.findViewById(R.id.feedView).findViewById(R.id.recycler_view);
        waitFor("the feed", () -> postById(myPost) != null);
    }

    private static void comment(Activity post, String text) {
        ((EditText) post.findViewById(R.id.comment_edit_text)).setText(text);
        post.findViewById(R.id.comment_post_button).performClick();
    }

    /** Waits for the app to start the given screen and brings it up. */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // FreshSdkApp.nextStarted waits for the intent the app started for this type; setup runs
        // the screen up to resumed, and the controller is kept for closeScreens.
        ActivityController<T> screen = Robolectric.buildActivity(type, FreshSdkApp.nextStarted(type)).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void idle() {
        // Runs every task queued on the main looper so clicks' effects are in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reports from the sheet just opened, with the note typed in the report dialog. */
    private static void report(String note) {
        idle();
        // The sheet's report entry opens the dialog with the notes field; its positive button
        // sends the report.
        popupView(R.id.report_post).performClick();
        idle();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.notes)).setText(note);
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Chooses the action on the sheet just opened and confirms it in the dialog that follows. */
    private static void confirmOnSheet(int actionId) {
        idle();
        popupView(actionId).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A view in the latest bottom sheet: XPopup shows it in a dialog of its own. */
    static View popupView(int id) {
        // Null when no dialog has been shown yet, so callers can assert on the result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
    }

    private String collected() {
        try {
            // The app user's collection, read with the other account's token.
            return call("GET", "v2/account/" + UserRepository.getInstance().loadAccountId() + "/collection/posts", null, otherToken).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String serverComments(int postId, int parent) {
        try {
            // Parent 0 lists the post's top-level comments; any other id lists that comment's
            // replies.
            return call("GET", "v1/post/comments?postId=" + postId + "&postCommentId=" + parent, null, otherToken).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * One account posts through the server's API, then the app's user signs up and in and posts
     * through the sdk's ApiHelperImpl; then the app starts on its Circle tab.
     */
    private Activity openFeed() throws Exception {
        // The sdk must be initialized before any of its calls below.
        SdkCoreTest.awaitInit();
        // One number for both accounts of this test, so "other" n and "feeder" n belong together.
        int n = ++accounts;
        JsonObject other = call("POST", "v2/account/login", "{\"thirdPartyId\":\"other" + n + "\",\"accountName\":\"other" + n + "\"}", null)
                .getAsJsonObject("resultData");
        otherToken = other.get("accessToken").getAsString();
        otherId = other.get("accountId").getAsString();
        otherPost = call("POST", "v1/post/share", "{\"description\":\"theirs, older\",\"postContents\":[]}", otherToken)
                .getAsJsonObject("resultData").get("postId").getAsInt();

        // Signs the app's user in through the sdk, so the next share is made as that user.
        SdkCoreTest.signedIn("feed" + n + "@example.com", "feeder" + n);
        AtomicInteger id = new AtomicInteger();
        // Shares with only a caption; every other argument is null.
        ApiHelperImpl.getInstance().postShare("mine, newer", null, null, null, null, null, null,
                new DataConversionApiCallback<PostBean>(new DefaultLifecycleProvider()) {
                    @Override
                    protected void success(PostBean post) {
                        id.set(post.getPostId());
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable throwable) {
                        // A failed share fails the test with the server's message instead of
                        // leaving the wait below to run out.
                        throw new AssertionError(throwable.getMessage());
                    }
                });
        waitFor("my post", () -> id.get() > 0);
        myPost = id.get();

        // The launcher starts only after both posts exist, so its first load holds them both.
        Activity main = AppStart.startLauncher();
        FeedView feed = main.findViewById(R.id.feedView);
        assertNotNull(feed);
        list = feed.findViewById(R.id.recycler_view);
        // Waits until both posts are in the list; every test's row helpers rely on it.
        waitFor("the feed", () -> postById(myPost) != null && postById(otherPost) != null);
        return main;
    }

    /** The posts in the list, without the tag strip's header row. */
    private List<PostData> posts() {
        List<PostData> posts = new ArrayList<>();
        // An empty list while the feed has no list or adapter, so callers can poll on it.
        if (list == null || list.getAdapter() == null) {
            return posts;
        }
        for (PostData p : ((StreamPostAdapter) list.getAdapter()).getData()) {
            // Rows with postId 0 are not posts and are left out.
            if (p.postId != 0) {
                posts.add(p);
            }
        }
        return posts;
    }

    private PostData postById(int postId) {
        for (PostData p : posts()) {
            if (p.postId == postId) {
                return p;
            }
        }
        return null;
    }

    /** The post's adapter position: the rows come after the adapter's header views. */
    private int position(int postId) {
        StreamPostAdapter adapter = (StreamPostAdapter) list.getAdapter();
        List<PostData> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).postId == postId) {
                // Data index plus the header count gives the adapter position: with one header
                // view, data index 0 is position 1.
                return i + adapter.getHeaderLayoutCount();
            }
        }
        // -1 when the post is not in the list; row and click then find no holder and fail with the
        // post's id in the message.
        return -1;
    }

    private TextView row(int postId, int viewId) {
        // Lays the list out first so the row has a bound holder to read.
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position(postId));
        assertNotNull("row of post " + postId, holder);
        return holder.itemView.findViewById(viewId);
    }

    private void click(int postId, int viewId) {
        // Same lookup as row, then a click on the given view of the post's row.
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position(postId));
        assertNotNull("row of post " + postId, holder);
        View view = holder.itemView.findViewById(viewId);
        assertNotNull(view);
        view.performClick();
    }

    private void layout() {
        layout(list);
    }

    private static void layout(View view) {
        // An exact 1080 by 6000 size, tall enough that many rows are bound at once; drag's offsets
        // are fractions of this height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    private JsonObject serverPost(int postId) {
        try {
            return call("GET", "v1/post/posts/" + postId, null, otherToken).getAsJsonObject("resultData");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject call(String method, String path, String json, String token) throws Exception {
        // Every call goes to the server's /tc/app/sdk/ path; a null json sends no body, as GET
        // needs.
        Request.Builder request = new Request.Builder().url(server.base() + "/tc/app/sdk/" + path)
                .method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        if (token != null) {
            // The token is sent as the header's whole value; with no token the call is made
            // without it.
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The answer's body must be a JSON object, or parsing fails the test.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
