/*
 * Turns the comment-post screen layout into typed view references. inflate builds the view tree
 * from R.layout.circle_activity_comment_post and passes its root to bind. bind resolves thirteen
 * child views by ID and gives them, with the LinearLayout root, to the private constructor.
 * Callers then use the public final fields and getRoot; none of them is reassigned after
 * construction. bind throws before constructing if any required child is absent, so every field of
 * a live instance is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.span.SpanTouchFixTextView;
import com.melmefen.xkchrome.sdk.view.AddCommentView;
import com.melmefen.xkchrome.sdk.view.AnimatedStripe;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewForAction;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The constructor is private, so bind is the only way to get an instance, and both inflate
 * overloads end in bind.
 */
public final class CircleActivityCommentPostBinding implements ViewBinding {
  /**
   * This is the top of the inflated tree, reached only through getRoot; the public fields below
   * all sit underneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addCommentReplyLayout;

  @NonNull
  public final TextViewRegular addCommentReplyText;

  @NonNull
  public final AddCommentView addCommentView;

  @NonNull
  public final AnimatedStripe animation;

  @NonNull
  public final FrameLayout close;

  @NonNull
  public final ImageView ivDefaultImageUrl;

  /**
   * This is a plain RecyclerView, while searchResult uses the SearchResultRecyclerView subclass,
   * so only searchResult exposes that subclass's methods.
   */
  @NonNull
  public final RecyclerView myCommentLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ConstraintLayout postRootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SearchResultRecyclerView searchResult;

  @NonNull
  public final SpanTouchFixTextView tvDescription;

  @NonNull
  public final TextViewForAction tvViewPost;

  /**
   * The constructor stores the views exactly as bind found them and does no lookups or checks of
   * its own, so the non-null guarantee rests on bind.
   */
  private CircleActivityCommentPostBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addCommentReplyLayout, @NonNull TextViewRegular addCommentReplyText,
      @NonNull AddCommentView addCommentView, @NonNull AnimatedStripe animation,
      @NonNull FrameLayout close, @NonNull ImageView ivDefaultImageUrl,
      @NonNull RecyclerView myCommentLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull ConstraintLayout postRootView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SearchResultRecyclerView searchResult, @NonNull SpanTouchFixTextView tvDescription,
      @NonNull TextViewForAction tvViewPost) {
    this.rootView = rootView;
    this.addCommentReplyLayout = addCommentReplyLayout;
    this.addCommentReplyText = addCommentReplyText;
    this.addCommentView = addCommentView;
    this.animation = animation;
    this.close = close;
    this.ivDefaultImageUrl = ivDefaultImageUrl;
    this.myCommentLayout = myCommentLayout;
    this.nestedScrollView = nestedScrollView;
    this.postRootView = postRootView;
    this.refreshLayout = refreshLayout;
    this.searchResult = searchResult;
    this.tvDescription = tvDescription;
    this.tvViewPost = tvViewPost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityCommentPostBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no layout params from a container
    // and is not attached. The caller must place getRoot() into a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityCommentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent only
    // supplies matching layout params here, and attaching is done by hand just below, so one path
    // covers both cases.
    View root = inflater.inflate(R.layout.circle_activity_comment_post, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout; any other type fails the cast at
   * construction with a ClassCastException. ViewBindings.findChildViewById searches beneath
   * rootView for each ID.
   */
  @NonNull
  public static CircleActivityCommentPostBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, while id still
    // holds the ID that was being searched. The order decides the message: if
    // add_comment_reply_text and close are both missing, the exception names
    // add_comment_reply_text, because it is looked up first.
    missingId: {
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

      id = R.id.close;
      FrameLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.ivDefaultImageUrl;
      ImageView ivDefaultImageUrl = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultImageUrl == null) {
        break missingId;
      }

      id = R.id.my_comment_layout;
      RecyclerView myCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCommentLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.postRootView;
      ConstraintLayout postRootView = ViewBindings.findChildViewById(rootView, id);
      if (postRootView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_result;
      SearchResultRecyclerView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SpanTouchFixTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvViewPost;
      TextViewForAction tvViewPost = ViewBindings.findChildViewById(rootView, id);
      if (tvViewPost == null) {
        break missingId;
      }

      // Execution reaches this point only after all thirteen lookups returned a view.
      return new CircleActivityCommentPostBinding((LinearLayout) rootView, addCommentReplyLayout,
          addCommentReplyText, addCommentView, animation, close, ivDefaultImageUrl, myCommentLayout,
          nestedScrollView, postRootView, refreshLayout, searchResult, tvDescription, tvViewPost);
    }
    // id is the ID whose lookup broke out of the block. getResourceName turns it into a
    // package:type/name string, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
