/*
 * Runs whole posting flows against the local test server. Media comes from the Gallery provider.
 * Each screen is built by hand from the intent that the previous screen started, and each result
 * is handed back with receiveResult against the intent that started that screen. Photos pass
 * through the picker (with a crop drag), the new-post, ready-to-post, tag and product-selection
 * screens; clips pass through the video picker and, when long, the trim screen. Success is judged
 * from the server's feed read through sdkGet and from the stored upload files. pickAClip fills the
 * newPost and sent fields, which posted then reads.
 */
package com.melmefen.xkchrome.sdk;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.sdk.model.RequestPostData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.ui.NewPostActivity;
import com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity;
import com.melmefen.xkchrome.sdk.ui.ReadyToPostActivity;
import com.melmefen.xkchrome.sdk.ui.SelectProductActivity;
import com.melmefen.xkchrome.sdk.ui.TagProductActivity;
import com.melmefen.xkchrome.sdk.ui.TrimVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A post with photos picked from the phone's gallery; one with a gallery video, trimmed or not. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ChatAndPostJobsTest.ClipCovers.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MediaPostJobsTest extends WithLocalServer {

    @BeforeClass
    public static void grantThePlanAndIm() {
        server.grantPlan("STANDARD");
        server.grantIm(true);
    }

    private static AtomicReference<RequestPostData> signInToPost(String name) throws Exception {
        SdkCoreTest.awaitInit();
        SdkCoreTest.signedIn(name + "@example.com", name);
        return ChatAndPostJobsTest.sendResult();
    }

    /** Taps a cell of a list as laid out on a 1080 x 1920 screen. */
    private static void tap(RecyclerView list, int position) {
        // Idles first so that pending adapter updates are bound before layout.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only cells visible within 1920 px can be tapped.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void put(String url, String body) throws Exception {
        // Publishes the body at that URL on the server with a PUT; the first test points a post's
        // description at such a page.
        Request request = new Request.Builder().url(url).put(RequestBody.create(body, MediaType.get("text/html"))).build();
        // try-with-resources closes the response; an unsuccessful status fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    @Test
    public void twoPickedPhotosOneCroppedAreUploadedAndThePostWithItsProductTagAndLinkPreviewHeadsTheFeed() throws Exception {
        // Rows are static, so each test clears what earlier tests added.
        Gallery.rows.clear();
        Gallery.addPhoto(1, 400, 300, Color.RED);
        // 300x600 in three bands of 200 px: blue 0-200, red 200-400, yellow 400-600. A centred 300
        // px square covers 150-450.
        Gallery.addPhoto(2, 300, 600, Color.BLUE, Color.RED, Color.YELLOW);
        // A video beside them, which the photo grid leaves out.
        Gallery.rows.add(new Object[]{3L, new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_3.mp4"), "video/mp4", 64, 48,
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
        // Registered after the rows are filled, under the media authority, so that MediaStore
        // queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Both the newer and the older read permission are granted, so the picker's permission
        // check passes whichever one it asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The returned id is later compared with the product tag stored on the first photo.
        int productId = server.addProduct("Lights", "Glow Strip", "GS-1", 2999, null);
        AtomicReference<RequestPostData> sent = signInToPost("photos");

        // The callback sends the finished detail as a post. The NewPostActivity intent is then
        // taken from the application's started queue.
        TeamCircleSDK.getInstance().openNewPostActivity(detail -> TeamCircleSDK.getInstance().sendPost(detail, null));
        NewPostActivity newPost = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        newPost.findViewById(R.id.photo_ll).performClick();
        Intent toPicker = shadowOf(newPost).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_gallery);
        // Waits until the asynchronous load has listed exactly the two photos.
        waitFor("the gallery", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() == 2);
        tap(grid, 0);
        // Each tap idles before and after, so the selections land in order and the second tapped
        // photo is the current one.
        tap(grid, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Crop the second (current) picture: drag it up so the square shows its lower part.
        View crop = ((com.melmefen.xkchrome.sdk.ins.UCropView) picker.findViewById(R.id.mUCropView)).getCropImageView();
        // Synthetic drag at x 100: down at y 300, then ten moves of 100 px each ending at y -700,
        // then up, which pulls the image 1000 px upward.
        long start = android.os.SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            crop.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, 300 - i * 100, 0));
        }
        crop.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 120, android.view.MotionEvent.ACTION_UP, 100, -700, 0));
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.next_text).performClick();
        // The result is read only once the picker has finished, so this waits on isFinishing.
        waitFor("the saved photos", picker::isFinishing);
        Intent picked = shadowOf(picker).getResultIntent();
        // The result carries a PostParameterBean under this key; photo index 1 is the cropped one.
        PostParameterBean bean = picked.getParcelableExtra("ready_post_parameter_bean");
        assertEquals(2, bean.getPhotos().size());
        // The cropped one is saved square from its lower part: it starts in the middle (red) band;
        // the centred square would start in the top (blue) one.
        byte[] croppedBytes = java.nio.file.Files.readAllBytes(new File(bean.getPhotos().get(1).photoUrl).toPath());
        Bitmap cropped = android.graphics.BitmapFactory.decodeByteArray(croppedBytes, 0, croppedBytes.length);
        // 300 by 300: the crop is a square at the photo's full width.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // Pixel (150, 3) sits at the top centre. Red above 200 and blue below 50 need the square
        // to start in the red band: any start from 200 px up to the bottom-aligned 300 px, past
        // the centred 150.
        int top = cropped.getPixel(150, 3);
        assertTrue(Integer.toHexString(top), Color.red(top) > 200 && Color.blue(top) < 50);

        // Delivers the picker's result to the new-post screen as the answer to the picker intent.
        shadowOf(newPost).receiveResult(toPicker, android.app.Activity.RESULT_OK, picked);

        // A description with a hashtag and a link to a page the preview reads.
        String page = server.base() + "/pages/ride.html";
        // The page holds only an og:title meta tag, which the preview shows as its title.
        put(page, "<html><head><meta property=\"og:title\" content=\"Night ride guide\"></head></html>");
        ((EditText) newPost.findViewById(R.id.edit_text)).setText("Two shots #glowride " + page);
        TextView title = newPost.findViewById(R.id.title_tv);
        // The preview is fetched asynchronously, so this polls until the title view shows the
        // og:title.
        waitFor("the link preview", () -> "Night ride guide".equals(title.getText().toString()));
        newPost.findViewById(R.id.done).performClick();
        // Done starts ReadyToPostActivity; its intent is taken from the new-post screen's shadow.
        Intent toReady = shadowOf(newPost).getNextStartedActivity();
        assertEquals(ReadyToPostActivity.class.getName(), toReady.getComponent().getClassName());
        ReadyToPostActivity ready = Robolectric.buildActivity(ReadyToPostActivity.class, toReady).setup().get();

        // A product tag on the first photo: tap the photo, search the store, pick the product.
        ready.findViewById(R.id.tag_product).performClick();
        Intent toTag = shadowOf(ready).getNextStartedActivity();
        TagProductActivity tag = Robolectric.buildActivity(TagProductActivity.class, toTag).setup().get();
        androidx.viewpager.widget.ViewPager pager = tag.findViewById(R.id.view_pager);
        android.widget.ImageView photoView = pager.getChildAt(0).findViewById(R.id.image_view);
        waitFor("the photo to tag", () -> photoView.getDrawable() != null);
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        photoView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
        photoView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 100, 50, 0));
        // Advances the main looper clock by one second so that tasks delayed after the tap run and
        // start the product screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent toSelect = shadowOf(tag).getNextStartedActivity();
        SelectProductActivity select = Robolectric.buildActivity(SelectProductActivity.class, toSelect).setup().get();
        androidx.viewpager.widget.ViewPager categories = select.findViewById(R.id.viewPager);
        // Typing waits until the categories have loaded from the server.
        waitFor("the store's categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        ((com.melmefen.xkchrome.sdk.view.SearchView) select.findViewById(R.id.searchView)).getInputEditText().setText("Glow");
        // Advances one second so that delayed tasks posted for the typed text run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView products = select.findViewById(R.id.product_list);
        // Exactly one match is expected: the Glow Strip added above.
        waitFor("the store search", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) products.getAdapter()).getData().size() == 1);
        tap(products, 0);
        select.findViewById(R.id.done).performClick();
        // Results are chained back by hand: the select screen's result goes to the tag screen,
        // then the tag screen's goes to the ready screen, each against the intent that started it.
        shadowOf(tag).receiveResult(toSelect, android.app.Activity.RESULT_OK, shadowOf(select).getResultIntent());
        tag.findViewById(R.id.done).performClick();
        shadowOf(ready).receiveResult(toTag, android.app.Activity.RESULT_OK, shadowOf(tag).getResultIntent());
        ready.findViewById(R.id.done).performClick();

        // Sending is asynchronous; sent is set once the post callback fires.
        waitFor("the post", () -> sent.get() != null);
        // The post is taken as the first item of the server's feed.
        JsonObject head = sdkGet("v2/feed/posts").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Two shots #glowride " + page, head.get("description").getAsString());
        JsonArray contents = head.getAsJsonArray("postContents");
        assertEquals(2, contents.size());
        for (JsonElement content : contents) {
            String url = content.getAsJsonObject().get("imageUrl").getAsString();
            assertTrue(url, url.startsWith(server.base() + "/"));
            // Each image URL must name a file the server holds; the query string is dropped before
            // the lookup.
            assertNotNull(url, server.file(url.substring(server.base().length()).split("\\?")[0]));
        }
        String second = contents.get(1).getAsJsonObject().get("imageUrl").getAsString();
        // The uploaded second image must match the cropped file byte for byte, so the upload may
        // neither re-encode nor replace it.
        assertTrue(java.util.Arrays.equals(croppedBytes, server.file(second.substring(server.base().length()).split("\\?")[0])));
        JsonArray tags = contents.get(0).getAsJsonObject().getAsJsonArray("tags");
        assertEquals(1, tags.size());
        assertEquals(productId, tags.get(0).getAsJsonObject().get("productId").getAsInt());
        // Only the first photo was tagged, so the second one's tags array must be empty.
        assertEquals(0, contents.get(1).getAsJsonObject().getAsJsonArray("tags").size());
        JsonObject link = null;
        // Keeps the last LINK piece of the parsed description; its extraFields is itself a JSON
        // string, which is parsed a second time.
        for (JsonElement piece : head.getAsJsonArray("descParseData")) {
            if ("LINK".equals(piece.getAsJsonObject().get("contentType").getAsString())) {
                link = piece.getAsJsonObject();
            }
        }
        assertNotNull(link);
        assertEquals("Night ride guide", JsonParser.parseString(link.get("extraFields").getAsString()).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void theStoreSearchFindsAProductByANameWithAnAmpersand() throws Exception {
        server.addProduct("Lights", "Red & Blue Strip", "RB-1", 2499, null);
        // Both names contain Red, so a search that lost everything after the ampersand would match
        // two products.
        server.addProduct("Lights", "Red Bulb", "RD-1", 499, null);
        signInToPost("ampersand");
        // Built with no intent, straight into product selection; nothing is posted, so the
        // returned reference is ignored.
        SelectProductActivity select = Robolectric.buildActivity(SelectProductActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager categories = select.findViewById(R.id.viewPager);
        waitFor("the store's categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        ((com.melmefen.xkchrome.sdk.view.SearchView) select.findViewById(R.id.searchView)).getInputEditText().setText("Red & Blue");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RecyclerView products = select.findViewById(R.id.product_list);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> found = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) products.getAdapter();
        // Waits for any result and then asserts exactly one, so a search that matched both
        // products fails.
        waitFor("the store search", () -> !found.getData().isEmpty());
        assertEquals(1, found.getData().size());
        assertEquals("Red & Blue Strip", ((com.melmefen.xkchrome.sdk.model.bean.ProductBean) found.getData().get(0)).getProductName());
    }

    /** The new-post screen's photo button (in its bottom bar), the given cells of the picker's grid tapped, and its Next handed back. */
    private static void pickPhotos(NewPostActivity newPost, int... cells) throws Exception {
        newPost.findViewById(R.id.photo_iv).performClick();
        Intent toPicker = shadowOf(newPost).getNextStartedActivity();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_gallery);
        // Expects exactly three gallery photos, so callers must add three rows first.
        waitFor("the gallery", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() == 3);
        for (int cell : cells) {
            tap(grid, cell);
        }
        picker.findViewById(R.id.next_text).performClick();
        waitFor("the saved photos", picker::isFinishing);
        // Hands the picker's result back against the intent that started the picker.
        shadowOf(newPost).receiveResult(toPicker, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void deleteAfterRepickingOnePhotoWhileOnTheThirdRemovesIt() throws Exception {
        Gallery.rows.clear();
        Gallery.addPhoto(1, 400, 300, Color.RED);
        Gallery.addPhoto(2, 400, 300, Color.GREEN);
        Gallery.addPhoto(3, 400, 300, Color.BLUE);
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        signInToPost("repick");
        NewPostActivity newPost = ChatAndPostJobsTest.openNewPost();
        // Picks all three photos and then shows the third, so the later delete runs while the
        // pager is on index 2, which the new one-photo pick no longer has.
        pickPhotos(newPost, 0, 1, 2);
        ((androidx.viewpager.widget.ViewPager) newPost.findViewById(R.id.view_pager)).setCurrentItem(2);

        // A new pick of one photo replaces the three; its delete leaves the post without photos.
        pickPhotos(newPost, 0);
        // With one photo left after the re-pick, delete empties the post and hides the media area.
        newPost.findViewById(R.id.delete_iv).performClick();
        assertEquals(View.GONE, newPost.findViewById(R.id.photo_video_rl).getVisibility());
    }

    /**
     * Filled by pickAClip and read by posted, so posted works only after pickAClip in the same
     * test.
     */
    private NewPostActivity newPost;
    private AtomicReference<RequestPostData> sent;

    /**
     * A new poster's new-post screen, its video picker listing one 64x48 gallery clip of the given
     * length (in the media stand-ins, the media permissions granted), chosen and its Next tapped.
     */
    private PhotoPickerActivity pickAClip(long length) throws Exception {
        return pickAClip(length, 64, 48);
    }

    /** As above, with the width and height the gallery (MediaStore) gives for the clip. */
    private PhotoPickerActivity pickAClip(long length, int width, int height) throws Exception {
        Gallery.rows.clear();
        // The name carries the length, so each test's clip has its own path.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_" + length + ".mp4");
        // The file only has to exist; the clip's size comes from the retriever metadata set below.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0});
        // The length serves as the row id and, at index 6, as the duration in ms that the cursor
        // reports.
        Gallery.rows.add(new Object[]{length, clip, "video/mp4", width, height, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, length});
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The retriever reports 64x48 whatever the gallery row says, so a 0x0 row still has a size
        // that can be read.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ChatAndPostJobsTest.inTheMediaStandIns(clip);
        sent = signInToPost("clip" + length);
        newPost = ChatAndPostJobsTest.openNewPost();

        newPost.findViewById(R.id.video_iv).performClick();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, shadowOf(newPost).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.video_gallery);
        // The adapter may still be null before loading, so it is checked before its data.
        waitFor("the gallery", () -> grid.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Next is tapped with the first clip current; for the 125 s clip it starts the trim
        // screen.
        picker.findViewById(R.id.next_text).performClick();
        return picker;
    }

    /** The picker's clip handed to the new-post screen and posted from it; returns the post's video as the server's feed lists it. */
    private JsonObject posted(PhotoPickerActivity picker) throws Exception {
        // Fails unless the picker has already finished with its result set.
        assertTrue(picker.isFinishing());
        // The picker's own intent serves as the request that this result answers.
        shadowOf(newPost).receiveResult(picker.getIntent(), android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        newPost.findViewById(R.id.done).performClick();
        // The ready screen is built from the intent that Done started, and its Done is tapped at
        // once, with no tags.
        Robolectric.buildActivity(ReadyToPostActivity.class, shadowOf(newPost).getNextStartedActivity()).setup().get().findViewById(R.id.done).performClick();
        waitFor("the post", () -> sent.get() != null);
        // Returns the first content of the newest post in the feed.
        return sdkGet("v2/feed/posts").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("postContents").get(0).getAsJsonObject();
    }

    @Test
    public void aTwentySecondGalleryVideoPostedUntrimmedReachesTheServerWithItsLength() throws Exception {
        // 20000 ms reaches the server as minutes and seconds: 00:20.
        assertEquals("00:20", posted(pickAClip(20000)).get("videoDuration").getAsString());
    }

    @Test
    public void aGalleryVideoWhoseSizeTheGalleryGivesAsZeroIsListedAndPicked() throws Exception {
        // The picker opens on the first clip, shown square.
        PhotoPickerActivity picker = pickAClip(15000, 0, 0);
        assertTrue(picker.isFinishing());
        VideoData clip = shadowOf(picker).getResultIntent().getParcelableExtra(PhotoPickerActivity.PHOTO_PICKER_TYPE_VIDEO);
        // The result names the gallery file by its path.
        assertTrue(clip.videoUrl, clip.videoUrl.endsWith("VID_15000.mp4"));
    }

    @Test
    public void aGalleryVideoOverNinetySecondsOpensTheTrimScreenOnItsFirstNinetyAndPostsThem() throws Exception {
        // 125 s is over the 90 s limit, so Next opens the trim screen.
        PhotoPickerActivity picker = pickAClip(125000);
        Intent toTrim = shadowOf(picker).getNextStartedActivity();
        assertEquals(TrimVideoActivity.class.getName(), toTrim.getComponent().getClassName());
        // The screen opens on the clip's first 90 s, and its Next hands them back through the picker.
        org.robolectric.android.controller.ActivityController<TrimVideoActivity> trim = Robolectric.buildActivity(TrimVideoActivity.class, toTrim).setup();
        trim.get().findViewById(R.id.next).performClick();
        // The result is read after the trim screen is moved to paused.
        Intent trimmed = shadowOf(trim.pause().get()).getResultIntent();
        VideoData clip = trimmed.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
        assertEquals(0, clip.start);
        // 0 to 90000 ms: the first 90 s of the 125 s clip.
        assertEquals(90000, clip.end);
        shadowOf(picker).receiveResult(toTrim, android.app.Activity.RESULT_OK, trimmed);
        // 01:30 is the trimmed 90000 ms, not the clip's full 02:05.
        assertEquals("01:30", posted(picker).get("videoDuration").getAsString());
    }
}
