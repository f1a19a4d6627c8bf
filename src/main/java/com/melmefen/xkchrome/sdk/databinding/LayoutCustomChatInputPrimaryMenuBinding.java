/*
 * Binds a chat input bar layout, whose root is a LinearLayout, to typed fields. Callers get its
 * press-to-speak frame, text entry, album and voice icons and voice tip text without doing their
 * own lookups. Both inflate overloads end in bind, and callers can also call bind directly on a
 * view they already inflated. bind resolves six child ids in a fixed order and throws a
 * NullPointerException naming the first absent one, so a binding exists only when every field is
 * set.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.modules.chat.EaseInputEditText;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class LayoutCustomChatInputPrimaryMenuBinding implements ViewBinding {

  /**
   * Outer view of the inflated layout, handed back by getRoot; llRootView holds the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnPressToSpeak;

  @NonNull
  public final FrameLayout edittextLayout;

  @NonNull
  public final EaseInputEditText etSendMessage;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final TextViewRegular tvVoiceTips;

  private LayoutCustomChatInputPrimaryMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnPressToSpeak, @NonNull FrameLayout edittextLayout,
      @NonNull EaseInputEditText etSendMessage, @NonNull ImageView ivAlbum,
      @NonNull ImageView ivVoice, @NonNull LinearLayout llRootView,
      @NonNull TextViewRegular tvVoiceTips) {
    this.rootView = rootView;
    this.btnPressToSpeak = btnPressToSpeak;
    this.edittextLayout = edittextLayout;
    this.etSendMessage = etSendMessage;
    this.ivAlbum = ivAlbum;
    this.ivVoice = ivVoice;
    this.llRootView = llRootView;
    this.tvVoiceTips = tvVoiceTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomChatInputPrimaryMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomChatInputPrimaryMenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build the root's layout params from
    // it; adding happens on the next lines instead, and attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_custom_chat_input_primary_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomChatInputPrimaryMenuBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which the exception below then names.
    int id;
    missingId: {
      id = R.id.btn_press_to_speak;
      FrameLayout btnPressToSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnPressToSpeak == null) {
        break missingId;
      }

      id = R.id.edittext_layout;
      FrameLayout edittextLayout = ViewBindings.findChildViewById(rootView, id);
      if (edittextLayout == null) {
        break missingId;
      }

      id = R.id.etSendMessage;
      EaseInputEditText etSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (etSendMessage == null) {
        break missingId;
      }

      id = R.id.ivAlbum;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.ivVoice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      // llRootView needs no lookup because it is the root itself. This cast requires a
      // LinearLayout root and runs before the tvVoiceTips lookup, so a wrong root type throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.tvVoiceTips;
      TextViewRegular tvVoiceTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTips == null) {
        break missingId;
      }

      return new LayoutCustomChatInputPrimaryMenuBinding((LinearLayout) rootView, btnPressToSpeak,
          edittextLayout, etSendMessage, ivAlbum, ivVoice, llRootView, tvVoiceTips);
    }
    // For example, if only ivAlbum is absent, id still holds R.id.ivAlbum from its last
    // assignment, so the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
