/*
 * Wraps the activity_imuser_detail layout in an object whose fields point straight at its views,
 * so callers do not have to look each view up again. Callers get an instance from inflate, which
 * builds the layout and passes its root to bind, or from bind on a view they have already
 * inflated. bind looks up twelve child views by ID in a fixed order and stops at the first one
 * that is missing, throwing an exception that names it. The constructor runs only after every
 * lookup has succeeded, so no public field of an instance is null.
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivityImuserDetailBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and returned by getRoot; bind casts it to LinearLayout, so a
   * layout whose top element is another type fails with a ClassCastException once all lookups have
   * passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivSticky;

  @NonNull
  public final LinearLayout llBrowserMedia;

  @NonNull
  public final LinearLayout llClearHistory;

  @NonNull
  public final LinearLayout llMuteNotification;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final LinearLayout llUserDetail;

  @NonNull
  public final TextViewRegular tvUsername;

  @NonNull
  public final TextViewBold username;

  /**
   * Private, so bind is the only way to build an instance, and bind checks each view for null
   * first; the constructor only stores the views.
   */
  private ActivityImuserDetailBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flTitle,
      @NonNull CircleImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivMute,
      @NonNull ImageView ivSticky, @NonNull LinearLayout llBrowserMedia,
      @NonNull LinearLayout llClearHistory, @NonNull LinearLayout llMuteNotification,
      @NonNull LinearLayout llSearchHistory, @NonNull LinearLayout llUserDetail,
      @NonNull TextViewRegular tvUsername, @NonNull TextViewBold username) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivMute = ivMute;
    this.ivSticky = ivSticky;
    this.llBrowserMedia = llBrowserMedia;
    this.llClearHistory = llClearHistory;
    this.llMuteNotification = llMuteNotification;
    this.llSearchHistory = llSearchHistory;
    this.llUserDetail = llUserDetail;
    this.tvUsername = tvUsername;
    this.username = username;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the inflater has no parent from which to build layout
   * params for the root.
   */
  @NonNull
  public static ActivityImuserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches afterwards, so bind receives the layout's
   * own root and not the parent; parent is still passed so the inflater can build layout params
   * for the root. If attachToParent is true, parent must not be null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityImuserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_imuser_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so when a lookup returns null and break leaves the labeled
   * block, id still holds the ID that failed. Example: if flTitle, ivAvatar and ivBack are found
   * but ivMute is not, the block exits with id equal to R.id.ivMute and the message ends in
   * id/ivMute; the IDs after it are never checked.
   */
  @NonNull
  public static ActivityImuserDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flTitle;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ivSticky;
      ImageView ivSticky = ViewBindings.findChildViewById(rootView, id);
      if (ivSticky == null) {
        break missingId;
      }

      id = R.id.llBrowserMedia;
      LinearLayout llBrowserMedia = ViewBindings.findChildViewById(rootView, id);
      if (llBrowserMedia == null) {
        break missingId;
      }

      id = R.id.llClearHistory;
      LinearLayout llClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (llClearHistory == null) {
        break missingId;
      }

      id = R.id.llMuteNotification;
      LinearLayout llMuteNotification = ViewBindings.findChildViewById(rootView, id);
      if (llMuteNotification == null) {
        break missingId;
      }

      id = R.id.llSearchHistory;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.llUserDetail;
      LinearLayout llUserDetail = ViewBindings.findChildViewById(rootView, id);
      if (llUserDetail == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextViewRegular tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.username;
      TextViewBold username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have returned a view.
      return new ActivityImuserDetailBinding((LinearLayout) rootView, flTitle, ivAvatar, ivBack,
          ivMute, ivSticky, llBrowserMedia, llClearHistory, llMuteNotification, llSearchHistory,
          llUserDetail, tvUsername, username);
    }
    // Turns the numeric ID into its resource name for a readable message; this local variable and
    // the block label share a name, but Java keeps labels and variables apart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
