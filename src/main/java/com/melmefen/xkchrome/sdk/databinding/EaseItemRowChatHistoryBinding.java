/*
 * Holds typed references to every view of the ease_item_row_chat_history layout, a
 * ConstraintLayout row with an avatar, name, message, time, state icon, unread counters, tag
 * container and divider. Either inflate overload creates the row and passes it to bind, which
 * resolves fourteen children by id in a fixed order and takes listIteaseLayout from the root
 * itself. A NullPointerException naming the missing id stops the build if any lookup fails, so
 * every field of a returned holder is non-null. Because the fields are final and public, a caller
 * reads them directly after binding.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.widget.EaseImageView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class EaseItemRowChatHistoryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * An EaseImageView, so the layout must declare this exact custom class for the avatar id, not a
   * plain ImageView.
   */
  public final EaseImageView avatar;

  /**
   * The same object as rootView, taken by a cast in bind rather than by a lookup.
   */
  public final ConstraintLayout listIteaseLayout;

  /**
   * display message mentioned you
   */
  public final TextView mentioned;

  /**
   * Both message and name use TextViewRegular, so the layout must declare that class at these ids.
   */
  public final TextViewRegular message;

  public final ImageView msgState;

  public final TextViewRegular name;

  /**
   * rlMuteUnread, rlTag and rlUnreadRight are RelativeLayouts that callers can show or hide as
   * whole groups.
   */
  public final RelativeLayout rlMuteUnread;

  public final RelativeLayout rlTag;

  public final RelativeLayout rlUnreadRight;

  /**
   * A RecyclerView nested in the row; it needs its own adapter and layout manager from the caller
   * before it shows anything.
   */
  public final RecyclerView rvUserTag;

  public final TextView time;

  /**
   * unread message count
   */
  public final TextView unreadMsgNumber;

  /**
   * unread right message count
   */
  public final TextView unreadMsgNumberRight;

  /**
   * Typed only as View, so no widget-specific methods are available through this field without a
   * cast.
   */
  public final View vSplit;

  /**
   * Typed as TextView, so the dot can carry text as well as a background.
   */
  public final TextView vUnreadDot;

  public final View viewBg;

  private EaseItemRowChatHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EaseImageView avatar, @NonNull ConstraintLayout listIteaseLayout,
      @NonNull TextView mentioned, @NonNull TextViewRegular message, @NonNull ImageView msgState,
      @NonNull TextViewRegular name, @NonNull RelativeLayout rlMuteUnread,
      @NonNull RelativeLayout rlTag, @NonNull RelativeLayout rlUnreadRight,
      @NonNull RecyclerView rvUserTag, @NonNull TextView time, @NonNull TextView unreadMsgNumber,
      @NonNull TextView unreadMsgNumberRight, @NonNull View vSplit, @NonNull TextView vUnreadDot,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.listIteaseLayout = listIteaseLayout;
    this.mentioned = mentioned;
    this.message = message;
    this.msgState = msgState;
    this.name = name;
    this.rlMuteUnread = rlMuteUnread;
    this.rlTag = rlTag;
    this.rlUnreadRight = rlUnreadRight;
    this.rvUserTag = rvUserTag;
    this.time = time;
    this.unreadMsgNumber = unreadMsgNumber;
    this.unreadMsgNumberRight = unreadMsgNumberRight;
    this.vSplit = vSplit;
    this.vUnreadDot = vUnreadDot;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EaseItemRowChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EaseItemRowChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below so one bind call serves both attached and detached
    // inflation.
    View root = inflater.inflate(R.layout.ease_item_row_chat_history, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EaseItemRowChatHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the listed order and stop at the first failure. For example, if rvUserTag and
    // time were both missing, the loop would break at rvUserTag and the error would name only that
    // id.
    missingId: {
      id = R.id.avatar;
      // The lookup searches below the root, not the root itself, which is why listIteaseLayout is
      // taken by a cast instead.
      EaseImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Throws ClassCastException if the row's root is not a ConstraintLayout; the same cast is
      // repeated for rootView in the constructor call.
      ConstraintLayout listIteaseLayout = (ConstraintLayout) rootView;

      id = R.id.mentioned;
      TextView mentioned = ViewBindings.findChildViewById(rootView, id);
      if (mentioned == null) {
        break missingId;
      }

      id = R.id.message;
      TextViewRegular message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.msg_state;
      ImageView msgState = ViewBindings.findChildViewById(rootView, id);
      if (msgState == null) {
        break missingId;
      }

      id = R.id.name;
      TextViewRegular name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rlMuteUnread;
      RelativeLayout rlMuteUnread = ViewBindings.findChildViewById(rootView, id);
      if (rlMuteUnread == null) {
        break missingId;
      }

      id = R.id.rlTag;
      RelativeLayout rlTag = ViewBindings.findChildViewById(rootView, id);
      if (rlTag == null) {
        break missingId;
      }

      id = R.id.rl_unread_right;
      RelativeLayout rlUnreadRight = ViewBindings.findChildViewById(rootView, id);
      if (rlUnreadRight == null) {
        break missingId;
      }

      id = R.id.rvUserTag;
      RecyclerView rvUserTag = ViewBindings.findChildViewById(rootView, id);
      if (rvUserTag == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unread_msg_number;
      TextView unreadMsgNumber = ViewBindings.findChildViewById(rootView, id);
      if (unreadMsgNumber == null) {
        break missingId;
      }

      id = R.id.unread_msg_number_right;
      TextView unreadMsgNumberRight = ViewBindings.findChildViewById(rootView, id);
      if (unreadMsgNumberRight == null) {
        break missingId;
      }

      // Both vSplit and viewBg are looked up as plain View, so any widget type at these ids is
      // accepted.
      id = R.id.vSplit;
      View vSplit = ViewBindings.findChildViewById(rootView, id);
      if (vSplit == null) {
        break missingId;
      }

      id = R.id.vUnreadDot;
      TextView vUnreadDot = ViewBindings.findChildViewById(rootView, id);
      if (vUnreadDot == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null views.
      return new EaseItemRowChatHistoryBinding((ConstraintLayout) rootView, avatar,
          listIteaseLayout, mentioned, message, msgState, name, rlMuteUnread, rlTag, rlUnreadRight,
          rvUserTag, time, unreadMsgNumber, unreadMsgNumberRight, vSplit, vUnreadDot, viewBg);
    }
    // Uses whichever id the last assignment left in place, which is the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
