/*
 * Holds typed references to the views of the circle_activity_imuser_detail layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * of the twelve required children by ID and hands them to the private constructor, so any instance
 * it returns has every child field set. If a child is absent, bind throws instead of returning a
 * partly filled object.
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

public final class CircleActivityImuserDetailBinding implements ViewBinding {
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

  /**
   * Not the same view as tvUsername. It is bound from R.id.username and typed TextViewBold, while
   * tvUsername comes from R.id.tvUsername as a TextViewRegular.
   */
  @NonNull
  public final TextViewBold username;

  /**
   * Private, so instances come only from bind, which has already rejected a null for every
   * argument.
   */
  private CircleActivityImuserDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flTitle, @NonNull CircleImageView ivAvatar, @NonNull ImageView ivBack,
      @NonNull ImageView ivMute, @NonNull ImageView ivSticky, @NonNull LinearLayout llBrowserMedia,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityImuserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is neither attached nor sized by a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityImuserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. That root is what bind needs. Attaching, when asked for, happens by hand on the next
    // lines.
    View root = inflater.inflate(R.layout.circle_activity_imuser_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityImuserDetailBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block while id still holds the ID just tried, and the
    // code after the block reports that ID. For example, if only ivMute is absent, four lookups
    // succeed, the fifth sets id to R.id.ivMute and breaks, and the message names ivMute. Lookups
    // run in this order, so when several views are missing only the first one is reported.
    missingId: {
      id = R.id.flTitle;
      @Nullable FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      @Nullable CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      @Nullable ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMute;
      @Nullable ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ivSticky;
      @Nullable ImageView ivSticky = ViewBindings.findChildViewById(rootView, id);
      if (ivSticky == null) {
        break missingId;
      }

      id = R.id.llBrowserMedia;
      @Nullable LinearLayout llBrowserMedia = ViewBindings.findChildViewById(rootView, id);
      if (llBrowserMedia == null) {
        break missingId;
      }

      id = R.id.llClearHistory;
      @Nullable LinearLayout llClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (llClearHistory == null) {
        break missingId;
      }

      id = R.id.llMuteNotification;
      @Nullable LinearLayout llMuteNotification = ViewBindings.findChildViewById(rootView, id);
      if (llMuteNotification == null) {
        break missingId;
      }

      id = R.id.llSearchHistory;
      @Nullable LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.llUserDetail;
      @Nullable LinearLayout llUserDetail = ViewBindings.findChildViewById(rootView, id);
      if (llUserDetail == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      @Nullable TextViewRegular tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.username;
      @Nullable TextViewBold username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, for instance when bind is
      // given the root of some other layout.
      return new CircleActivityImuserDetailBinding((LinearLayout) rootView, flTitle, ivAvatar,
          ivBack, ivMute, ivSticky, llBrowserMedia, llClearHistory, llMuteNotification,
          llSearchHistory, llUserDetail, tvUsername, username);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name, such
    // as "<package>:id/ivMute", which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
