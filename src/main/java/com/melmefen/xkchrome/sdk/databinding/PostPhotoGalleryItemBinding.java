/*
 * Binds the post gallery cell layout: a FrameLayout root with thirteen children found by ID, each
 * exposed as a final field. It uses the same ten IDs as the photo gallery cell and adds tvContent,
 * viewBottom and viewContent. inflate creates the tree and calls bind, which resolves the children
 * in a fixed order and throws on the first one that is absent. The private root, returned by
 * getRoot, and the public rootView field hold the same FrameLayout.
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
 * A view binding for a "post_photo_gallery_item.xml" layout.
 * Contains binding object itself and references to views.
 */
public final class PostPhotoGalleryItemBinding implements ViewBinding {
  /**
   * Same object as rootView; the constructor call in bind fills both from the one cast root.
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
   * This is the cell's root itself, obtained by a cast rather than an ID lookup, so it never fails
   * the missing-view check.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageSelectView selected;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvViewCount;

  @NonNull
  public final View unselectable;

  @NonNull
  public final TextViewRegular videoTime;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewContent;

  /**
   * Adjacent parameters share types: current, ivLoading, unselectable, viewBottom and viewContent
   * are plain View, and tvContent and tvViewCount are TextView. Any reordering in the call at the
   * end of bind would compile yet swap views.
   */
  private PostPhotoGalleryItemBinding(@NonNull FrameLayout root, @NonNull FrameLayout camera,
      @NonNull View current, @NonNull ImageView image, @NonNull View ivLoading,
      @NonNull ImageView multi, @NonNull FrameLayout processingView, @NonNull FrameLayout rootView,
      @NonNull ImageSelectView selected, @NonNull TextView tvContent,
      @NonNull TextView tvViewCount, @NonNull View unselectable, @NonNull TextViewRegular videoTime,
      @NonNull View viewBottom, @NonNull View viewContent) {
    this.root = root;
    this.camera = camera;
    this.current = current;
    this.image = image;
    this.ivLoading = ivLoading;
    this.multi = multi;
    this.processingView = processingView;
    this.rootView = rootView;
    this.selected = selected;
    this.tvContent = tvContent;
    this.tvViewCount = tvViewCount;
    this.unselectable = unselectable;
    this.videoTime = videoTime;
    this.viewBottom = viewBottom;
    this.viewContent = viewContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PostPhotoGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent. The caller must attach the root and supply layout params if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostPhotoGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return parent rather than this
    // cell's root. The addView below performs any requested attaching.
    View root = inflater.inflate(R.layout.post_photo_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostPhotoGalleryItemBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so a break leaves id naming the child that was absent.
    int id;
    missingId: {
      id = R.id.camera;
      FrameLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.current;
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

      // Cast rather than looked up. A non-FrameLayout root throws ClassCastException here, before
      // the later lookups from selected onward.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.selected;
      ImageSelectView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.tvContent;
      // The generic result is cast at this assignment, so a view under this ID that is not a
      // TextView throws ClassCastException rather than taking the missing-ID path.
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewContent;
      // Plain View type, so any view carrying this ID satisfies the check; only a missing ID
      // fails.
      View viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      // The first argument and rootView_ are the same object, cast twice from rootView.
      return new PostPhotoGalleryItemBinding((FrameLayout) rootView, camera, current, image,
          ivLoading, multi, processingView, rootView_, selected, tvContent, tvViewCount,
          unselectable, videoTime, viewBottom, viewContent);
    }
    // Example: if all children through video_time are found but viewBottom is absent, id equals
    // R.id.viewBottom and the exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
