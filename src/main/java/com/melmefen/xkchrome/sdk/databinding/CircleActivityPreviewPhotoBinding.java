/*
 * Binds the circle_activity_preview_photo layout to typed fields: a nested LinearLayout, a
 * RecyclerView, a ViewPager and a custom page indicator. inflate builds the tree from the layout
 * resource and passes its root to bind. bind resolves each child by id and fails on the first
 * missing one. Otherwise it wraps the root and children in an immutable instance whose getRoot
 * returns the LinearLayout root.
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
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;

public final class CircleActivityPreviewPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * If the view under this id is not a ViewPagerIndicator, the assignment in bind throws
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final ViewPagerIndicator viewPagerIndicator;

  private CircleActivityPreviewPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull RecyclerView recyclerView,
      @NonNull ViewPager viewPager, @NonNull ViewPagerIndicator viewPagerIndicator) {
    this.rootView = rootView;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_activity_preview_photo, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation puts the root into the parent with the layout params
      // computed above. A call with attachToParent false leaves adding it to the caller.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityPreviewPhotoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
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

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_indicator;
      ViewPagerIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a LinearLayout. A root of another type
      // ends in ClassCastException here, even when all four children were found.
      return new CircleActivityPreviewPhotoBinding((LinearLayout) rootView, layout, recyclerView,
          viewPager, viewPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
