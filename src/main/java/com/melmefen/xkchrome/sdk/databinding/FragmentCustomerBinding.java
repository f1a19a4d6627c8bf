/*
 * Inflates or wraps the fragment_customer layout and keeps references to nine views inside its
 * FrameLayout root. Both inflate overloads pass the inflated root to bind. bind looks each id up
 * in a fixed order and then either builds the binding through the private constructor or throws,
 * naming the first id it could not find. Once an instance exists, every public field is final and
 * non-null, so callers read views from the fields instead of searching the tree again.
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

public final class FragmentCustomerBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as FrameLayout; bind casts
   * the view it is given to this type before storing it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every public field below, this is set once from the view bind found under the matching id
   * and cannot be null after construction.
   */
  @NonNull
  public final AddCommentView addCommentView;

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
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private FragmentCustomerBinding(@NonNull FrameLayout rootView,
      @NonNull AddCommentView addCommentView, @NonNull View clickToQuitEdit,
      @NonNull LinearLayout commentLayout, @NonNull NetworkErrorView networkError,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SearchResultRecyclerView searchResult,
      @NonNull TextViewRegular tvShareJsonDownloadTips, @NonNull TextViewRegular tvToastTips) {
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
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // root from the parent without adding it, and keeps the returned view the layout root that
    // bind expects; attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_customer, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set for the error message.
    int id;
    // Lookups run in field order, so if network_error and search_result were both absent, only
    // network_error would be named in the exception.
    missingId: {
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

      // Reached only when all nine lookups succeeded; the cast requires the view passed to bind to
      // be a FrameLayout, otherwise a ClassCastException is thrown here.
      return new FragmentCustomerBinding((FrameLayout) rootView, addCommentView, clickToQuitEdit,
          commentLayout, networkError, recyclerView, refreshLayout, searchResult,
          tvShareJsonDownloadTips, tvToastTips);
    }
    // getResourceName gives the package:type/entry form, so a missing comment_layout produces a
    // message ending in id/comment_layout, prefixed by the package.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception also propagates out of both inflate overloads, since they return bind's result
    // directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
