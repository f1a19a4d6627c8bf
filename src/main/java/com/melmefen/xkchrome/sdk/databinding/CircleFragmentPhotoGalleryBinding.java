/*
 * Binds the circle_fragment_photo_gallery layout, a FrameLayout root holding eight required child
 * views: the bottom and image containers, a UCropView, the photo_gallery RecyclerView, and the
 * resize and toggle frames with their icon. inflate creates the root and hands it to bind. bind
 * looks the children up one by one and either returns a binding with every field set or throws.
 * All fields are final, so one binding describes one inflated view tree for its whole life.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.ins.UCropView;

/**
 * 照片选择
 */
public final class CircleFragmentPhotoGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final UCropView mUCropView;

  @NonNull
  public final RecyclerView photoGallery;

  @NonNull
  public final FrameLayout resize;

  @NonNull
  public final FrameLayout toggleLayout;

  @NonNull
  public final FrameLayout togglePhotos;

  @NonNull
  public final ImageView togglePhotosImage;

  private CircleFragmentPhotoGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout imageLayout,
      @NonNull UCropView mUCropView, @NonNull RecyclerView photoGallery,
      @NonNull FrameLayout resize, @NonNull FrameLayout toggleLayout,
      @NonNull FrameLayout togglePhotos, @NonNull ImageView togglePhotosImage) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.imageLayout = imageLayout;
    this.mUCropView = mUCropView;
    this.photoGallery = photoGallery;
    this.resize = resize;
    this.toggleLayout = toggleLayout;
    this.togglePhotos = togglePhotos;
    this.togglePhotosImage = togglePhotosImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleFragmentPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds the root with layout parameters taken from parent without
    // adding it; the optional addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.circle_fragment_photo_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentPhotoGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each lookup stores its id before searching, so a break leaves id naming
    // exactly the view that was not found, and the shared code after the block reports it.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss; for example, if both resize and
      // toggle_photos are missing, only resize is reported.
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.mUCropView;
      UCropView mUCropView = ViewBindings.findChildViewById(rootView, id);
      if (mUCropView == null) {
        break missingId;
      }

      id = R.id.photo_gallery;
      RecyclerView photoGallery = ViewBindings.findChildViewById(rootView, id);
      if (photoGallery == null) {
        break missingId;
      }

      id = R.id.resize;
      FrameLayout resize = ViewBindings.findChildViewById(rootView, id);
      if (resize == null) {
        break missingId;
      }

      id = R.id.toggleLayout;
      FrameLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.toggle_photos;
      FrameLayout togglePhotos = ViewBindings.findChildViewById(rootView, id);
      if (togglePhotos == null) {
        break missingId;
      }

      id = R.id.toggle_photos_image;
      ImageView togglePhotosImage = ViewBindings.findChildViewById(rootView, id);
      if (togglePhotosImage == null) {
        break missingId;
      }

      // The root is cast without an id check, so a layout whose root is not a FrameLayout throws
      // ClassCastException here instead of the missing-id error.
      return new CircleFragmentPhotoGalleryBinding((FrameLayout) rootView, bottomLayout, imageLayout,
          mUCropView, photoGallery, resize, toggleLayout, togglePhotos, togglePhotosImage);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, so the
    // exception text ends in, for example, id/mUCropView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
