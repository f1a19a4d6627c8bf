/*
 * Binds the circle_activity_post_likes layout, whose root is a LinearLayout, to a RecyclerView and
 * a SmartRefreshLayout. The inflate overloads inflate the layout and hand the root to bind, which
 * looks up both children by ID and throws if either is absent.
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

/**
 * Created only through bind, so both child fields are non-null in any instance.
 */
public final class CircleActivityPostLikesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  private CircleActivityPostLikesBinding(@NonNull LinearLayout rootView,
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
  public static CircleActivityPostLikesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityPostLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the layout's root is returned; a true attachToParent then needs
    // a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.circle_activity_post_likes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityPostLikesBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the throw below names the missing view.
    int id;
    missingId: {
      // recycler_view is checked first, so if both IDs are absent only it is reported.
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

      // Reached only when both lookups succeed; the root must be a LinearLayout, or this cast
      // throws.
      return new CircleActivityPostLikesBinding((LinearLayout) rootView, recyclerView,
          swipeRefreshLayout);
    }
    // Turns the failed ID into its resource name, for example one ending in id/swipeRefreshLayout,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
