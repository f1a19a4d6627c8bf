/*
 * Binds a FrameLayout-rooted layout to fifteen public fields: a FeedView plus a set of image,
 * frame, relative and text views. Inflate passes the new tree to bind, which looks up fourteen
 * children by id in a fixed order and throws at the first missing one. flRootView is not looked up
 * but taken from the root itself, so it and getRoot return the same object. A binding is built
 * only once every lookup has succeeded.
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

public final class FragmentCircleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addPost;

  @NonNull
  public final FeedView feedView;

  /**
   * Holds the same object as rootView, since bind assigns it from the root rather than from a
   * child lookup.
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

  /**
   * Parameters are positional and many share a type, so the argument order in bind must match this
   * list. Swapping two ImageViews would still compile but bind the wrong views.
   */
  private FragmentCircleBinding(@NonNull FrameLayout rootView, @NonNull ImageView addPost,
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
  public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. When attachToParent is true addView is called on it,
    // so it must be non-null then.
    View root = inflater.inflate(R.layout.fragment_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCircleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Fourteen lookups follow in this order. A tree lacking both feedView and logo reports
      // feedView, the earlier of the two.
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

      // flRootView is taken from the root rather than searched for, since the lookup only covers
      // descendants. A root that is not a FrameLayout throws ClassCastException here, before the
      // remaining lookups run.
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
      // The declared type must agree with the view in the layout, or the assignment throws
      // ClassCastException instead of breaking out with this id.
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

      // rootView is cast a second time for the root field; by now the earlier cast has already
      // shown it is a FrameLayout.
      return new FragmentCircleBinding((FrameLayout) rootView, addPost, feedView, flRootView, flStore,
          im, ivFavouriteThumb, ivIm, ivProfile, ivStore, logo, me, notificationIcon,
          notificationNumber, rlMessage, tvMessageNum);
    }
    // id holds the last id tried, which is the missing one, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
