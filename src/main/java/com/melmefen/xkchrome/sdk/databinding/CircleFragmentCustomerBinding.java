/*
 * Gives typed access to the circle_fragment_customer layout: a FrameLayout root and nine child
 * views. These include a comment input, a network error view, a SmartRefreshLayout, a list, a
 * search result list and two tip text views. Both inflate overloads inflate the layout and pass
 * the root to bind. bind looks up each child in order and returns a binding only if all are
 * present; otherwise it throws NullPointerException naming the first missing id.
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
import com.melmefen.xkchrome.sdk.view.NetworkErrorView;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CircleFragmentCustomerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AddCommentView addCommentView;

  /**
   * Typed as a plain View, so any view class carrying this id satisfies the lookup.
   */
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

  private CircleFragmentCustomerBinding(@NonNull FrameLayout rootView,
      @NonNull AddCommentView addCommentView, @NonNull View clickToQuitEdit,
      @NonNull LinearLayout commentLayout, @NonNull NetworkErrorView networkError,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SearchResultRecyclerView searchResult,
      @NonNull TextViewRegular tvShareJsonDownloadTips,
      @NonNull TextViewRegular tvToastTips) {
    this.rootView = rootView;
    this.addCommentView = addCommentView;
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
  public static CircleFragmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params. addView attaches the
    // root afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.circle_fragment_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentCustomerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The order here decides which id is reported when more than one view is missing.
      id = R.id.add_comment_view;
      AddCommentView addCommentView = ViewBindings.findChildViewById(rootView, id);
      if (addCommentView == null) {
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

      // Runs only after all nine lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new CircleFragmentCustomerBinding((FrameLayout) rootView, addCommentView,
          clickToQuitEdit, commentLayout, networkError, recyclerView, refreshLayout, searchResult,
          tvShareJsonDownloadTips, tvToastTips);
    }
    // id still names the failed lookup. For example, if search_result is absent, the six lookups
    // before it pass, id is R.id.search_result, and getResourceName gives the text for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
