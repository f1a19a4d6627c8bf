/*
 * Runs a chat screen on top of EaseChatFragment: it themes the message list, swaps in a custom
 * input bar whose album button opens a photo picker, and handles the long-press menu actions
 * delete, recall and save. Picked images are sent straight through chatLayout. A picked video
 * becomes a local CUSTOM message that is appended to the conversation at once and then handed to
 * IMVideoRepository for upload. The fragment registers as the upload callback in initView,
 * unregisters in onDestroyView, and refreshes the list on success or error. Saving downloads the
 * remote file with Glide, copies it under ImageUtils.getPath and registers it with the media
 * store, while chat errors and typing notices go to an optional OnFragmentInfoListener.
 */
package com.melmefen.xkchrome.sdk.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.interfaces.SendIMVideoCallback;
import com.melmefen.xkchrome.sdk.im.manager.EaseThreadManager;
import com.melmefen.xkchrome.sdk.im.model.IMRequestVideoData;
import com.melmefen.xkchrome.sdk.im.modules.chat.EaseChatFragment;
import com.melmefen.xkchrome.sdk.im.modules.chat.EaseChatMessageListLayout;
import com.melmefen.xkchrome.sdk.im.modules.chat.IMChatPrimaryMenu;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.IChatExtendMenu;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.OnRecallMessageResultListener;
import com.melmefen.xkchrome.sdk.im.modules.chat.model.IMUserInfo;
import com.melmefen.xkchrome.sdk.im.modules.menu.EasePopupWindowHelper;
import com.melmefen.xkchrome.sdk.im.modules.menu.MenuItemBean;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.repository.IMUserRepository;
import com.melmefen.xkchrome.sdk.repository.IMVideoRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.PhotoPickerActivity;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.elvishew.xlog.XLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnRecallMessageResultListener to close the dialog once a recall finishes, and
 * SendIMVideoCallback to receive the outcome of video uploads started in onActivityResult.
 */
public class ChatFragment extends EaseChatFragment implements OnRecallMessageResultListener , SendIMVideoCallback{
    private static final String TAG = "ChatFragment";

    private static final int REQUEST_CODE_SELECT_USER_CARD = 20;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

    private Dialog dialog;
    /**
     * Optional host callback; while it is null, chat errors and typing notices are dropped.
     */
    private OnFragmentInfoListener infoListener;
    protected ClipboardManager clipboard;
    /**
     * Made visible when a save starts, and hidden again by the Glide callbacks or at once when the
     * message has nothing to save.
     */
    private ProgressBar progressBar;
    private IMChatPrimaryMenu inputPrimaryMenu;


    /**
     * init view
     */
    @Override
    public void initView() {
        super.initView();
        progressBar = (ProgressBar) findViewById(R.id.progress);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Pairs with the unregister in onDestroyView, so upload results stop reaching this
        // fragment once its view is gone.
        IMVideoRepository.getInstance().registerSendVideoCallBack(this);
        EaseChatMessageListLayout chatMessageListLayout = chatLayout.getChatMessageListLayout();

        chatLayout.getChatMessageListLayout().setItemReceiverBackground(ThemeRepository.getInstance().getChatReceiveMsgBackground());
        chatLayout.getChatMessageListLayout().setItemSenderBackground(ThemeRepository.getInstance().getChatSendMsgBackground());
        chatMessageListLayout.setBackgroundColor(ThemeRepository.getInstance().getIMBackgroundColor());
        chatMessageListLayout.setAvatarDefaultSrc(ContextCompat.getDrawable(mContext, ThemeRepository.getInstance().getIconDefaultAvatar()));
        chatMessageListLayout.setAvatarShapeType(1);
        // 发送消息气泡的文字颜色
        chatMessageListLayout.setItemSenderTextColor(ThemeRepository.getInstance().getChatSendMsgTextColor());
        // 接收消息气泡的文字颜色
        chatMessageListLayout.setItemReceiverTextColor(ThemeRepository.getInstance().getChatReceiveMsgTextColor());

        // This menu replaces the default primary menu at the setCustomPrimaryMenu call below, and
        // its album click is where the photo picker is opened.
        inputPrimaryMenu = new IMChatPrimaryMenu(getContext());
        inputPrimaryMenu.setOnMenuClickListener(new IMChatPrimaryMenu.OnMenuClickListener() {
            @Override
            public void onClickAlbum() {

                // Users whose merge status equals "BAN_ALL_ACTIVITIES" get a toast instead of the
                // picker. The isNullOrEmpty check comes first so a missing status counts as not
                // banned instead of failing on equals.
                if (!AppUtils.isNullOrEmpty(UserRepository.getInstance().getMe().getMergeStatus()) && UserRepository.getInstance().getMe().getMergeStatus().equals("BAN_ALL_ACTIVITIES")){
                    Toast.makeText(getContext(), getResources().getString(R.string.ban_all_activities), Toast.LENGTH_SHORT).show();
                }else {
                    // Passes 6 as the picker type, which onActivityResult reads back from
                    // PHOTO_PICKER_TYPE as the image case; 5 is read as the video case.
                    PhotoPickerActivity.start(getActivity(), ChatFragment.this, 6);
                }
            }
        });
        chatLayout.getChatInputMenu().setCustomPrimaryMenu(inputPrimaryMenu);
    }

    private void addItemMenuAction() {
    }

    /**
     * Hides the extend panel, clears any items already registered and then registers the picture
     * and take-picture entries, so repeated calls never duplicate items.
     */
    private void resetChatExtendMenu() {
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        chatLayout.getChatInputMenu().getPrimaryMenu().hideExtendStatus();
        chatExtendMenu.clear();
        chatExtendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, R.id.extend_item_picture);
        chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector, R.id.extend_item_take_picture);
    }

    /**
     * init Listener
     */
    @Override
    public void initListener() {
        super.initListener();
        // Sends recall outcomes to recallSuccess and recallFail below.
        chatLayout.setOnRecallMessageResultListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs the push-config fetch on the IO thread because it is a server call that can throw
        // HyphenateException. It is skipped when not logged in, and failures are only printed.
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            try {
                if (EMClient.getInstance().isLoggedIn()) {
                    EMClient.getInstance().pushManager().getPushConfigsFromServer();
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        });
    }



    @Override
    public void initData() {
        super.initData();
        resetChatExtendMenu();

        addItemMenuAction();

        // Fills the input with the stored draft; getUnSendMsg returns an empty string, so the
        // field starts blank.
        chatLayout.getChatInputMenu().getPrimaryMenu().getEditText().setText(getUnSendMsg());
        chatLayout.turnOnTypingMonitor(true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        chatLayout.getChatMessageListLayout().isGroupChat();
    }

    @Override
    public void translateMessageFail(EMMessage message, int errorCode, String errorMsg) {
    }

    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        super.onChatExtendMenuItemClick(view, itemId);
    }

    @Override
    public void onChatError(int code, String errorMsg) {
        // Forwarded only when a host listener has been set.
        if(infoListener != null) {
            infoListener.onChatError(code, errorMsg);
        }
    }

    @Override
    public void onOtherTyping(String action) {
        if(infoListener != null) {
            infoListener.onOtherTyping(action);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The draft is handed to saveUnSendMsg only when the hosting activity is finishing, not on
        // every stop such as switching apps.
        if(mContext != null && mContext.isFinishing() && chatLayout.getChatInputMenu() != null) {
            saveUnSendMsg(chatLayout.getInputContent());
        }
    }

    @Override
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v) {
        //Custom menu item
        if (System.currentTimeMillis() - message.getMsgTime() > 2 * 60 * 1000) {
            helper.findItemVisible(R.id.action_chat_recall, false);
        }

        // Save is offered for every type except text and voice, but onMenuItemClick only saves
        // image and custom bodies; for any other type it just hides the progress bar again.
        if (message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.VOICE ) {
            helper.findItemVisible(R.id.action_chat_save, false);
        } else {
            helper.findItemVisible(R.id.action_chat_save, true);
        }

        // For uploaded-video messages, delete shows only when IS_SEND_FINISH is true or the status
        // is FAIL. generateVideoMessage sets the flag to false with status SUCCESS, so a fresh
        // video cannot be deleted until the flag becomes true.
        if (message.getType() == EMMessage.Type.CUSTOM
                && message.getBooleanAttribute("remote_video", false)) {
                boolean isSendFinish = message.getBooleanAttribute("IS_SEND_FINISH", false);
                helper.findItemVisible(R.id.action_chat_delete, isSendFinish
                        || message.status() == EMMessage.Status.FAIL); // 消息发送结束，或者失败的时候才能删
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        // Delete and recall return true to mark the click as handled; the save branch falls
        // through to return false.
        if (item.getItemId() == R.id.action_chat_delete) {
            showDeleteDialog(message);
            return true;
        } else if (item.getItemId() == R.id.action_chat_recall) {

            // Same merge-status ban check as the album button; banned users get a toast and no
            // recall.
            if (!AppUtils.isNullOrEmpty(UserRepository.getInstance().getMe().getMergeStatus()) && UserRepository.getInstance().getMe().getMergeStatus().equals("BAN_ALL_ACTIVITIES")){
                Toast.makeText(getContext(), getResources().getString(R.string.ban_all_activities), Toast.LENGTH_SHORT).show();
            }else {
                chatLayout.recallMessage(message);
            }
            return true;
        } else if (item.getItemId() == R.id.action_chat_save) {
            // The bar is shown before the download starts; the Glide callbacks in
            // saveImageUrlToGallery hide it again.
            progressBar.setVisibility(View.VISIBLE);
            if (message.getType() == EMMessage.Type.IMAGE) {
                EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
                // The image is fetched from its remote URL, not from any local copy.
                String remoteUrl = imgBody.getRemoteUrl();
                saveImageUrlToGallery(getActivity(), remoteUrl, true);
            } else if (message.getBody() instanceof EMCustomMessageBody) {
                // A custom message that reaches the save action has its body read as a custom
                // body. VIDEO_URL is read from the params that generateVideoMessage writes.
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                Map<String, String> params = body.getParams();
                String videoUrl = params.get("VIDEO_URL");
                saveImageUrlToGallery(getActivity(), videoUrl, false);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
        return false;
    }


    /**
     * 保存图片的URL到相册
     */
    public void saveImageUrlToGallery(Context context, String url, boolean isImg) {
        // downloadOnly with preload fetches the raw file into Glide's cache with no view target
        // and hands back a File instead of a decoded bitmap. Both callbacks return false, leaving
        // Glide's own handling in place.
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // On a failed download the user sees a failure toast and the progress bar
                        // is hidden; nothing is written.
                        Toast.makeText(context, context.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // The success toast is shown before the copy runs.
                        Toast.makeText(context, context.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                        // The target name is getPath's value joined directly with the current
                        // millis and an extension, for example 1234567890123.png, so the returned
                        // path must already end with a separator.
                        String path = ImageUtils.getPath(context);
                        String imgPath;
                        String f;
                        if (isImg) {
                            f = System.currentTimeMillis() + ".png";
                            imgPath = path + f;
                            ImageUtils.copyFile(resource.getPath(), imgPath);
                            ImageUtils.insertMediaPic(context, imgPath);
                        } else {
                            // Videos get an .mp4 name and are registered through
                            // insertVideoMediaPic with a File, while images go through
                            // insertMediaPic with the path string.
                            f = System.currentTimeMillis() + ".mp4";
                            imgPath = path + f;
                            XLog.e("filePath" + imgPath);
                            ImageUtils.copyFile(resource.getPath(), imgPath);
                            ImageUtils.insertVideoMediaPic(context, new File(imgPath));
                        }
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .preload();
    }

    private void showDeleteDialog(final EMMessage message) {
        // Deletes at once through chatLayout; no confirmation dialog is shown despite the method
        // name.
        chatLayout.deleteMessage(message);
    }

    private void showLabelDialog(final EMMessage message) {
    }

    private void showLabelDialog(final EMMessage message, String label) {
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        //消息框点击事件，demo这里不做覆盖，如需覆盖，return true
        return false;
    }

    @Override
    public boolean onBubbleLongClick(View v, EMMessage message) {
        //长按消息框事件，这里不做覆盖
        return false;
    }

    @Override
    public void onUserAvatarClick(String username) {
        //头像点击事件

        IMUserInfo imUserInfo =  IMUserRepository.getInstance().getIMUserInfo(username);
        if (imUserInfo == null){
            return;
        }
        String accountId = imUserInfo.getAccountId();

        if (TextUtils.isEmpty(accountId)){
            return;
        }
        AccountActivity.start(getActivity(), accountId, true);

    }

    @Override
    public void onUserAvatarLongClick(String username) {
        //头像长按事件
    }

    private String getUnSendMsg() {
        return "";
    }

    private void saveUnSendMsg(String msg) {

    }

    public void setOnFragmentInfoListener(OnFragmentInfoListener infoListener) {
        this.infoListener = infoListener;
    }
    /**
     * Lets the host activity receive chat errors and the other side's typing state without
     * reaching into chatLayout.
     */
    public interface OnFragmentInfoListener {
        void onChatError(int code, String errorMsg);
        void onOtherTyping(String info);
    }

    @Override
    public void recallSuccess(EMMessage message) {
        // Both recall outcomes close the dialog, and only if it is showing, so a null or already
        // closed dialog is left alone.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public void recallFail(int code, String error) {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with RESULT_OK and non-null data is handled. The type extra
        // defaults to 0 when missing, and any type other than 6 or 5 is ignored.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK
                && data != null) {
            int type = data.getIntExtra("PHOTO_PICKER_TYPE", 0);
            if (type == 6) {
                ArrayList<PhotoResult> images = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
                // Each picked image becomes its own image message, sent in list order.
                for (PhotoResult image : images) {
                    chatLayout.sendImageMessage(Uri.parse(image.getPath()));
                }
            } else if (type == 5) {
                VideoData videoData = data.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
                EMLog.d("onActivityResult", "发视频" + videoData.videoUrl);
                // The video message is appended locally and the list is refreshed, so it appears
                // before the upload starts. The conversation id and message id are passed with the
                // request so the upload result can be tied back to this message.
                EMMessage message = generateVideoMessage(videoData);
                chatLayout.getChatMessageListLayout().getConversation().appendMessage(message);
                chatLayout.getChatMessageListLayout().refreshToLatest();
                IMRequestVideoData requestVideoData = new IMRequestVideoData(conversationId, message.getMsgId(), videoData);
                IMVideoRepository.getInstance().sendVideo(requestVideoData);
            }
        }
    }

    @Override
    public void onSendSuccess(IMRequestVideoData requestVideoData) {
        // Refreshes the list so the video message shows its updated state after upload.
        chatLayout.getChatMessageListLayout().refreshMessages();
    }

    private EMMessage generateVideoMessage(VideoData video) {
        // Builds a CUSTOM message tagged with the remote_video attribute and the REMOTE_VIDEO
        // event, which onPreMenu uses to recognise video messages. Its status is set to SUCCESS
        // locally, while IS_SEND_FINISH false marks the upload as pending.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        message.setAttribute("remote_video", true);
        EMCustomMessageBody body = new EMCustomMessageBody("REMOTE_VIDEO");
        message.addBody(body);
        message.setTo(conversationId);
        message.setStatus(EMMessage.Status.SUCCESS);
        HashMap<String, String> params = new HashMap<>();
        // LOCAL_VIDEO_URL and VIDEO_URL both start as the picked video's url, and VIDEO_URL is
        // what the save action downloads. Numbers are stored as strings through + "", so a width
        // of 1080 becomes "1080".
        params.put("LOCAL_VIDEO_URL", video.videoUrl);
        params.put("VIDEO_URL", video.videoUrl);
        params.put("VIDEO_WIDTH", video.width + "");
        params.put("VIDEO_HEIGHT", video.height + "");
        params.put("VIDEO_DURATION", video.duration + "");
        // 开始结束时间
        params.put("VIDEO_START_DURATION", video.start + "");
        params.put("VIDEO_END_DURATION", video.end + "");
        // 裁剪
        params.put("VIDEO_CUT_START_X", video.startPercentX + "");
        params.put("VIDEO_CUT_END_X", video.endPercentX + "");
        params.put("VIDEO_CUT_START_Y", video.startPercentY + "");
        params.put("VIDEO_CUT_END_Y", video.endPercentY + "");
        params.put("VIDEO_CUT_TYPE", video.cropType);
        // 是否静音
        params.put("VIDEO_IS_MUTE", video.isMuted + "");

        // Written as false here; the delete entry stays hidden until this attribute turns true or
        // the message status becomes FAIL.
        message.setAttribute("IS_SEND_FINISH", false);
        body.setParams(params);
        return message;
    }
    @Override
    public void onSendError(IMRequestVideoData requestVideoData) {
        // Logs the upload error's message and then refreshes the list so the message reflects the
        // failure.
        XLog.e("Send message error:%s",requestVideoData.getTeamCircleGeneralThrowable().getMessage());
        chatLayout.getChatMessageListLayout().refreshMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops upload callbacks after the view is destroyed; the chatLayout null check guards the
        // mark-as-read call that follows.
        IMVideoRepository.getInstance().unRegisterSendVideoCallBack(this);
        //Mark message as read, you can also choose to do this.
        if (chatLayout != null)
            chatLayout.getChatMessageListLayout().getConversation().markAllMessagesAsRead();
    }
}
