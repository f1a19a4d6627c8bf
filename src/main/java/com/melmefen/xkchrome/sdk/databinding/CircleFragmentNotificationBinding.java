/*
 * Binds the circle_fragment_notification layout. Its root is a SmartRefreshLayout, exposed both by
 * getRoot() and as swipeRefreshLayout, and recyclerView is found beneath it. Both inflate
 * overloads end in bind. bind can also be called directly on a root that is already inflated, and
 * it throws a NullPointerException naming the missing id when recyclerView is absent.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CircleFragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  private CircleFragmentNotificationBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleFragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so parent here only shapes the root's layout
    // parameters; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.circle_fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The refresh layout is not looked up: it is the root itself, so a root of another type ends
      // in ClassCastException rather than the missing-id error.
      SmartRefreshLayout swipeRefreshLayout = (SmartRefreshLayout) rootView;

      return new CircleFragmentNotificationBinding((SmartRefreshLayout) rootView, recyclerView,
          swipeRefreshLayout);
    }
    // id can only hold recycler_view's id here, since that is the only lookup, so the message ends
    // in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
