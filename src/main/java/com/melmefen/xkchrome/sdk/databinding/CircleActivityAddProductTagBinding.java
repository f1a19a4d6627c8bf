/*
 * Wraps the add-product-tag layout, a LinearLayout root, in a binding that exposes six required
 * child views: the add_tag and done FrameLayouts, a RecyclerView, the tags_layout LinearLayout, a
 * PlayVideoLayout and the video_view_layout FrameLayout. inflate builds the tree and delegates to
 * bind, which checks the ids one after another. bind either returns a fully populated binding or
 * throws a NullPointerException naming the first absent id.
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

public final class CircleActivityAddProductTagBinding implements ViewBinding {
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

  /**
   * Only bind calls this, after all six views were found, so no field is ever null.
   */
  private CircleActivityAddProductTagBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static CircleActivityAddProductTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityAddProductTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so bind receives the layout root itself. When attachToParent
    // is true, the root is added to parent with a plain addView, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.circle_activity_add_product_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityAddProductTagBinding bind(@NonNull View rootView) {
    int id;
    // If video_view were missing, the block exits with id equal to R.id.video_view and the throw
    // below reports that name; later ids such as video_view_layout are never checked.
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

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CircleActivityAddProductTagBinding((LinearLayout) rootView, addTag, done,
          recyclerView, tagsLayout, videoView, videoViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
