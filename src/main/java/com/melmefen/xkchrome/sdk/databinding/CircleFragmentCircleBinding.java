/*
 * Gives typed access to the circle_fragment_circle layout: a FrameLayout root plus fourteen child
 * views, including a FeedView, image views, and text views for notification and message counts.
 * The inflate overloads inflate the layout and hand the root to bind. bind resolves children in a
 * fixed order and stops at the first one it cannot find, throwing NullPointerException with that
 * view's resource name. flRootView is not looked up; it is the root itself, so it and getRoot()
 * return the same object. The private constructor sets every field once, and the binding never
 * reassigns them.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.ui.FeedView;

public final class CircleFragmentCircleBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same reference as flRootView, since bind passes the cast root for
   * both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addPost;

  @NonNull
  public final FeedView feedView;

  /**
   * Exposes the root publicly as a FrameLayout; no separate child view backs it.
   */
  @NonNull
  public final FrameLayout flRootView;

  @NonNull
  public final FrameLayout flStore;

  @NonNull
  public final FrameLayout im;

  @NonNull
  public final ImageView ivFavouriteThumb;

  @NonNull
  public final ImageView ivIm;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivStore;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout me;

  @NonNull
  public final RelativeLayout notificationIcon;

  @NonNull
  public final TextView notificationNumber;

  @NonNull
  public final RelativeLayout rlMessage;

  @NonNull
  public final TextView tvMessageNum;

  private CircleFragmentCircleBinding(@NonNull FrameLayout rootView, @NonNull ImageView addPost,
      @NonNull FeedView feedView, @NonNull FrameLayout flRootView, @NonNull FrameLayout flStore,
      @NonNull FrameLayout im, @NonNull ImageView ivFavouriteThumb, @NonNull ImageView ivIm,
      @NonNull ImageView ivProfile, @NonNull ImageView ivStore, @NonNull ImageView logo,
      @NonNull FrameLayout me, @NonNull RelativeLayout notificationIcon,
      @NonNull TextView notificationNumber, @NonNull RelativeLayout rlMessage,
      @NonNull TextView tvMessageNum) {
    this.rootView = rootView;
    this.addPost = addPost;
    this.feedView = feedView;
    this.flRootView = flRootView;
    this.flStore = flStore;
    this.im = im;
    this.ivFavouriteThumb = ivFavouriteThumb;
    this.ivIm = ivIm;
    this.ivProfile = ivProfile;
    this.ivStore = ivStore;
    this.logo = logo;
    this.me = me;
    this.notificationIcon = notificationIcon;
    this.notificationNumber = notificationNumber;
    this.rlMessage = rlMessage;
    this.tvMessageNum = tvMessageNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleFragmentCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the parent only supplies layout params. Attaching
    // happens through addView, which throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.circle_fragment_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentCircleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent only the earliest one is
      // reported.
      id = R.id.add_post;
      ImageView addPost = ViewBindings.findChildViewById(rootView, id);
      if (addPost == null) {
        break missingId;
      }

      id = R.id.feedView;
      FeedView feedView = ViewBindings.findChildViewById(rootView, id);
      if (feedView == null) {
        break missingId;
      }

      // Cast without a lookup, so flRootView can never be the reported missing view. A root that
      // is not a FrameLayout throws ClassCastException here, before flStore and the later views
      // are checked.
      FrameLayout flRootView = (FrameLayout) rootView;

      id = R.id.flStore;
      FrameLayout flStore = ViewBindings.findChildViewById(rootView, id);
      if (flStore == null) {
        break missingId;
      }

      id = R.id.im;
      FrameLayout im = ViewBindings.findChildViewById(rootView, id);
      if (im == null) {
        break missingId;
      }

      id = R.id.ivFavouriteThumb;
      ImageView ivFavouriteThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivFavouriteThumb == null) {
        break missingId;
      }

      id = R.id.ivIm;
      ImageView ivIm = ViewBindings.findChildViewById(rootView, id);
      if (ivIm == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivStore;
      ImageView ivStore = ViewBindings.findChildViewById(rootView, id);
      if (ivStore == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.me;
      FrameLayout me = ViewBindings.findChildViewById(rootView, id);
      if (me == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      RelativeLayout notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_number;
      TextView notificationNumber = ViewBindings.findChildViewById(rootView, id);
      if (notificationNumber == null) {
        break missingId;
      }

      id = R.id.rlMessage;
      RelativeLayout rlMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageNum;
      TextView tvMessageNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNum == null) {
        break missingId;
      }

      // rootView and flRootView are the same object, passed twice so getRoot and the public field
      // share one reference.
      return new CircleFragmentCircleBinding((FrameLayout) rootView, addPost, feedView, flRootView,
          flStore, im, ivFavouriteThumb, ivIm, ivProfile, ivStore, logo, me, notificationIcon,
          notificationNumber, rlMessage, tvMessageNum);
    }
    // id is left at the lookup that failed. For example, if notification_icon is absent, the
    // earlier twelve lookups pass, id is R.id.notification_icon, and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
