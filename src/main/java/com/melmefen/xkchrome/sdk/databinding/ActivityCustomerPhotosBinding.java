/*
 * Wraps the activity_customer_photos layout, whose LinearLayout root must contain one FrameLayout
 * with id root_view. bind looks up that single child and either builds the binding or throws
 * naming the missing id; both inflate overloads end in bind.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class ActivityCustomerPhotosBinding implements ViewBinding {
  /**
   * The trailing underscore keeps the layout root apart from the public rootView field, which
   * holds the root_view child rather than the root; getRoot returns this one.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final FrameLayout rootView;

  private ActivityCustomerPhotosBinding(@NonNull LinearLayout rootView_,
      @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityCustomerPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind searches and casts.
    View root = inflater.inflate(R.layout.activity_customer_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerPhotosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.root_view;
      // Named rootViewLayout so it does not shadow the rootView parameter, which is still needed
      // for the cast and for the error path.
      FrameLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      return new ActivityCustomerPhotosBinding((LinearLayout) rootView, rootViewLayout);
    }
    // With only one lookup, a failure here always names root_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
