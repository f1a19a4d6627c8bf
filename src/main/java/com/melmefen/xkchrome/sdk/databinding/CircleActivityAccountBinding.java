/*
 * Holds typed references to the nine required child views of the account screen, whose layout root
 * is a LinearLayout. Both inflate overloads end in bind, which looks up each id in a fixed order
 * and builds the binding only once every view is found. When a lookup fails, bind stops at that id
 * and throws a NullPointerException naming it. A layout that lacks one of these views therefore
 * fails at inflation rather than leaving a null field for later code.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.flyco.tablayout.CommonTabLayout;

public final class CircleActivityAccountBinding implements ViewBinding {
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
  public final TextViewBold username;

  @NonNull
  public final ViewPager viewPager;

  private CircleActivityAccountBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actions, @NonNull ImageView addPost, @NonNull AnimatedStripe animation,
      @NonNull AppBarLayout appbarLayout, @NonNull CommonTabLayout commonTabLayout,
      @NonNull NetworkErrorView networkError, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull TextViewBold username, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.actions = actions;
    this.addPost = addPost;
    this.animation = animation;
    this.appbarLayout = appbarLayout;
    this.commonTabLayout = commonTabLayout;
    this.networkError = networkError;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.username = username;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no LayoutParams from a container and is not attached, so the
    // caller must add it to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root rather than parent, while parent, if
    // given, still supplies LayoutParams. Attaching is done separately below, and attachToParent
    // true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.circle_activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the search, so after a break id still names the view that
    // failed, and all checks share the one throw below. Only the first missing view is reported:
    // if add_post and username are both absent, the message names add_post.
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

      // Reached only when all nine lookups returned views; the cast requires the layout root to be
      // a LinearLayout.
      return new CircleActivityAccountBinding((LinearLayout) rootView, actions, addPost, animation,
          appbarLayout, commonTabLayout, networkError, swipeRefreshLayout, username, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
