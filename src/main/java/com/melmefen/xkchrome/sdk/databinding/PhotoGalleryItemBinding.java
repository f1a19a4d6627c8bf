/*
 * Binds the photo gallery cell layout: a FrameLayout root plus ten children found by ID, exposed
 * as final fields so callers can update them without searching again. inflate creates the view
 * tree and delegates to bind, which checks each required child in a fixed order and throws on the
 * first one that is absent. The root is held twice: the private root returned by getRoot and the
 * public rootView field refer to the same FrameLayout object.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.ImageSelectView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

/**
 * A view binding for a "photo_gallery_item.xml" layout.
 * Contains binding object itself and references to views.
 */
public final class PhotoGalleryItemBinding implements ViewBinding {
  /**
   * Same object as the public rootView field, because bind passes the single cast root into both
   * constructor slots.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout camera;

  @NonNull
  public final View current;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View ivLoading;

  @NonNull
  public final ImageView multi;

  @NonNull
  public final FrameLayout processingView;

  /**
   * This is the root FrameLayout itself, not a child found by ID, so it can never cause a
   * missing-ID failure.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageSelectView selected;

  @NonNull
  public final TextView tvViewCount;

  @NonNull
  public final View unselectable;

  @NonNull
  public final TextViewRegular videoTime;

  /**
   * Several parameters share a type: camera, processingView and rootView are FrameLayout, and
   * current, ivLoading and unselectable are plain View. A call with these reordered would still
   * compile but would wire the wrong views.
   */
  private PhotoGalleryItemBinding(@NonNull FrameLayout root, @NonNull FrameLayout camera,
      @NonNull View current, @NonNull ImageView image, @NonNull View ivLoading,
      @NonNull ImageView multi, @NonNull FrameLayout processingView, @NonNull FrameLayout rootView,
      @NonNull ImageSelectView selected, @NonNull TextView tvViewCount, @NonNull View unselectable,
      @NonNull TextViewRegular videoTime) {
    this.root = root;
    this.camera = camera;
    this.current = current;
    this.image = image;
    this.ivLoading = ivLoading;
    this.multi = multi;
    this.processingView = processingView;
    this.rootView = rootView;
    this.selected = selected;
    this.tvViewCount = tvViewCount;
    this.unselectable = unselectable;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PhotoGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true the inflater returns parent.
    // The explicit addView keeps bind working on this cell's own root.
    View root = inflater.inflate(R.layout.photo_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoGalleryItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error after the block can name the child that was
    // missing.
    int id;
    missingId: {
      id = R.id.camera;
      FrameLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.current;
      // Requested as a plain View, so a view of any type with this ID passes the check.
      View current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      View ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.multi;
      ImageView multi = ViewBindings.findChildViewById(rootView, id);
      if (multi == null) {
        break missingId;
      }

      id = R.id.processing_view;
      FrameLayout processingView = ViewBindings.findChildViewById(rootView, id);
      if (processingView == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a FrameLayout throws ClassCastException
      // here, before the remaining lookups run.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.selected;
      // The generic result is cast at this assignment, so a view with this ID that is not an
      // ImageSelectView throws ClassCastException rather than taking the missing-ID path.
      ImageSelectView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.tvViewCount;
      TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCount == null) {
        break missingId;
      }

      id = R.id.unselectable;
      View unselectable = ViewBindings.findChildViewById(rootView, id);
      if (unselectable == null) {
        break missingId;
      }

      id = R.id.video_time;
      TextViewRegular videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      return new PhotoGalleryItemBinding((FrameLayout) rootView, camera, current, image, ivLoading,
          multi, processingView, rootView_, selected, tvViewCount, unselectable, videoTime);
    }
    // Example: if every lookup succeeds up to unselectable but video_time is absent, id equals
    // R.id.video_time and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
