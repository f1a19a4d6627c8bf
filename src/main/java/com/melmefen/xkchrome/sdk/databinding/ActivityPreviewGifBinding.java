/*
 * Binds the activity_preview_gif layout, a LinearLayout root with an ImageView, a nested
 * LinearLayout named layout, and a RecyclerView. inflate builds the tree and calls bind. bind
 * resolves the three ids in order and either constructs the binding or throws a
 * NullPointerException naming the first missing one.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class ActivityPreviewGifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Found by id below the root, so it is a separate object from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityPreviewGifBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout layout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layout = layout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewGifBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from its XML attributes until it is
    // added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_preview_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewGifBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Here R.id.layout must be a LinearLayout, while activity_photo_camera puts the same id on a
      // FrameLayout. The type check is per layout, so a mismatch throws ClassCastException at this
      // assignment.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A rootView that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivityPreviewGifBinding((LinearLayout) rootView, imageView, layout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Carries the resource name of whichever of image_view, layout or recycler_view was first
    // found missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
