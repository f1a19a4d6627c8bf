/*
 * Binds the blocked-accounts layout, a LinearLayout root with a RecyclerView and a
 * SmartRefreshLayout from the scwang refresh library. inflate delegates to bind, which requires
 * both ids and throws a NullPointerException naming whichever is missing first.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CircleActivityBlockedAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  private CircleActivityBlockedAccountBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityBlockedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityBlockedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The recycler_view and swipeRefreshLayout ids come from the same R class used by other
    // bindings. Each binding searches only the tree inflated from its own layout, so the shared
    // ids cause no clash.
    View root = inflater.inflate(R.layout.circle_activity_blocked_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityBlockedAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // recycler_view is checked first, so if both views are absent the error names recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast needs a LinearLayout root.
      return new CircleActivityBlockedAccountBinding((LinearLayout) rootView, recyclerView,
          swipeRefreshLayout);
    }
    // Runs only after a break, with id still holding the failed lookup's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
