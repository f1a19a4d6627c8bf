/*
 * Gives typed access to the ease_fragment_chat_list layout: a RelativeLayout root holding an
 * EaseChatLayout and a ProgressBar. inflate creates the tree and calls bind, which resolves both
 * children by id in a fixed order before building the holder. If either child is missing, bind
 * throws a NullPointerException naming the first absent id it met, so a returned holder has both
 * fields set.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.modules.chat.EaseChatLayout;

public final class EaseFragmentChatListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final EaseChatLayout layoutChat;

  public final ProgressBar progress;

  private EaseFragmentChatListBinding(@NonNull RelativeLayout rootView,
      @NonNull EaseChatLayout layoutChat, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.layoutChat = layoutChat;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EaseFragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EaseFragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the branch below so the same bind call serves attached and detached
    // inflation.
    View root = inflater.inflate(R.layout.ease_fragment_chat_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EaseFragmentChatListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order and stop at the first failure; if both layout_chat and progress were
    // absent, the error would name only layout_chat.
    missingId: {
      id = R.id.layout_chat;
      EaseChatLayout layoutChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChat == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps it pointing at the view being checked, which is
      // what the throw below reports.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new EaseFragmentChatListBinding((RelativeLayout) rootView, layoutChat, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
