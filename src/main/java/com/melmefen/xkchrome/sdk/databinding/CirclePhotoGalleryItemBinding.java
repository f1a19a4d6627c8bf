/*
 * Binds the views of the gallery item layout to typed fields so callers can reach them without
 * repeated lookups. inflate builds the view tree from circle_photo_gallery_item and hands it to
 * bind. bind looks up each required child by id, then either returns a binding holding all of them
 * or throws, naming the first id it did not find. The root FrameLayout is held twice: once as the
 * private value getRoot returns and once as the public rootView field.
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

public final class CirclePhotoGalleryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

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
   * The same object as rootView_, cast from the bound root rather than found by a child lookup.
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

  private CirclePhotoGalleryItemBinding(@NonNull FrameLayout rootView_, @NonNull FrameLayout camera,
      @NonNull View current, @NonNull ImageView image, @NonNull View ivLoading,
      @NonNull ImageView multi, @NonNull FrameLayout processingView, @NonNull FrameLayout rootView,
      @NonNull ImageSelectView selected, @NonNull TextView tvViewCount,
      @NonNull View unselectable, @NonNull TextViewRegular videoTime) {
    this.rootView_ = rootView_;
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
    return rootView_;
  }

  @NonNull
  public static CirclePhotoGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached, so no parent layout params are applied during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CirclePhotoGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so bind always receives the
    // layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.circle_photo_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CirclePhotoGalleryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so after a break id holds the missing view's id. For
    // example, if camera is found but current is not, id is R.id.current and the exception names
    // that id.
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

      // The root is cast without a lookup, so a layout whose root is not a FrameLayout fails here
      // with a ClassCastException rather than the missing-view error.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.selected;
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

      // The root goes in twice: as rootView_ directly and, through the earlier cast, as the public
      // rootView.
      return new CirclePhotoGalleryItemBinding((FrameLayout) rootView, camera, current, image,
          ivLoading, multi, processingView, rootView_, selected, tvViewCount, unselectable,
          videoTime);
    }
    // getResourceName turns the int id into its full resource name for the message, which is more
    // readable than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
