// Stand-in for EaseIMKit's EaseChatFragment (renamed under sdk.im; not served under this name):
// the chat screen's fragment around an EaseChatLayout, reading conversationId and chatType from
// its arguments. Its extra actions pick a picture from the gallery or take one with the camera.
package com.melmefen.xkchrome.sdk.im.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.chat.EMMessage;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.OnChatLayoutListener;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.OnMenuChangeListener;
import com.melmefen.xkchrome.sdk.im.modules.menu.EasePopupWindowHelper;
import com.melmefen.xkchrome.sdk.im.modules.menu.MenuItemBean;
import com.melmefen.xkchrome.sdk.im.utils.EaseCommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EaseChatFragment extends Fragment implements OnChatLayoutListener, OnMenuChangeListener {
    private static final int REQUEST_CODE_LOCAL = 2;
    private static final int REQUEST_CODE_CAMERA = 3;

    protected FragmentActivity mContext;
    protected EaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType;
    protected String historyMsgId;
    protected boolean isRoaming;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        conversationId = args.getString("conversationId");
        chatType = args.getInt("chatType", EaseCommonUtils.CHATTYPE_SINGLE);
        historyMsgId = args.getString("history_msg_id");
        isRoaming = args.getBoolean("isRoaming", false);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        chatLayout = findViewById(R.id.layout_chat);
        chatLayout.init(conversationId, chatType);
    }

    public void initListener() {
        chatLayout.setOnChatLayoutListener(this);
        chatLayout.setOnPopupWindowItemClickListener(this);
    }

    public void initData() {
        chatLayout.loadDefaultData();
    }

    protected <T extends View> T findViewById(int id) {
        return requireView().findViewById(id);
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public boolean onBubbleLongClick(View v, EMMessage message) {
        return false;
    }

    @Override
    public void onUserAvatarClick(String username) {
    }

    @Override
    public void onUserAvatarLongClick(String username) {
    }

    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        if (itemId == R.id.extend_item_picture) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_LOCAL);
        } else if (itemId == R.id.extend_item_take_picture) {
            // No output file is passed, so the camera app returns only a small preview bitmap in
            // the result. EaseIMKit passes a file so that the full picture is kept.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onChatError(int code, String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOtherTyping(String action) {
    }

    @Override
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v) {
    }

    @Override
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        return false;
    }

    /** No translation service is part of this chat, so no translation can fail; a hook to override. */
    public void translateMessageFail(EMMessage message, int code, String error) {
    }

    /** Sends the picture picked in the gallery, or the camera's picture (its preview bitmap). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
            chatLayout.sendImageMessage(data.getData());
        } else if (requestCode == REQUEST_CODE_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File file = new File(mContext.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            chatLayout.sendImageMessage(Uri.fromFile(file));
        }
    }
}
