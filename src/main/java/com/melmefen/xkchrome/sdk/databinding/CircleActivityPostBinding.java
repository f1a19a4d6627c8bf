/*
 * Binds the circle_activity_post layout, whose root is a LinearLayout, to typed fields covering
 * eleven looked-up child views plus the root itself. Callers inflate through an inflate overload,
 * which passes the root to bind, or call bind directly on an existing root. bind fills the fields
 * in a fixed order and constructs the instance only if every lookup succeeds. The first missing ID
 * stops the process with a NullPointerException that names it.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.AddCommentView;
import com.melmefen.xkchrome.sdk.view.AnimatedStripe;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances come only from bind because the constructor is private, so all twelve public fields
 * are non-null in any instance.
 */
public final class CircleActivityPostBinding implements ViewBinding {
  /**
   * Root passed to bind and cast to LinearLayout; the same object is also stored in llRootView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actions;

  @NonNull
  public final FrameLayout addCommentReplyLayout;

  @NonNull
  public final TextViewRegular addCommentReplyText;

  @NonNull
  public final AddCommentView addCommentView;

  @NonNull
  public final AnimatedStripe animation;

  /**
   * Not looked up by ID: bind assigns it from the root, so it is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SearchResultRecyclerView searchResult;

  @NonNull
  public final TextViewRegular tvShareJsonDownloadTips;

  @NonNull
  public final TextViewBold tvTitle;

  @NonNull
  public final TextViewRegular tvToastTips;

  /**
   * Only stores its arguments; the checks that make them non-null live in bind.
   */
  private CircleActivityPostBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout actions,
      @NonNull FrameLayout addCommentReplyLayout, @NonNull TextViewRegular addCommentReplyText,
      @NonNull AddCommentView addCommentView, @NonNull AnimatedStripe animation,
      @NonNull LinearLayout llRootView, @NonNull NestedScrollView nestedScrollView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SearchResultRecyclerView searchResult,
      @NonNull TextViewRegular tvShareJsonDownloadTips, @NonNull TextViewBold tvTitle,
      @NonNull TextViewRegular tvToastTips) {
    this.rootView = rootView;
    this.actions = actions;
    this.addCommentReplyLayout = addCommentReplyLayout;
    this.addCommentReplyText = addCommentReplyText;
    this.addCommentView = addCommentView;
    this.animation = animation;
    this.llRootView = llRootView;
    this.nestedScrollView = nestedScrollView;
    this.refreshLayout = refreshLayout;
    this.searchResult = searchResult;
    this.tvShareJsonDownloadTips = tvShareJsonDownloadTips;
    this.tvTitle = tvTitle;
    this.tvToastTips = tvToastTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout's own root is returned; the parent only
    // shapes the root's layout params until the manual addView below.
    View root = inflater.inflate(R.layout.circle_activity_post, parent, false);
    // Calling with true and a null parent fails at parent.addView, so a parent is required
    // whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Besides having every looked-up ID, the root must be a LinearLayout, because it is cast both
   * for llRootView and in the constructor call.
   */
  @NonNull
  public static CircleActivityPostBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the view that was not found.
    int id;
    // Labeled block: any miss breaks to the throw below, and the return inside is the only
    // successful exit.
    missingId: {
      id = R.id.actions;
      FrameLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.add_comment_reply_layout;
      FrameLayout addCommentReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCommentReplyLayout == null) {
        break missingId;
      }

      id = R.id.add_comment_reply_text;
      TextViewRegular addCommentReplyText = ViewBindings.findChildViewById(rootView, id);
      if (addCommentReplyText == null) {
        break missingId;
      }

      id = R.id.add_comment_view;
      AddCommentView addCommentView = ViewBindings.findChildViewById(rootView, id);
      if (addCommentView == null) {
        break missingId;
      }

      id = R.id.animation;
      AnimatedStripe animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      // Taken directly from the root rather than searched for; this cast runs mid-sequence, so a
      // root that is not a LinearLayout throws ClassCastException here, after the first five
      // lookups have passed.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The lookup's result type is inferred from the variable, so a view with this ID but not a
      // SmartRefreshLayout throws ClassCastException instead of the missing-view error.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_result;
      SearchResultRecyclerView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.tvShareJsonDownloadTips;
      TextViewRegular tvShareJsonDownloadTips = ViewBindings.findChildViewById(rootView, id);
      if (tvShareJsonDownloadTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextViewBold tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last of the eleven lookups; a failure anywhere earlier means this line never runs, and the
      // earlier ID is reported.
      id = R.id.tvToastTips;
      TextViewRegular tvToastTips = ViewBindings.findChildViewById(rootView, id);
      if (tvToastTips == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new CircleActivityPostBinding((LinearLayout) rootView, actions, addCommentReplyLayout,
          addCommentReplyText, addCommentView, animation, llRootView, nestedScrollView,
          refreshLayout, searchResult, tvShareJsonDownloadTips, tvTitle, tvToastTips);
    }
    // Turns the numeric ID into its resource name, for example one ending in id/tvTitle, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
