/*
 * Binds the add-product-tag layout, giving typed access to the tag and done controls, a
 * RecyclerView, a tags container, and a PlayVideoLayout inside its frame. Either inflate overload
 * leads to bind, which resolves all six child IDs before calling the private constructor. The
 * constructor only stores the views, and getRoot returns the LinearLayout root. If any of the six
 * is missing, bind throws NullPointerException instead of returning a partial binding.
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
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;

public final class ActivityAddProductTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addTag;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final PlayVideoLayout videoView;

  @NonNull
  public final FrameLayout videoViewLayout;

  private ActivityAddProductTagBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addTag, @NonNull FrameLayout done, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout tagsLayout, @NonNull PlayVideoLayout videoView,
      @NonNull FrameLayout videoViewLayout) {
    this.rootView = rootView;
    this.addTag = addTag;
    this.done = done;
    this.recyclerView = recyclerView;
    this.tagsLayout = tagsLayout;
    this.videoView = videoView;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that delegates with a null parent and no attachment.
   */
  @NonNull
  public static ActivityAddProductTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling inflate with attachToRoot false and then addView keeps the returned view as the layout
   * root rather than the parent, which is what bind needs.
   */
  @NonNull
  public static ActivityAddProductTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_product_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddProductTagBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The six lookups run in sequence. If recycler_view is absent after add_tag and done succeed,
    // the break carries R.id.recycler_view to the error, and tags_layout, video_view and
    // video_view_layout are never searched.
    missingId: {
      id = R.id.add_tag;
      FrameLayout addTag = ViewBindings.findChildViewById(rootView, id);
      if (addTag == null) {
        break missingId;
      }

      id = R.id.done;
      FrameLayout done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayVideoLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      FrameLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      return new ActivityAddProductTagBinding((LinearLayout) rootView, addTag, done, recyclerView,
          tagsLayout, videoView, videoViewLayout);
    }
    // Converts the last recorded id, the one whose lookup failed, into a readable resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
