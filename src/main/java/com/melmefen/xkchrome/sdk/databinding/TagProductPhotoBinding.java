/*
 * Binds a photo view whose FrameLayout root holds a heart image, a PostImageView and a FrameLayout
 * for tags. The inflate overloads create the layout, attach it only on request and pass it to
 * bind. bind finds heart_image, image_view and tags_framelayout in that order and throws
 * NullPointerException naming the first one missing.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.PostImageView;

/**
 * A view binding for use in activities, fragments, and snippets.
 */
public final class TagProductPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView heartImage;

  /**
   * A PostImageView rather than a plain ImageView; the view under image_view must be of that
   * class, or the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final PostImageView imageView;

  @NonNull
  public final FrameLayout tagsFramelayout;

  private TagProductPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView heartImage,
      @NonNull PostImageView imageView, @NonNull FrameLayout tagsFramelayout) {
    this.rootView = rootView;
    this.heartImage = heartImage;
    this.imageView = imageView;
    this.tagsFramelayout = tagsFramelayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagProductPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagProductPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only provides layout params; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tag_product_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagProductPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.heart_image;
      ImageView heartImage = ViewBindings.findChildViewById(rootView, id);
      if (heartImage == null) {
        break missingId;
      }

      id = R.id.image_view;
      PostImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tags_framelayout;
      FrameLayout tagsFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsFramelayout == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a non-FrameLayout root throws
      // ClassCastException here rather than a missing-id error.
      return new TagProductPhotoBinding((FrameLayout) rootView, heartImage, imageView, tagsFramelayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
