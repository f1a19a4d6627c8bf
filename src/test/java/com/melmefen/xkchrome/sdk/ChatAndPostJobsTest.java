/*
 * Drives the SDK's chat and posting screens end to end under Robolectric, against the local server
 * that WithLocalServer provides. Accounts are signed up and given IM identities on the server, one
 * is signed in, and real activities are built and operated by clicks, editor actions and delivered
 * activity results. The chat tests then look at the receiver's side by logging the shared EMClient
 * out and back in with the peer's token. The post tests register a send callback, go through the
 * new-post, poll and ready-to-post screens, and read the result back from the server's feed. After
 * each UI step the main looper is idled, and waitFor polls any condition that settles later.
 */
package com.melmefen.xkchrome.sdk;

import static com.melmefen.xkchrome.sdk.FreshSdkApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.melmefen.xkchrome.WithLocalServer;
import com.melmefen.xkchrome.sdk.im.modules.conversation.EaseConversationListLayout;
import com.melmefen.xkchrome.sdk.im.modules.menu.MenuItemBean;
import com.melmefen.xkchrome.sdk.im.modules.search.SearchConversationActivity;
import com.melmefen.xkchrome.sdk.im.modules.search.SearchSingleChatActivity;
import com.melmefen.xkchrome.sdk.im.ui.ChatActivity;
import com.melmefen.xkchrome.sdk.im.ui.IMMessageActivity;
import com.melmefen.xkchrome.sdk.im.ui.IMUserDetailActivity;
import com.melmefen.xkchrome.sdk.listener.SendPostCallBack;
import com.melmefen.xkchrome.sdk.model.RequestPostData;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.RequestPostRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.NewPostActivity;
import com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity;
import com.melmefen.xkchrome.sdk.ui.PollContentActivity;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.ui.ReadyToPostActivity;
import com.melmefen.xkchrome.sdk.ui.fragment.ChatFragment;
import com.melmefen.xkchrome.sdk.ui.fragment.CircleFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Chat between two accounts, and new posts and polls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatAndPostJobsTest.ClipCovers.class)
public class ChatAndPostJobsTest extends WithLocalServer {

    /**
     * Runs once, before any test in the class. The pattern-share test expects a visible share row
     * under the STANDARD plan granted here, and each test signs up users whose IM identities come
     * from the server's IM grant.
     */
    @BeforeClass
    public static void grantThePlanAndIm() {
        server.grantPlan("STANDARD");
        server.grantIm(true);
    }

    /** The signed-in user A and the IM identity (emUserName, emUserToken, accountId, userId) of another account B. */
    private JsonObject signInWithPeer(String name) throws Exception {
        SdkCoreTest.awaitInit();
        // B is only signed up and given an IM identity through the server and is never signed in
        // here. Its view of a chat is therefore only seen after switching EMClient to B's token.
        int peerId = SdkCoreTest.signUp(name + "b@example.com", name + "b");
        JsonObject peer = imIdentity(peerId, name + "b");
        // The peer's sdk user id is kept with its IM identity so that a test can call imIdentity
        // for B again later, for example to give B a new account name.
        peer.addProperty("userId", peerId);
        int userId = SdkCoreTest.signUp(name + "a@example.com", name + "a");
        // The IM client outlives each test's app: a user left signed in by another test is signed out first.
        EMClient.getInstance().logout(false);
        // A is signed up after B, so the two calls return different user ids, and A is the one
        // signed in.
        SdkCoreTest.signIn(userId, name + "a@example.com");
        // Sign-in returns before the IM client reports a login, so the test polls for it instead
        // of asserting right away.
        waitFor("the IM login", () -> EMClient.getInstance().isLoggedIn());
        // The sign-in ends with the user's own IM profile kept on the phone; only then does the phone keep others'.
        waitFor("the own IM profile", () -> IMUserRepository.getInstance().getIMUserInfo(EMClient.getInstance().getCurrentUser()) != null);
        return peer;
    }

    /**
     * Makes two server calls. The first logs in to the v2 account API with the sdk user id as
     * third-party id and the given account name, passing no token, and returns an accountId and
     * accessToken. The second calls the account's easemob login with that token and returns its
     * JSON, which holds the IM user name and token. Calling it again with another name for the
     * same user is how a test renames B.
     */
    private static JsonObject imIdentity(int userId, String name) throws Exception {
        JsonObject account = sdkPost("v2/account/login", "{\"thirdPartyId\":\"" + userId + "\",\"accountName\":\"" + name + "\"}", null).getAsJsonObject();
        return sdkPost("v1/account/" + account.get("accountId").getAsString() + "/easemob/login", "{}", account.get("accessToken").getAsString()).getAsJsonObject();
    }

    /**
     * The conversation id is the peer's IM user name, and chat type 1 is passed as the chat
     * screen's type. setup() takes the activity through create, start and resume. Idling the main
     * looper then runs the work it posted before the controller is returned.
     */
    private static ActivityController<ChatActivity> openChat(String peer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conversationId", peer).putExtra("chatType", 1);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /**
     * Fires the keyboard's send action on the input, as the send key would. Idling afterwards lets
     * each send settle, so two calls in a row store two messages in their typing order.
     */
    private static void type(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.etSendMessage);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The conversation list screen's only row: its name, last message and unread count. */
    private static View conversationRow(String conversationId) {
        // A new list screen is built on each call, so the row reflects whichever IM user EMClient
        // is logged in as at that moment.
        ActivityController<IMMessageActivity> list = Robolectric.buildActivity(IMMessageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return onlyRow(list.get());
    }

    /**
     * Asserts that the list holds exactly one conversation and returns the view of its first row.
     * The row is only found after a layout pass.
     */
    private static View onlyRow(IMMessageActivity list) {
        RecyclerView rows = list.findViewById(R.id.rv_conversation_list);
        // Measuring with specs of 0 (unspecified) and then laying out at 1000 x 2000 makes the
        // RecyclerView create child views. findViewByPosition returns null until that has
        // happened.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        return row;
    }

    @Test
    public void textFromTheChatScreenIsInBothConversationListsAndFoundBySearch() throws Exception {
        JsonObject peer = signInWithPeer("chat");
        String peerName = peer.get("emUserName").getAsString();
        String me = EMClient.getInstance().getCurrentUser();

        ActivityController<ChatActivity> chat = openChat(peerName);
        type(chat.get(), "Ride at seven tonight?");
        // The message list is read after the send has been idled through, so it holds the typed
        // text.
        RecyclerView messages = chat.get().findViewById(R.id.message_list);
        FreshSdkApp.assertOnScreen(chat.get(), chat.get().findViewById(R.id.tvUserName), messages, chat.get().findViewById(R.id.etSendMessage));
        // Counts the list's child views, so only the single sent message may be laid out on the
        // screen.
        assertEquals(1, messages.getChildCount());
        // The chat screen is taken through pause, stop and destroy before the list screen is
        // built, as leaving the chat would.
        chat.pause().stop().destroy();

        // The sender's list: the conversation with B, its last message, nothing unread.
        View mine = conversationRow(peerName);
        assertEquals("Ride at seven tonight?", ((TextView) mine.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.unread_msg_number).getVisibility());

        // The receiver's list: the conversation with A, the text, one unread.
        EMClient.getInstance().logout(false);
        EMClient.getInstance().loginWithToken(peerName, peer.get("emUserToken").getAsString(), new NoCallBack());
        // From B's side, the conversation id is A's IM user name, saved in `me` before the logout.
        View theirs = conversationRow(me);
        assertEquals("Ride at seven tonight?", ((TextView) theirs.findViewById(R.id.message)).getText().toString());
        TextView unread = theirs.findViewById(R.id.unread_msg_number);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());

        // The receiver's chat search finds it by a keyword in another case; another word finds nothing.
        assertEquals(1, search(me, "SEVEN"));
        assertEquals(0, search(me, "morning"));
    }

    /**
     * Searches B's chat with one peer by firing the search action on the screen's input. The
     * result list counts only while visible, so a hidden list means zero matches. For example,
     * "SEVEN" finds the one message that contains "seven", while "morning" leaves the list hidden
     * and gives 0.
     */
    private static int search(String peer, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSingleChatActivity.class).putExtra("toUsername", peer);
        SearchSingleChatActivity search = Robolectric.buildActivity(SearchSingleChatActivity.class, intent).setup().get();
        EditText box = ((com.melmefen.xkchrome.sdk.view.SearchView) search.findViewById(R.id.searchView)).getInputEditText();
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = search.findViewById(R.id.rv_list);
        // A keyword that matches nothing is expected to hide the list rather than show it empty,
        // so the visibility is checked before the adapter is read.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void peerOnAnotherPhoneIsNamedFromItsImProfileAndItsTextsArriveAtOnce() throws Exception {
        JsonObject peer = signInWithPeer("far");
        String peerName = peer.get("emUserName").getAsString();
        String me = EMClient.getInstance().getCurrentUser();

        // The open chat: its title is B's name, and B's text shows in it at once, read.
        ActivityController<ChatActivity> chat = openChat(peerName);
        TextView title = chat.get().findViewById(R.id.tvUserName);
        // The title becomes "farb", the name given to B by signInWithPeer("far"), once B's profile
        // has been fetched. That happens after the screen opens, so the test polls for it.
        waitFor("the peer's name", () -> "farb".contentEquals(title.getText()));
        // The message comes from B's IM identity while A stays logged in on this phone, so it
        // arrives here as a received message.
        EMServer.sendFromAnotherPhone(peerName, me, "Parked by the gate");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) chat.get().findViewById(R.id.message_list)).getAdapter().getItemCount());
        // The test expects no unread messages in the whole IM client, because the open chat has
        // taken in B's text as read.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        // Its settings screen opens on B, and its profile row opens B's account.
        chat.get().findViewById(R.id.ivDetail).performClick();
        // The click only records an intent to start the detail screen. The test builds that screen
        // from the recorded intent.
        IMUserDetailActivity detail = Robolectric.buildActivity(IMUserDetailActivity.class, shadowOf(chat.get()).getNextStartedActivity()).setup().get();
        assertFalse(detail.isFinishing());
        assertEquals("farb", ((TextView) detail.findViewById(R.id.tvUsername)).getText().toString());
        detail.findViewById(R.id.llUserDetail).performClick();
        // The profile row must open the account screen with B's accountId, the one returned by the
        // server's account login in imIdentity.
        assertEquals(peer.get("accountId").getAsString(),
                shadowOf(detail).getNextStartedActivity().getStringExtra(com.melmefen.xkchrome.sdk.ui.AccountActivity.ACCOUNT_ACCOUNT_ID));
        chat.pause().stop().destroy();

        // B renames itself on its phone; with the list and the Circle tab open, B's next text raises the row's
        // unread count and the badge.
        imIdentity(peer.get("userId").getAsInt(), "farrider");
        // A bare FragmentActivity hosts the Circle fragment, so the fragment's message badge can
        // be read while the list screen is open as well.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CircleFragment.newInstance()).commitNow();
        IMMessageActivity list = Robolectric.buildActivity(IMMessageActivity.class).setup().get();
        // onlyRow is called on every poll, so each check measures and lays out the list again and
        // reads the row as it is now.
        waitFor("the row's name", () -> "farrider".contentEquals(((TextView) onlyRow(list).findViewById(R.id.name)).getText()));
        EMServer.sendFromAnotherPhone(peerName, me, "Lights on?");
        shadowOf(Looper.getMainLooper()).idle();
        View row = onlyRow(list);
        assertEquals("Lights on?", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // The list screen is open but the chat is not, so B's new text counts as unread: 1 on the
        // row and 1 on the badge.
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        TextView badge = host.findViewById(R.id.tvMessageNum);
        waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // The conversation search finds B by name.
        SearchConversationActivity search = Robolectric.buildActivity(SearchConversationActivity.class).setup().get();
        EditText box = ((com.melmefen.xkchrome.sdk.view.SearchView) search.findViewById(R.id.searchView)).getInputEditText();
        box.setText("rider");
        RecyclerView found = search.findViewById(R.id.rv_list);
        // The screen lists the conversations in the background: the search is tried until they are there.
        waitFor("the search by name", () -> {
            if (found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1) {
                return true;
            }
            // Fires the search again on each poll that does not yet see exactly one match, so a
            // search made before the conversations loaded is repeated.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return false;
        });
    }

    @Test
    public void recallReplacesTheMessageOnBothSidesAndDeleteRemovesOnlyTheSendersCopy() throws Exception {
        JsonObject peer = signInWithPeer("recall");
        String peerName = peer.get("emUserName").getAsString();
        String me = EMClient.getInstance().getCurrentUser();
        ActivityController<ChatActivity> chat = openChat(peerName);
        type(chat.get(), "first");
        type(chat.get(), "second");
        // The chat screen holds its ChatFragment under the tag "chat", and the menu actions are
        // called on that fragment directly, with the message as their target.
        ChatFragment fragment = (ChatFragment) chat.get().getSupportFragmentManager().findFragmentByTag("chat");
        EMConversation mine = EMClient.getInstance().chatManager().getConversation(peerName);
        // getAllMessages keeps sending order, so index 0 is "first" and index 1 is "second".
        EMMessage first = mine.getAllMessages().get(0), second = mine.getAllMessages().get(1);

        // Both menu actions must report that they handled the click by returning true.
        assertTrue(fragment.onMenuItemClick(new MenuItemBean(R.id.action_chat_recall, "recall"), first));
        assertTrue(fragment.onMenuItemClick(new MenuItemBean(R.id.action_chat_delete, "delete"), second));

        // A's side keeps one message: the recalled "first", still present and marked with the
        // message_recall attribute, while "second" is deleted.
        assertEquals(1, mine.getAllMsgCount());
        assertTrue(mine.getAllMessages().get(0).getBooleanAttribute("message_recall", false));
        EMClient.getInstance().logout(false);
        EMClient.getInstance().loginWithToken(peerName, peer.get("emUserToken").getAsString(), new NoCallBack());
        EMConversation theirs = EMClient.getInstance().chatManager().getConversation(me);
        // B's side still has both messages. The recall marked "first" there too, but the delete
        // did not reach B's copy of "second".
        assertEquals(2, theirs.getAllMsgCount());
        assertTrue(theirs.getAllMessages().get(0).getBooleanAttribute("message_recall", false));
        assertEquals("second", ((EMTextMessageBody) theirs.getAllMessages().get(1).getBody()).getMessage());
    }

    @Test
    public void saveOnALocationMessageLeavesTheChatOpenWithoutItsSpinner() throws Exception {
        String peerName = signInWithPeer("save").get("emUserName").getAsString();
        ActivityController<ChatActivity> chat = openChat(peerName);
        ChatFragment fragment = (ChatFragment) chat.get().getSupportFragmentManager().findFragmentByTag("chat");
        // The stand-in IM client has no location body: any body that is neither an image nor a custom one.
        EMMessage location = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        // An anonymous, empty EMMessageBody subclass: a body that is neither an image body nor a
        // custom body.
        location.addBody(new com.hyphenate.chat.EMMessageBody() {
        });
        location.setTo(peerName);

        // Save on this message must return false, and the progress view must be gone afterwards,
        // so no spinner is left running with the chat still open.
        assertFalse(fragment.onMenuItemClick(new MenuItemBean(R.id.action_chat_save, "save"), location));
        assertEquals(View.GONE, chat.get().findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void unreadMessagesReachTheCircleBadgeWhenTheReceiverSignsIn() throws Exception {
        SdkCoreTest.awaitInit();
        int peerId = SdkCoreTest.signUp("badgeb@example.com", "badgeb");
        // Only B's IM user name is needed here, because the test later signs B in through the sdk
        // instead of switching the IM client by token.
        String peerName = imIdentity(peerId, "badgeb").get("emUserName").getAsString();
        int userId = SdkCoreTest.signUp("badgea@example.com", "badgea");
        // Logs out any IM user left signed in by an earlier test before A signs in. Unlike
        // signInWithPeer, this test does not wait for A's own IM profile.
        EMClient.getInstance().logout(false);
        SdkCoreTest.signIn(userId, "badgea@example.com");
        waitFor("the IM login", () -> EMClient.getInstance().isLoggedIn());
        ActivityController<ChatActivity> chat = openChat(peerName);
        type(chat.get(), "one");
        // Two texts are typed, so B has 2 unread once B signs in.
        type(chat.get(), "two");
        chat.pause().stop().destroy();

        // B signs in on this phone with the Circle tab open: its badge shows B's two unread.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CircleFragment.newInstance()).commitNow();
        TextView badge = host.findViewById(R.id.tvMessageNum);
        // While A is signed in, the badge is hidden, because A only sent messages and so has none
        // unread.
        assertEquals(View.GONE, badge.getVisibility());
        EMClient.getInstance().logout(false);
        // B signs in through the sdk on this phone while the Circle fragment stays open. Its badge
        // must then turn visible by itself.
        SdkCoreTest.signIn(peerId, "badgeb@example.com");
        waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rlMessage).getVisibility());
    }

    @Test
    public void stickyConversationHeadsTheListAndMuteTakesItOffPush() throws Exception {
        String peerName = signInWithPeer("pin").get("emUserName").getAsString();
        // A third account, C, with its own IM identity, so that the list has two conversations to
        // order.
        String other = imIdentity(SdkCoreTest.signUp("pinc@example.com", "pinc"), "pinc").get("emUserName").getAsString();
        ActivityController<ChatActivity> first = openChat(peerName);
        type(first.get(), "older");
        first.pause().stop().destroy();
        ActivityController<ChatActivity> second = openChat(other);
        type(second.get(), "newer");
        // Without a pin, the conversation with the newest message ("newer", to C) heads the list.
        assertEquals(other, conversationIds().get(0));

        // The chat's detail screen, from its title bar: pin and mute the conversation with the first peer.
        ActivityController<ChatActivity> chat = openChat(peerName);
        chat.get().findViewById(R.id.ivDetail).performClick();
        Intent next = shadowOf(chat.get()).getNextStartedActivity();
        IMUserDetailActivity detail = Robolectric.buildActivity(IMUserDetailActivity.class, next).setup().get();
        assertFalse(detail.isFinishing());
        FreshSdkApp.assertOnScreen(detail, detail.findViewById(R.id.llSearchHistory), detail.findViewById(R.id.ivSticky),
                detail.findViewById(R.id.ivMute), detail.findViewById(R.id.llClearHistory));
        // Each click toggles its setting. The test clicks both icons once here and once more
        // further down to turn them off.
        detail.findViewById(R.id.ivSticky).performClick();
        detail.findViewById(R.id.ivMute).performClick();
        // Muting ends with B's IM user name in the push manager's no-push list. That change
        // arrives later, so the test polls for it.
        waitFor("the mute", () -> EMClient.getInstance().pushManager().getNoPushUsers().contains(peerName));
        // The sticky icon's tag reads "on" while the conversation is pinned.
        assertEquals("on", detail.findViewById(R.id.ivSticky).getTag());
        // Once pinned, B's conversation heads the list even though its message is older than C's.
        // Order: B, then C.
        assertEquals(java.util.Arrays.asList(peerName, other), conversationIds());

        // Unpinning puts it back in time order; unmuting takes it off the no-push list.
        detail.findViewById(R.id.ivSticky).performClick();
        detail.findViewById(R.id.ivMute).performClick();
        waitFor("the unmute", () -> !EMClient.getInstance().pushManager().getNoPushUsers().contains(peerName));
        assertEquals(other, conversationIds().get(0));
    }

    /** The phone's gallery as the chat's picker lists it: a photo and a 3-second clip; the media permissions granted. */
    private static java.io.File galleryWithAPhotoAndAClip() throws Exception {
        // Gallery.rows is static and kept between tests, so it is cleared before this test's rows
        // are added.
        Gallery.rows.clear();
        Gallery.addPhoto(1, 64, 48, android.graphics.Color.RED);
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_2.mp4");
        // A single byte is written so that the clip file exists and is not empty. Its media
        // details come from the row and from the video track registered later.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0});
        // The clip's row: id 2, the file, MIME type video/mp4, a 64 x 48 size, the video media
        // type, and a duration of 3000 ms, which is 3 seconds.
        Gallery.rows.add(new Object[]{2L, clip, "video/mp4", 64, 48, android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 3000L});
        // Registers Gallery as the provider for the "media" authority, the one MediaStore queries
        // go to, so the picker's gallery queries are answered from these rows.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Grants both the per-type media permissions and the older storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return clip;
    }

    /** The picker the chat's album button opens (type 6), with its gallery listed. */
    private static PhotoPickerActivity openPicker(Intent toPicker, int galleryId, int cells) throws Exception {
        PhotoPickerActivity picker = listedPicker(toPicker, galleryId, cells);
        // The camera cell heads the grid; the medium is the next cell.
        ((RecyclerView) picker.findViewById(galleryId)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idles the main thread so the selection made by the click is applied before the picker is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static PhotoPickerActivity listedPicker(Intent toPicker, int galleryId, int cells) throws Exception {
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        // Type 6 is the picker type the chat's album button must ask for.
        assertEquals(6, toPicker.getIntExtra("PHOTO_PICKER_TYPE", 0));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        if (galleryId == R.id.video_gallery) {
            // The picker opens on its photo page. The video gallery is only filled after switching
            // to the video tab.
            picker.findViewById(R.id.video).performClick();
        }
        RecyclerView grid = picker.findViewById(galleryId);
        // `cells` counts the camera cell plus the media on the page. With one photo and one clip,
        // each page has 2 cells. Loading finishes later, so the test polls until the adapter holds
        // that many.
        waitFor("the gallery", () -> grid.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() == cells);
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 x 1920 measure and layout creates view holders, so
        // findViewHolderForAdapterPosition can return the cells that callers click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return picker;
    }

    @Test
    public void photoFromTheChatsAlbumButtonIsSentAndShownAsAnImage() throws Exception {
        galleryWithAPhotoAndAClip();
        // The photo as a camera keeps it: 2400 x 1800 in a file over 10 MB.
        java.io.File file = (java.io.File) Gallery.rows.get(0)[1];
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(2400, 1800, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            // Pads the file after the JPEG with 11 << 20 zero bytes, which is 11 × 1,048,576 =
            // 11,534,336 bytes.
            out.write(new byte[11 << 20]);
        }
        JsonObject peer = signInWithPeer("photo");
        String peerName = peer.get("emUserName").getAsString();
        ActivityController<ChatActivity> chat = openChat(peerName);
        chat.get().findViewById(R.id.ivAlbum).performClick();
        Intent toPicker = shadowOf(chat.get()).getNextStartedActivity();

        // The picker lists the photo (the clip is on its video page), and its Send saves the picked photo back to the chat.
        PhotoPickerActivity picker = openPicker(toPicker, R.id.photo_gallery, 2);
        assertEquals(picker.getString(R.string.button_send), ((TextView) picker.findViewById(R.id.next_text)).getText().toString());
        picker.findViewById(R.id.next_text).performClick();
        // Send does not finish the picker at once, so the test waits until it is finishing before
        // reading its result.
        waitFor("the saved photo", picker::isFinishing);
        Intent picked = shadowOf(picker).getResultIntent();
        java.util.ArrayList<com.melmefen.xkchrome.sdk.model.bean.PhotoResult> photos = picked.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
        assertEquals(1, photos.size());
        assertEquals(1200, photos.get(0).width); // decoded at every second pixel (2400 / 1080)
        // The picker's result carries the path of a new, non-empty image file, and the sent
        // message is checked against that path.
        java.io.File photo = new java.io.File(photos.get(0).getPath());
        assertTrue(photo.length() > 0);
        // Hands the picker's result to the chat, as the framework would on returning, using the
        // same request intent the chat started the picker with.
        shadowOf(chat.get()).receiveResult(toPicker, android.app.Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();

        EMMessage sent = EMClient.getInstance().chatManager().getConversation(peerName).getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        // The sent image body's remote URL must equal the picked photo's absolute path.
        assertEquals(photo.getAbsolutePath(), ((com.hyphenate.chat.EMFileMessageBody) sent.getBody()).getRemoteUrl());
        RecyclerView list = chat.get().findViewById(R.id.message_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The image message is the last adapter item. Its row must show the image view and hide
        // the text view.
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_chat_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_chatcontent).getVisibility());
    }

    /** The clip in Robolectric's media stand-ins: one video track. */
    static void inTheMediaStandIns(java.io.File clip) {
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(clip.getAbsolutePath()),
                android.media.MediaFormat.createVideoFormat("video/avc", 64, 48), new byte[2048]);
    }

    /** Robolectric's retriever, with a frame for the cover of each clip the sdk writes to its Downloads folder, whatever its name. */
    @org.robolectric.annotation.Implements(android.media.MediaMetadataRetriever.class)
    public static class ClipCovers extends org.robolectric.shadows.ShadowMediaMetadataRetriever {
        @org.robolectric.annotation.Implementation
        @Override
        protected void setDataSource(String path) {
            String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            if (path.startsWith(dir)) {
                addFrame(path, 1500000L, android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888));
            }
            // The frame is added before delegating, so it is registered when the retriever opens
            // the path.
            super.setDataSource(path);
        }
    }

    /** The chat's video message: shown at once, sent once the clip is on S3 and the server has converted it; the peer gets it. */
    private static void videoSentConvertedAndAtThePeer(String peerName, JsonObject peer, String me) throws Exception {
        EMConversation mine = EMClient.getInstance().chatManager().getConversation(peerName);
        EMMessage sent = mine.getLastMessage();
        assertTrue(sent.getBooleanAttribute("remote_video", false));
        // IS_SEND_FINISH is only set once sending has finished, which the test cannot wait for
        // otherwise, so it polls.
        waitFor("the video message", () -> sent.getBooleanAttribute("IS_SEND_FINISH", false));
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        String url = ((com.hyphenate.chat.EMCustomMessageBody) sent.getBody()).getParams().get("VIDEO_URL");
        // The server's converted address of the upload: the clip's samples as the muxer wrote them.
        assertTrue(url, url.startsWith(server.base() + "/") && url.contains("/im_video/"));
        java.util.List<String> converted = server.convertedVideos();
        assertFalse(converted.isEmpty());
        // Each entry of convertedVideos has the form "source -> target". The last entry belongs to
        // this upload: index 0 is the uploaded path and index 1 the converted one.
        String[] upload = converted.get(converted.size() - 1).split(" -> ");
        assertTrue(upload[0], upload[0].contains("/im_video/"));
        assertEquals(server.base() + upload[1], url);
        // The message must carry the converted address, not the address of the raw upload.
        assertFalse(url.equals(server.base() + upload[0]));
        // 2048 bytes is the size of the sample data registered by inTheMediaStandIns, so the
        // converted file holds exactly the clip's samples.
        assertEquals(2048, server.file(url.substring(server.base().length())).length);
        EMClient.getInstance().logout(false);
        // Switches the shared IM client to B to read the message as received.
        EMClient.getInstance().loginWithToken(peerName, peer.get("emUserToken").getAsString(), new NoCallBack());
        EMMessage received = EMClient.getInstance().chatManager().getConversation(me).getLastMessage();
        assertEquals(url, ((com.hyphenate.chat.EMCustomMessageBody) received.getBody()).getParams().get("VIDEO_URL"));
    }

    @Test
    public void videoPickedFromTheChatsGalleryIsUploadedConvertedAndSent() throws Exception {
        java.io.File clip = galleryWithAPhotoAndAClip();
        JsonObject peer = signInWithPeer("video");
        String peerName = peer.get("emUserName").getAsString();
        String me = EMClient.getInstance().getCurrentUser();
        // Registers the clip's track before the chat opens, so the video can be read once the clip
        // is picked.
        inTheMediaStandIns(clip);

        ActivityController<ChatActivity> chat = openChat(peerName);
        chat.get().findViewById(R.id.ivAlbum).performClick();
        Intent toPicker = shadowOf(chat.get()).getNextStartedActivity();
        // The picker's video page lists the clip; short enough to need no trim, Send hands it to the chat.
        PhotoPickerActivity picker = openPicker(toPicker, R.id.video_gallery, 2);
        picker.findViewById(R.id.next_text).performClick();
        // Unlike the photo's Send, the video's Send must finish the picker at once.
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        // The result is tagged with picker type 5 and carries the clip's path in its VideoData.
        assertEquals(5, picked.getIntExtra("PHOTO_PICKER_TYPE", 0));
        assertEquals(clip.getAbsolutePath(), ((com.melmefen.xkchrome.sdk.model.VideoData) picked.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO")).videoUrl);
        // After the result is delivered, the chat must upload the clip and send the message
        // without further steps.
        shadowOf(chat.get()).receiveResult(toPicker, android.app.Activity.RESULT_OK, picked);

        videoSentConvertedAndAtThePeer(peerName, peer, me);
    }

    @Test
    public void videoRecordedWithThePickersCameraIsConfirmedUploadedConvertedAndSent() throws Exception {
        galleryWithAPhotoAndAClip();
        JsonObject peer = signInWithPeer("camera");
        String peerName = peer.get("emUserName").getAsString();
        String me = EMClient.getInstance().getCurrentUser();
        ActivityController<ChatActivity> chat = openChat(peerName);
        chat.get().findViewById(R.id.ivAlbum).performClick();
        Intent toPicker = shadowOf(chat.get()).getNextStartedActivity();

        // The camera cell heading the picker's video page opens the camera for request 20.
        PhotoPickerActivity picker = listedPicker(toPicker, R.id.video_gallery, 2);
        ((RecyclerView) picker.findViewById(R.id.video_gallery)).findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toCamera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(com.melmefen.xkchrome.sdk.ui.CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        assertEquals(TeamCircleGlobal.CAMERA_REQUEST_CODE, toCamera.requestCode);

        // The camera itself on Robolectric's camera and recorder: its permissions granted, a back camera
        // with a high-quality profile. It opens on the picker's type; its video switch records, for the
        // message video type 5, what its shutter starts and stops.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        // The profile's 64 x 48 video size matches the width and height registered for the
        // recording further down.
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(0, android.media.CamcorderProfile.QUALITY_HIGH, 2, 2, 1000000, 30, 64, 48, 3, 96000, 44100, 1));
        com.melmefen.xkchrome.sdk.ui.CameraActivity camera = Robolectric.buildActivity(com.melmefen.xkchrome.sdk.ui.CameraActivity.class, toCamera.intent).setup().get();
        // Switches the camera to video mode before the shutter is used. The first click on start
        // begins a recording and the second stops it.
        camera.findViewById(R.id.video_tv).performClick();
        // The recording is named after the millisecond it starts, which falls between before and
        // after. For example, with before = 1000 and after = 1002, metadata is registered for
        // VIDEO_1000.mp4, VIDEO_1001.mp4 and VIDEO_1002.mp4, so whichever name the camera picked
        // is covered.
        long before = System.currentTimeMillis();
        camera.findViewById(R.id.start).performClick();
        long after = System.currentTimeMillis();
        // The recorder stand-in writes nothing: the recording (named by the millisecond it started) is a
        // 3-second 64x48 clip in the media stand-ins.
        java.io.File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        for (long t = before; t <= after; t++) {
            String path = new java.io.File(dir, "VIDEO_" + t + ".mp4").getAbsolutePath();
            // The metadata gives a width of 64, a height of 48 and a duration of 3000 ms.
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        }
        camera.findViewById(R.id.start).performClick();
        // Stopping the recording must finish the camera, with a type 5 result.
        assertTrue(camera.isFinishing());
        Intent fromCamera = shadowOf(camera).getResultIntent();
        assertEquals(5, fromCamera.getIntExtra("PHOTO_PICKER_TYPE", 0));
        // The camera returns the recording's path in the "trim_video" extra, not in the extra that
        // the picker's own result uses.
        java.io.File recording = new java.io.File(((com.melmefen.xkchrome.sdk.model.VideoData) fromCamera.getParcelableExtra("trim_video")).videoUrl);
        // Creates the recording file with one byte, then registers its video track, so the confirm
        // and send steps can read it.
        java.nio.file.Files.write(recording.toPath(), new byte[]{0});
        inTheMediaStandIns(recording);
        // Forwards the camera's own result code and intent to the picker, using the request intent
        // the picker sent.
        shadowOf(picker).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), fromCamera);

        // The picker shows the recording on the confirm screen; its Send goes back through the picker to the chat.
        org.robolectric.shadows.ShadowActivity.IntentForResult toConfirm = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(com.melmefen.xkchrome.sdk.im.ui.ConfirmSendVideoActivity.class.getName(), toConfirm.intent.getComponent().getClassName());
        com.melmefen.xkchrome.sdk.im.ui.ConfirmSendVideoActivity confirm = Robolectric.buildActivity(
                com.melmefen.xkchrome.sdk.im.ui.ConfirmSendVideoActivity.class, toConfirm.intent).setup().get();
        confirm.findViewById(R.id.tvSend).performClick();
        assertTrue(confirm.isFinishing());
        // The confirm screen's result goes back to the picker. The picker must then finish with
        // its own type 5 result for the chat.
        shadowOf(picker).receiveResult(toConfirm.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(5, picked.getIntExtra("PHOTO_PICKER_TYPE", 0));
        com.melmefen.xkchrome.sdk.model.VideoData sent = picked.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
        assertEquals(recording.getAbsolutePath(), sent.videoUrl);
        // The camera's square mode keeps the recording's centred 48x48 from start to end.
        assertEquals("1:1", sent.cropType);
        // Worked values: the recording is 64 wide, and a centred square keeps 48 of it. The margin
        // is (64 − 48) / 2 = 8, so startPercentX = 8 / 64 = 0.125 and endPercentX = (8 + 48) / 64
        // = 0.875.
        assertEquals(0.125f, sent.startPercentX, 0f);
        assertEquals(0.875f, sent.endPercentX, 0f);
        // The end is 3000, the full duration registered for the recording, so nothing is trimmed
        // off its end.
        assertEquals(3000L, sent.end);
        // The picker's result code and intent are delivered to the chat, which must send the clip
        // the same way as a picked gallery video.
        shadowOf(chat.get()).receiveResult(toPicker, shadowOf(picker).getResultCode(), picked);

        videoSentConvertedAndAtThePeer(peerName, peer, me);
    }

    /** The conversation list screen's rows, top first, by conversation id. */
    private static java.util.List<String> conversationIds() {
        ActivityController<IMMessageActivity> list = Robolectric.buildActivity(IMMessageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.get().findViewById(R.id.rv_conversation_list);
        android.view.ViewParent layout = rows.getParent();
        // Walks up from the RecyclerView to the enclosing EaseConversationListLayout, whose items
        // hold each row's EMConversation.
        while (!(layout instanceof EaseConversationListLayout)) {
            layout = layout.getParent();
        }
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Reads one id for each adapter item, in adapter order, so index 0 is the top row.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            ids.add(((EMConversation) ((EaseConversationListLayout) layout).getItem(i).getInfo()).conversationId());
        }
        return ids;
    }

    /** A signed-in poster; returns where the sdk's post-send result lands. */
    private static AtomicReference<RequestPostData> signInToPost(String name) throws Exception {
        SdkCoreTest.awaitInit();
        int userId = SdkCoreTest.signUp(name + "@example.com", name);
        // Gives the poster an IM identity on the server before signing in. The returned identity
        // is not needed here.
        imIdentity(userId, name);
        SdkCoreTest.signIn(userId, name + "@example.com");
        // The sdk's own login state is polled, since posting needs UserRepository to report a
        // signed-in user.
        waitFor("the sdk login", () -> UserRepository.getInstance().isLogin());
        return sendResult();
    }

    /** Where the sdk's post-send result lands; a failed send fails the test. */
    static AtomicReference<RequestPostData> sendResult() {
        AtomicReference<RequestPostData> sent = new AtomicReference<>();
        // Registers the callback on the shared RequestPostRepository. onPostPrepare is ignored,
        // and only success or error matters to the tests.
        RequestPostRepository.getInstance().registerSendPostCallBack(new SendPostCallBack() {
            @Override
            public void onPostPrepare(RequestPostData data) {
            }

            @Override
            public void onPostSuccess(RequestPostData data) {
                sent.set(data);
            }

            @Override
            public void onPostError(RequestPostData data) {
                // The AssertionError carries the send's throwable as its cause. It is thrown on
                // whichever thread calls onPostError.
                throw new AssertionError(data.getTeamCircleGeneralThrowable());
            }
        });
        return sent;
    }

    /** The new-post screen as the circle screen opens it: its callback sends the post. */
    static NewPostActivity openNewPost() {
        // The screen's callback passes the post details straight to sendPost with null as its
        // second argument. The screen is started from the application, so the intent is read from
        // the application's shadow.
        TeamCircleSDK.getInstance().openNewPostActivity(detail -> TeamCircleSDK.getInstance().sendPost(detail, null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(NewPostActivity.class, next).setup().get();
    }

    /**
     * Asserts that the next screen is ReadyToPostActivity and presses its done button. Callers
     * then wait for the send callback's result.
     */
    private static void confirm(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ReadyToPostActivity.class.getName(), next.getComponent().getClassName());
        ReadyToPostActivity ready = Robolectric.buildActivity(ReadyToPostActivity.class, next).setup().get();
        ready.findViewById(R.id.done).performClick();
    }

    @Test
    public void textPostWithAHashtagIsMadeOnTheServerAndHeadsTheFeed() throws Exception {
        AtomicReference<RequestPostData> sent = signInToPost("poster");
        NewPostActivity newPost = openNewPost();
        ((EditText) newPost.findViewById(R.id.edit_text)).setText("Neon night ride #glowride");
        newPost.findViewById(R.id.done).performClick();
        confirm(newPost);

        waitFor("the post", () -> sent.get() != null);
        // The test expects the new post to be the first entry of the v2 feed.
        JsonArray feed = sdkGet("v2/feed/posts").getAsJsonArray();
        JsonObject head = feed.get(0).getAsJsonObject();
        assertEquals("Neon night ride #glowride", head.get("description").getAsString());
        // The post's account must be the signed-in user's accountId.
        assertEquals(UserRepository.getInstance().getMe().getAccountId(), head.getAsJsonObject("account").get("accountId").getAsString());
        // The hashtag is searched without its '#'. It must exist exactly once and count one post.
        JsonArray tags = sdkGet("v2/search/hashtags?keyword=glowride").getAsJsonArray();
        assertEquals(1, tags.size());
        assertEquals(1, tags.get(0).getAsJsonObject().get("postNum").getAsInt());
    }

    @Test
    public void postCarriesThePatternChosenOnTheAppsPatternScreen() throws Exception {
        AtomicReference<RequestPostData> sent = signInToPost("sharer");
        NewPostActivity newPost = openNewPost();
        ((EditText) newPost.findViewById(R.id.edit_text)).setText("My pattern for tonight");
        newPost.findViewById(R.id.done).performClick();
        ReadyToPostActivity ready = Robolectric.buildActivity(ReadyToPostActivity.class, shadowOf(newPost).getNextStartedActivity()).setup().get();

        // The plan (STANDARD) shows the share row; it opens the app's own pattern screen.
        View shareRow = ready.findViewById(R.id.llShareJson);
        assertEquals(View.VISIBLE, shareRow.getVisibility());
        shareRow.performClick();
        Intent choose = shadowOf(ready).getNextStartedActivity();
        // The share row starts an intent that names no class. The package manager resolves it, and
        // it must resolve to the app's ChoosePatternActivity.
        android.content.pm.ResolveInfo handler = ready.getPackageManager().resolveActivity(choose, 0);
        assertEquals(com.melmefen.xkchrome.circle.ChoosePatternActivity.class.getName(), handler.activityInfo.name);
        // The class is set on the intent explicitly so that the activity can be built from it.
        com.melmefen.xkchrome.circle.ChoosePatternActivity patterns = Robolectric.buildActivity(com.melmefen.xkchrome.circle.ChoosePatternActivity.class,
                choose.setClassName(ready, handler.activityInfo.name)).setup().get();
        RecyclerView themes = patterns.findViewById(R.id.rvTheme);
        themes.measure(0, 0);
        themes.layout(0, 0, 1080, 1920);
        // Picks the first theme. Measuring and laying out first creates its view holder.
        themes.findViewHolderForAdapterPosition(0).itemView.performClick();
        patterns.onBackPressed();
        // The chosen pattern is read from the SDK's share setting after the pattern screen closes.
        // The ready screen's label must then show that name.
        com.melmefen.xkchrome.sdk.model.bean.ShareJson chosen = TeamCircleSDK.getInstance().getShareJsonSetting().getShareJson();
        TextView shown = ready.findViewById(R.id.tvShareJson);
        waitFor("the chosen pattern on the post screen", () -> chosen.getName().equals(shown.getText().toString()));

        ready.findViewById(R.id.done).performClick();
        waitFor("the post", () -> sent.get() != null);
        JsonObject head = sdkGet("v2/feed/posts").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("My pattern for tonight", head.get("description").getAsString());
        JsonObject share = head.getAsJsonObject("shareJson");
        assertEquals(chosen.getName(), share.get("name").getAsString());
        // The post's shareJson must carry the app's package name as appId, along with the chosen
        // pattern's name and content.
        assertEquals(ready.getPackageName(), share.get("appId").getAsString());
        assertEquals(chosen.getContent(), share.get("content").getAsString());
    }

    /** The poll screen from the new-post screen's poll button, with the question and the options typed in. */
    private static PollContentActivity openPoll(String question, String... options) {
        NewPostActivity newPost = openNewPost();
        newPost.findViewById(R.id.poll_ll).performClick();
        Intent next = shadowOf(newPost).getNextStartedActivity();
        PollContentActivity poll = Robolectric.buildActivity(PollContentActivity.class, next).setup().get();
        ((EditText) poll.findViewById(R.id.edit_text)).setText(question);
        // Clicks "add option" once for each option after the first, so the screen is assumed to
        // begin with one option row. With a single option, no row is added.
        for (int i = 1; i < options.length; i++) {
            poll.findViewById(R.id.tvAddOption).performClick();
        }
        android.widget.ListView list = poll.findViewById(R.id.patternDesignList);
        list.measure(0, 0);
        // A tall layout makes the ListView create a child for every option row. The rows follow
        // its header views, hence the offset by getHeaderViewsCount().
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < options.length; i++) {
            ((EditText) list.getChildAt(list.getHeaderViewsCount() + i).findViewById(R.id.etContent)).setText(options[i]);
        }
        return poll;
    }

    @Test
    public void pollWithThreeOptionsIsPostedAndAVoteIsCounted() throws Exception {
        AtomicReference<RequestPostData> sent = signInToPost("pollster");
        PollContentActivity poll = openPoll("Which colour tonight?", "Red", "Green", "Blue");
        poll.findViewById(R.id.done).performClick();
        confirm(poll);

        waitFor("the poll", () -> sent.get() != null);
        JsonObject head = sdkGet("v2/feed/posts").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Which colour tonight?", head.get("description").getAsString());
        JsonArray options = head.getAsJsonObject("vote").getAsJsonArray("options");
        assertEquals(3, options.size());
        // The options keep their typed order, so index 1 is "Green".
        assertEquals("Green", options.get(1).getAsJsonObject().get("description").getAsString());

        // The sdk's vote call, as the feed makes it, for the second option.
        int postId = head.get("postId").getAsInt();
        int green = options.get(1).getAsJsonObject().get("optionId").getAsInt();
        AtomicBoolean voted = new AtomicBoolean();
        // Calls the SDK's vote API directly with the post id and Green's option id. The callback
        // sets a flag on success, and the test polls that flag.
        ApiHelperImpl.getInstance().accountVote(postId, green, new DataConversionApiCallback<Object>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(Object post) {
                voted.set(true);
            }
        });
        waitFor("the vote", voted::get);
        JsonObject vote = sdkGet("v1/post/posts/" + postId).getAsJsonObject().getAsJsonObject("vote");
        // Reading the post back by id, Green (index 1) must count 1 vote and Red (index 0) none.
        assertEquals(1, vote.getAsJsonArray("options").get(1).getAsJsonObject().get("voteNum").getAsInt());
        assertEquals(0, vote.getAsJsonArray("options").get(0).getAsJsonObject().get("voteNum").getAsInt());
    }

    @Test
    public void pollWithAVideoOptionThatGivesNoCoverFrameIsStillPosted() throws Exception {
        // The gallery clip lies outside the Downloads folder, so the media stand-ins have no frame for its cover.
        galleryWithAPhotoAndAClip();
        AtomicReference<RequestPostData> sent = signInToPost("clippoll");
        PollContentActivity poll = openPoll("Which ride?", "This one", "Another");
        android.widget.ListView list = poll.findViewById(R.id.patternDesignList);
        // The first option row's add-photo button opens the picker from the poll screen.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tvAddPhoto).performClick();
        Intent toPicker = shadowOf(poll).getNextStartedActivity();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker).setup().get();
        picker.findViewById(R.id.video).performClick();
        RecyclerView grid = picker.findViewById(R.id.video_gallery);
        // The video page must list 2 cells, the camera cell and the clip, before Send is pressed.
        waitFor("the gallery", () -> grid.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.next_text).performClick();
        // Delivers the picker's result to the poll screen with RESULT_OK.
        shadowOf(poll).receiveResult(toPicker, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        poll.findViewById(R.id.done).performClick();
        confirm(poll);

        waitFor("the poll", () -> sent.get() != null);
        JsonObject head = sdkGet("v2/feed/posts").getAsJsonArray().get(0).getAsJsonObject();
        // The first option must still be posted with a video address on the local server, even
        // though no cover frame was available.
        String video = head.getAsJsonObject("vote").getAsJsonArray("options").get(0).getAsJsonObject().get("videoUrl").getAsString();
        assertTrue(video, video.startsWith(server.base() + "/"));
    }

    @Test
    public void pollWithOneOptionIsRefused() throws Exception {
        signInToPost("onepoll");
        // With one option, no row is added, and the poll screen must refuse to go on.
        PollContentActivity poll = openPoll("Only one?", "Yes");
        poll.findViewById(R.id.done).performClick();

        // The refusal shows the poll_content_tips toast, starts no activity and leaves the poll
        // screen open.
        assertEquals(poll.getString(R.string.poll_content_tips), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(poll).getNextStartedActivity());
        assertFalse(poll.isFinishing());
    }

    @Test
    public void pollWithAnOptionClearedAfterTypingIsRefused() throws Exception {
        signInToPost("clearpoll");
        PollContentActivity poll = openPoll("Which colour?", "Red", "Green");
        android.widget.ListView list = poll.findViewById(R.id.patternDesignList);
        ((EditText) list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.etContent)).setText("");
        poll.findViewById(R.id.done).performClick();

        assertEquals(poll.getString(R.string.please_input_poll_option_tips), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(poll).getNextStartedActivity());
        assertFalse(poll.isFinishing());
    }

    @Test
    public void theConversationListScreenRecreatedHoldsOneList() throws Exception {
        signInWithPeer("recreate");
        // recreate() destroys the screen and builds it again from saved state, as a configuration
        // change would.
        ActivityController<IMMessageActivity> screen = Robolectric.buildActivity(IMMessageActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            // Counts only ConversationListFragment instances placed in the flFragment container.
            // The recreated screen must hold exactly one of them.
            lists += f instanceof com.melmefen.xkchrome.sdk.ui.fragment.ConversationListFragment && f.getId() == R.id.flFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    /**
     * The callback for the token logins. Success and progress are ignored, and an error is turned
     * into an AssertionError with the client's message, thrown on the thread the IM client calls
     * back on.
     */
    private static final class NoCallBack implements EMCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
            throw new AssertionError(error);
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
