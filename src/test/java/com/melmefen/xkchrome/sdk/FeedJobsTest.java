package com.melmefen.xkchrome.sdk;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmefen.xkchrome.AppStart;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.adapter.StreamPostAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.FeedView;
import com.melmefen.xkchrome.sdk.ui.PostActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The Circle tab's feed (issues 14 and 15): listing, like, favourite, delete, comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshSdkApp.class)
public class FeedJobsTest {

    private static LocalServer server;
    private static int accounts;

    private String otherToken;
    private int otherPost;
    private int myPost;
    private RecyclerView list;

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
    public void theCircleTabListsBothAccountsPostsNewestFirst() throws Exception {
        openFeed();

        // The server keeps the posts of earlier tests: these two are the newest of all.
        List<PostData> posts = posts();
        assertEquals(myPost, posts.get(0).postId);
        assertEquals(otherPost, posts.get(1).postId);
        assertEquals("mine, newer", posts.get(0).caption);
        assertEquals("theirs, older", posts.get(1).caption);
        assertEquals(UserRepository.getInstance().loadAccountId(), posts.get(0).user.getAccountId());
        assertFalse(posts.get(0).user.getAccountId().equals(posts.get(1).user.getAccountId()));
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(posts.get(i - 1).postId > posts.get(i).postId);
        }
    }

    @Test
    public void likingAPostInTheListCountsOnTheServerAndInTheRow() throws Exception {
        openFeed();
        PostData theirs = postById(otherPost);

        click(otherPost, R.id.post_like);

        assertTrue(theirs.isLiked);
        waitFor("the like on the server", () -> serverPost(otherPost).get("likedNum").getAsInt() == 1);
        assertTrue(theirs.isLiked);
        assertEquals(1, theirs.likeNumber);
        waitFor("the row's count", () -> row(otherPost, R.id.like_number).getText().toString().contains("1"));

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
        waitFor("the collection on the server", () -> collected().contains("\"postId\":" + otherPost + ","));
        click(otherPost, R.id.post_fav);
        assertFalse(theirs.isFavored);
        waitFor("the collection emptied", () -> !collected().contains("\"postId\":" + otherPost + ","));
    }

    @Test
    public void deletingOnesOwnPostRemovesItOnTheServerAndFromTheList() throws Exception {
        openFeed();

        click(myPost, R.id.actions);
        idle();
        View delete = popupView(R.id.delete_post);
        assertNotNull("the delete sheet", delete);
        delete.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor("the row to go", () -> postById(myPost) == null);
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
        assertTrue(call("GET", "v2/feed/posts", null, otherToken).toString().contains("\"postId\":" + otherPost + ","));
    }

    @Test
    public void aTextCommentIsStoredShownAndCountedAndAReplyNestsUnderIt() throws Exception {
        openFeed();
        click(otherPost, R.id.post_comment);
        PostActivity post = open(PostActivity.class);
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);
        waitFor("the post's comments", () -> comments.getAdapter() != null);

        comment(post, "Lovely colours");
        waitFor("the comment on the server", () -> serverComments(otherPost, 0).contains("Lovely colours"));
        waitFor("the comment in the list", () -> comments.getAdapter().getItemCount() == 1);
        CommentData top = ((CommentAdapter) comments.getAdapter()).getData().get(0);
        assertEquals("Lovely colours", top.content);
        assertEquals(1, serverPost(otherPost).get("commentNum").getAsInt());
        assertEquals(1, postById(otherPost).commentNum);

        // The reply button of the comment, then a text: the reply goes under it.
        layout(comments);
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_button).performClick();
        comment(post, "Thanks!");
        waitFor("the reply on the server", () -> serverComments(otherPost, top.commentId).contains("Thanks!"));
        assertFalse(serverComments(otherPost, 0).contains("Thanks!"));
        waitFor("the reply under its parent", () -> top.commentAdapter != null && top.commentAdapter.getData().size() == 1);
        assertEquals(1, ((CommentAdapter) comments.getAdapter()).getData().size());
        assertEquals(2, serverPost(otherPost).get("commentNum").getAsInt());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        openFeed();
        click(otherPost, R.id.post_comment);
        PostActivity post = open(PostActivity.class);
        RecyclerView comments = post.findViewById(R.id.my_comment_layout);
        waitFor("the post's comments", () -> comments.getAdapter() != null);

        comment(post, "");
        Thread.sleep(300);
        idle();

        assertEquals(0, serverPost(otherPost).get("commentNum").getAsInt());
        assertEquals(0, comments.getAdapter().getItemCount());
    }

    // ---- helpers ----

    private static void comment(Activity post, String text) {
        ((EditText) post.findViewById(R.id.comment_edit_text)).setText(text);
        post.findViewById(R.id.comment_post_button).performClick();
    }

    /** Waits for the app to start the given screen and brings it up. */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                next.set(intent);
            }
            return next.get() != null;
        });
        return Robolectric.buildActivity(type, next.get()).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view in the latest bottom sheet: XPopup shows it in a dialog of its own. */
    private static View popupView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
    }

    private String collected() {
        try {
            return call("GET", "v2/account/" + UserRepository.getInstance().loadAccountId() + "/collection/posts", null, otherToken).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String serverComments(int postId, int parent) {
        try {
            return call("GET", "v1/post/comments?postId=" + postId + "&postCommentId=" + parent, null, otherToken).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * One account posts through the server's API, then the app's user signs up and in and posts
     * through the sdk's ApiHelperImpl; then the app starts on its Circle tab.
     */
    private void openFeed() throws Exception {
        SdkCoreTest.awaitInit();
        int n = ++accounts;
        JsonObject other = call("POST", "v2/account/login", "{\"thirdPartyId\":\"other" + n + "\",\"accountName\":\"other" + n + "\"}", null)
                .getAsJsonObject("resultData");
        otherToken = other.get("accessToken").getAsString();
        otherPost = call("POST", "v1/post/share", "{\"description\":\"theirs, older\",\"postContents\":[]}", otherToken)
                .getAsJsonObject("resultData").get("postId").getAsInt();

        int userId = SdkCoreTest.signUp("feed" + n + "@example.com", "feeder" + n);
        SdkCoreTest.signIn(userId, "feed" + n + "@example.com");
        waitFor("the sdk's user login", () -> UserRepository.getInstance().isLogin());
        AtomicInteger id = new AtomicInteger();
        ApiHelperImpl.getInstance().postShare("mine, newer", null, null, null, null, null, null,
                new DataConversionApiCallback<PostBean>(new DefaultLifecycleProvider()) {
                    @Override
                    protected void success(PostBean post) {
                        id.set(post.getPostId());
                    }

                    @Override
                    protected void error(TeamCircleGeneralThrowable throwable) {
                        throw new AssertionError(throwable.getMessage());
                    }
                });
        waitFor("my post", () -> id.get() > 0);
        myPost = id.get();

        Activity main = AppStart.startLauncher();
        FeedView feed = main.findViewById(R.id.feedView);
        assertNotNull(feed);
        list = feed.findViewById(R.id.recycler_view);
        waitFor("the feed", () -> postById(myPost) != null && postById(otherPost) != null);
    }

    /** The posts in the list, without the tag strip's header row. */
    private List<PostData> posts() {
        List<PostData> posts = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return posts;
        }
        for (PostData p : ((StreamPostAdapter) list.getAdapter()).getData()) {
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
                return i + adapter.getHeaderLayoutCount();
            }
        }
        return -1;
    }

    private TextView row(int postId, int viewId) {
        layout();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position(postId));
        assertNotNull("row of post " + postId, holder);
        return holder.itemView.findViewById(viewId);
    }

    private void click(int postId, int viewId) {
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
        Request.Builder request = new Request.Builder().url(server.base() + "/tc/app/sdk/" + path)
                .method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
