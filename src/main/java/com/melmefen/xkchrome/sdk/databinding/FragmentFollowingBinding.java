/*
 * Binds the fragment_following layout: a LinearLayout root with five required descendants of the
 * same types and ids that the followers binding uses. Callers get an instance from either inflate
 * overload, or from bind on a view that is already inflated. bind checks ids in field order and
 * throws on the first one absent, so a partly matching layout never yields a binding.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentFollowingBinding implements ViewBinding {
  /**
   * Root view handed back by getRoot; bind requires the view it receives to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNoResult;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextViewBold tvNoResultTips;

  /**
   * Fields are assigned in the order bind passes them, and every argument has already been checked
   * to be non-null.
   */
  private FragmentFollowingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llNoResult,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull TextViewBold tvNoResultTips) {
    this.rootView = rootView;
    this.llNoResult = llNoResult;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvNoResultTips = tvNoResultTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created detached and without
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, and the explicit addView below does the
    // attaching, so bind always receives the inflated layout root rather than the parent the
    // inflater would otherwise return.
    View root = inflater.inflate(R.layout.fragment_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set for the error message.
    int id;
    // Any null lookup jumps past the constructor call to the throw below, and ids after the
    // missing one are not searched.
    missingId: {
      id = R.id.llNoResult;
      LinearLayout llNoResult = ViewBindings.findChildViewById(rootView, id);
      if (llNoResult == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvNoResultTips;
      TextViewBold tvNoResultTips = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultTips == null) {
        break missingId;
      }

      return new FragmentFollowingBinding((LinearLayout) rootView, llNoResult, recyclerView,
          searchView, swipeRefreshLayout, tvNoResultTips);
    }
    // For example, a layout lacking tvNoResultTips passes the four earlier checks, breaks out at
    // the fifth, and the message names tvNoResultTips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
