/*
 * Wraps the inflated feed-component layout, whose root is a FrameLayout, and exposes its ten child
 * views as final fields so callers need no lookups of their own. Either inflate overload builds
 * the view and passes it to bind; bind can also be called directly on a view inflated elsewhere.
 * bind finds every child by id in a fixed order and hands them all to the private constructor. If
 * any child is absent, bind throws instead of returning a partly filled binding, and a built
 * binding never changes its references.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.AddCommentView;
import com.melmefen.xkchrome.sdk.view.AnimatedStripe;
import com.melmefen.xkchrome.sdk.view.NetworkErrorView;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewFeedComponentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the passed view to FrameLayout
   * before storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AddCommentView addCommentView;

  @NonNull
  public final AnimatedStripe animation;

  @NonNull
  public final View clickToQuitEdit;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final NetworkErrorView networkError;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SearchResultRecyclerView searchResult;

  @NonNull
  public final TextViewRegular tvShareJsonDownloadTips;

  @NonNull
  public final TextViewRegular tvToastTips;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private ViewFeedComponentBinding(@NonNull FrameLayout rootView,
      @NonNull AddCommentView addCommentView, @NonNull AnimatedStripe animation,
      @NonNull View clickToQuitEdit, @NonNull LinearLayout commentLayout,
      @NonNull NetworkErrorView networkError, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SearchResultRecyclerView searchResult,
      @NonNull TextViewRegular tvShareJsonDownloadTips, @NonNull TextViewRegular tvToastTips) {
    this.rootView = rootView;
    this.addCommentView = addCommentView;
    this.animation = animation;
    this.clickToQuitEdit = clickToQuitEdit;
    this.commentLayout = commentLayout;
    this.networkError = networkError;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchResult = searchResult;
    this.tvShareJsonDownloadTips = tvShareJsonDownloadTips;
    this.tvToastTips = tvToastTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, and with attachToParent true the parent must not be null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_feed_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedComponentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id left in "id".
    int id;
    // Lookups run in the order of the fields. If, for example, comment_layout is absent, id still
    // holds R.id.comment_layout when the break leaves the block, and the later views are never
    // searched.
    missingId: {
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

      id = R.id.click_to_quit_edit;
      View clickToQuitEdit = ViewBindings.findChildViewById(rootView, id);
      if (clickToQuitEdit == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.network_error;
      NetworkErrorView networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.tvShareJsonDownloadTips;
      TextViewRegular tvShareJsonDownloadTips = ViewBindings.findChildViewById(rootView, id);
      if (tvShareJsonDownloadTips == null) {
        break missingId;
      }

      id = R.id.tvToastTips;
      TextViewRegular tvToastTips = ViewBindings.findChildViewById(rootView, id);
      if (tvToastTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a FrameLayout, even when every
      // child was found.
      return new ViewFeedComponentBinding((FrameLayout) rootView, addCommentView, animation,
          clickToQuitEdit, commentLayout, networkError, recyclerView, refreshLayout, searchResult,
          tvShareJsonDownloadTips, tvToastTips);
    }
    // Reached only after a break; getResourceName turns the numeric id into its package:type/name
    // form so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
