/*
 * Binds the activity_post layout, whose root is a LinearLayout, to thirteen typed views. Twelve
 * are children found by id; the thirteenth, llRootView, is the root itself. inflate builds the
 * tree and calls bind. bind resolves ids in a fixed order, casts each result to its field type,
 * and either calls the private constructor or throws a NullPointerException naming the first
 * missing id. Each id in the XML must carry the declared class, such as SmartRefreshLayout,
 * NestedScrollView or AddCommentView, or the typed assignment in bind fails.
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

public final class ActivityPostBinding implements ViewBinding {
  /**
   * The same object as llRootView; both come from the view passed to bind.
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
   * Not a separate child: bind stores the root view here, so llRootView and getRoot return the
   * same LinearLayout.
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
  public final TextViewRegular tip;

  @NonNull
  public final TextViewRegular tvShareJsonDownloadTips;

  @NonNull
  public final TextViewBold tvTitle;

  @NonNull
  public final TextViewRegular tvToastTips;

  /**
   * Receives the same reference for rootView and llRootView and stores both without checks.
   */
  private ActivityPostBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout actions,
      @NonNull FrameLayout addCommentReplyLayout, @NonNull TextViewRegular addCommentReplyText,
      @NonNull AddCommentView addCommentView, @NonNull AnimatedStripe animation,
      @NonNull LinearLayout llRootView, @NonNull NestedScrollView nestedScrollView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SearchResultRecyclerView searchResult,
      @NonNull TextViewRegular tip, @NonNull TextViewRegular tvShareJsonDownloadTips,
      @NonNull TextViewBold tvTitle, @NonNull TextViewRegular tvToastTips) {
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
    this.tip = tip;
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
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root gets no layout params from its XML attributes at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root is returned. parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.activity_post, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a later missing-view failure leaves the root already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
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

      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so the root is taken by cast here. If rootView is not a LinearLayout, this throws
      // ClassCastException before the remaining lookups. id is left unchanged because no lookup
      // happens.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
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

      id = R.id.tip;
      TextViewRegular tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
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

      id = R.id.tvToastTips;
      TextViewRegular tvToastTips = ViewBindings.findChildViewById(rootView, id);
      if (tvToastTips == null) {
        break missingId;
      }

      // rootView and llRootView are the same cast object, passed here in two positions.
      return new ActivityPostBinding((LinearLayout) rootView, actions, addCommentReplyLayout,
          addCommentReplyText, addCommentView, animation, llRootView, nestedScrollView,
          refreshLayout, searchResult, tip, tvShareJsonDownloadTips, tvTitle, tvToastTips);
    }
    // id holds the id that failed. For example, if only tv_toast_tips is absent, all eleven
    // earlier lookups pass and the message names tvToastTips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
