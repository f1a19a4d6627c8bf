/*
 * Holds typed references to the views of the activity_comment_post layout, so callers reach them
 * without their own id lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up thirteen child views in a fixed order and builds the immutable binding only when every
 * one is present; otherwise it throws, naming the first missing id. The root must be a
 * LinearLayout, since bind casts it to that type.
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

public final class ActivityCommentPostBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns the same view bind received,
   * already cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the view that bind found under the matching id in the layout;
   * all are final and set once in the constructor, so a binding never mixes views from two
   * inflations.
   */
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
   * Private, so the only way to get an instance is through bind, which has already checked that
   * none of these arguments is null.
   */
  private ActivityCommentPostBinding(@NonNull LinearLayout rootView,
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

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into LayoutParams and
   * the view is left unattached.
   */
  @NonNull
  public static ActivityCommentPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root rather than
    // parent; bind needs that root both to search below it and to cast it. Passing parent still
    // lets the inflater build matching LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_comment_post, parent, false);
    // Attaching is done by hand after inflation, which keeps the view handed to bind the same
    // whichever way the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds to an existing hierarchy whose root was inflated from activity_comment_post.
   */
  @NonNull
  public static ActivityCommentPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path with a single
    // break; execution can leave the block without returning only through such a break.
    missingId: {
      id = R.id.add_comment_reply_layout;
      // findChildViewById searches below rootView and returns null when no view has the id; its
      // generic result is cast to the declared local type, so a view of another class fails with
      // ClassCastException rather than the missing-view error.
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

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityCommentPostBinding((LinearLayout) rootView, addCommentReplyLayout,
          addCommentReplyText, addCommentView, animation, close, ivDefaultImageUrl, myCommentLayout,
          nestedScrollView, postRootView, refreshLayout, searchResult, tvDescription, tvViewPost);
    }
    // Example: if the first two lookups succeed and add_comment_view is absent, id still holds
    // R.id.add_comment_view, so getResourceName yields its full package:type/entry name for the
    // message and the later ten ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception instead of a null field, so every constructed
    // binding keeps its non-null contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
