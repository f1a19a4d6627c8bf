/*
 * Binds the circle_photo layout, a FrameLayout root with an image, a second image named multi, and
 * a duration text. inflate creates the root and passes it to bind, which requires all three
 * children and returns a binding only when each one is found.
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

/**
 * 照片控件
 */
public final class CirclePhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView multi;

  /**
   * 视频时长
   */
  @NonNull
  public final TextViewRegular videoTime;

  private CirclePhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView multi, @NonNull TextViewRegular videoTime) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.multi = multi;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CirclePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CirclePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view is returned on its own; addView below
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.circle_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CirclePhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run image_view, multi, then video_time; the first missing one breaks out with id
    // still holding its value.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.multi;
      ImageView multi = ViewBindings.findChildViewById(rootView, id);
      if (multi == null) {
        break missingId;
      }

      id = R.id.video_time;
      TextViewRegular videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout root has another
      // type.
      return new CirclePhotoBinding((FrameLayout) rootView, imageView, multi, videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message carries the resource name,
    // such as id/video_time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
