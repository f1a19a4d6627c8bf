/*
 * Binds the circle_fragment_search layout: a LinearLayout root containing the no-result container
 * and its bold text, a RecyclerView and a SmartRefreshLayout. Unlike the notification and store
 * bindings, the refresh layout here is a child found by id, not the root. inflate creates the tree
 * and calls bind, which checks four ids in order and throws on the first one missing.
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
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 搜索页
 */
public final class CircleFragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * 暂无结果提示
   */
  @NonNull
  public final LinearLayout llNoResult;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * 暂无结果提示
   */
  @NonNull
  public final TextViewBold tvNoResultTips;

  private CircleFragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNoResult, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull TextViewBold tvNoResultTips) {
    this.rootView = rootView;
    this.llNoResult = llNoResult;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvNoResultTips = tvNoResultTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleFragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; attachment, if requested, happens through addView, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.circle_fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is assigned before its lookup, so on break id names the view that failed; all four
    // must be present for a binding to be returned.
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

      // Found by id like the other children, because the root here is a LinearLayout and cannot
      // itself be the refresh layout.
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

      return new CircleFragmentSearchBinding((LinearLayout) rootView, llNoResult, recyclerView,
          swipeRefreshLayout, tvNoResultTips);
    }
    // For a missing tvNoResultTips this yields a message ending in id/tvNoResultTips, since its id
    // was the last one stored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
