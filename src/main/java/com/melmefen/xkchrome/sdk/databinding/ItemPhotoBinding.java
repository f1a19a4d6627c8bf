/*
 * Wraps the item_photo layout: a FrameLayout root with an ImageView, a loading view, a second
 * ImageView named multi and a TextViewRegular, each held in a final field. bind checks the
 * children in a fixed order and stops at the first missing one, throwing NullPointerException with
 * its resource name. The root FrameLayout is stored twice, as the private root returned by getRoot
 * and as the public rootView field.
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
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ItemPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View ivLoading;

  @NonNull
  public final ImageView multi;

  /**
   * Same object as root: bind casts the view it was given rather than searching for it, because
   * the child lookups only search below the root.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextViewRegular videoTime;

  private ItemPhotoBinding(@NonNull FrameLayout root, @NonNull ImageView imageView,
      @NonNull View ivLoading, @NonNull ImageView multi, @NonNull FrameLayout rootView,
      @NonNull TextViewRegular videoTime) {
    this.root = root;
    this.imageView = imageView;
    this.ivLoading = ivLoading;
    this.multi = multi;
    this.rootView = rootView;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only supplies layout parameters;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      // Typed as plain View, so any view class under this id is accepted.
      View ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.multi;
      ImageView multi = ViewBindings.findChildViewById(rootView, id);
      if (multi == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a FrameLayout fails with
      // ClassCastException before video_time is checked.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.video_time;
      // Checked last, so it is reported only when the three earlier views exist.
      TextViewRegular videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      return new ItemPhotoBinding((FrameLayout) rootView, imageView, ivLoading, multi, rootView_,
          videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
