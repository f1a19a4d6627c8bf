/*
 * Wraps the inflated account layout in one object whose public final fields hold its ten child
 * views: an app bar, a tab strip, a view pager, a refresh layout, an error view, text views and an
 * image. Callers either use an inflate overload, which inflates the layout and hands the root to
 * bind, or call bind on a root they already hold. bind looks up each child by ID in a fixed order
 * and builds the object only when all ten are found; otherwise it throws, naming the first missing
 * ID.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.AnimatedStripe;
import com.melmefen.xkchrome.sdk.view.NetworkErrorView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.flyco.tablayout.CommonTabLayout;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is kept private and handed out only through getRoot; bind
   * casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actions;

  @NonNull
  public final ImageView addPost;

  @NonNull
  public final AnimatedStripe animation;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CommonTabLayout commonTabLayout;

  @NonNull
  public final NetworkErrorView networkError;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextViewRegular tip;

  @NonNull
  public final TextViewBold username;

  @NonNull
  public final ViewPager viewPager;

  private ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout actions,
      @NonNull ImageView addPost, @NonNull AnimatedStripe animation,
      @NonNull AppBarLayout appbarLayout, @NonNull CommonTabLayout commonTabLayout,
      @NonNull NetworkErrorView networkError, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull TextViewRegular tip, @NonNull TextViewBold username, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actions = actions;
    this.addPost = addPost;
    this.animation = animation;
    this.appbarLayout = appbarLayout;
    this.commonTabLayout = commonTabLayout;
    this.networkError = networkError;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tip = tip;
    this.username = username;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no container layout params and the
   * caller must add getRoot to the view tree itself.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater.inflate even when attachToParent is true. The parent then only
   * supplies layout params, and the returned view is the layout root rather than the parent.
   * Attaching is a separate addView step, so attachToParent true with a null parent throws
   * NullPointerException there.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one exit: each null result breaks out to the
    // throw below, and the return runs only when all ten views are found. For example, if actions
    // is found but add_post is not, id still holds R.id.add_post at the break, so the message
    // names add_post and the other eight lookups are skipped.
    missingId: {
      id = R.id.actions;
      FrameLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.add_post;
      ImageView addPost = ViewBindings.findChildViewById(rootView, id);
      if (addPost == null) {
        break missingId;
      }

      id = R.id.animation;
      AnimatedStripe animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.commonTabLayout;
      CommonTabLayout commonTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonTabLayout == null) {
        break missingId;
      }

      id = R.id.network_error;
      NetworkErrorView networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tip;
      TextViewRegular tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.username;
      TextViewBold username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast runs last, so a root that is not a LinearLayout fails with ClassCastException
      // only after every child has been found.
      return new ActivityAccountBinding((LinearLayout) rootView, actions, addPost, animation,
          appbarLayout, commonTabLayout, networkError, swipeRefreshLayout, tip, username, viewPager);
    }
    // Reached only through a break; getResourceName turns the failing numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
