/*
 * Binds the views of the circle_activity_photo_camera layout to typed final fields, so callers
 * reach them without looking each one up. A caller either inflates the layout through one of the
 * inflate overloads, which pass the new root to bind, or passes an already inflated root straight
 * to bind. bind looks up eighteen child views in a fixed order and builds an instance through the
 * private constructor only when every one is found. The first absent ID ends the lookup with an
 * exception that names it. Every field is set once in the constructor and never reassigned.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * all eighteen lookups.
 */
public final class CircleActivityPhotoCameraBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed FrameLayout because bind casts the root it receives to that
   * type; callers reach it only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is the child matched by its layout ID under the root, and none is null
   * in any instance, since bind refuses to construct otherwise.
   */
  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final FrameLayout bottomCover;

  @NonNull
  public final ImageView bottomCoverImage;

  @NonNull
  public final LinearLayout bottomFrame;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView photoTv;

  @NonNull
  public final RelativeLayout photoVideoRl;

  @NonNull
  public final TextViewRegular reshape;

  @NonNull
  public final ImageView start;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final FrameLayout topCover;

  @NonNull
  public final ImageView topCoverImage;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final TextViewRegular tvTime;

  @NonNull
  public final ProgressBar videoTimeProgress;

  @NonNull
  public final TextView videoTv;

  /**
   * Only stores the references it is given; it does no lookups or checks of its own and relies on
   * bind having already rejected nulls.
   */
  private CircleActivityPhotoCameraBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottom, @NonNull FrameLayout bottomCover,
      @NonNull ImageView bottomCoverImage, @NonNull LinearLayout bottomFrame,
      @NonNull FrameLayout cameraPreview, @NonNull FrameLayout layout, @NonNull TextView photoTv,
      @NonNull RelativeLayout photoVideoRl, @NonNull TextViewRegular reshape,
      @NonNull ImageView start, @NonNull ImageView switchCamera, @NonNull LinearLayout top,
      @NonNull FrameLayout topCover, @NonNull ImageView topCoverImage, @NonNull FrameLayout topFrame,
      @NonNull TextViewRegular tvTime, @NonNull ProgressBar videoTimeProgress,
      @NonNull TextView videoTv) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.bottomCover = bottomCover;
    this.bottomCoverImage = bottomCoverImage;
    this.bottomFrame = bottomFrame;
    this.cameraPreview = cameraPreview;
    this.layout = layout;
    this.photoTv = photoTv;
    this.photoVideoRl = photoVideoRl;
    this.reshape = reshape;
    this.start = start;
    this.switchCamera = switchCamera;
    this.top = top;
    this.topCover = topCover;
    this.topCoverImage = topCoverImage;
    this.topFrame = topFrame;
    this.tvTime = tvTime;
    this.videoTimeProgress = videoTimeProgress;
    this.videoTv = videoTv;
  }

  /**
   * Returns the same object that bind received, after its cast to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with null and false: the root is not attached, and
   * with no parent the inflater has none from which to create layout params for it.
   */
  @NonNull
  public static CircleActivityPhotoCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityPhotoCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the inflater returns the layout's own root rather than the
    // parent; a non-null parent is still used to create the root's layout params.
    View root = inflater.inflate(R.layout.circle_activity_photo_camera, parent, false);
    // Attaching is done by hand here, so attachToParent true needs a non-null parent, because
    // addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere. The root must be a FrameLayout, or the cast at the
   * end throws ClassCastException, and that cast runs only after every lookup has succeeded.
   */
  @NonNull
  public static CircleActivityPhotoCameraBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block: each failed lookup breaks out to the error code below and skips the
    // constructor, while full success leaves through the return at its end.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if both bottom and video_tv
      // are absent, only bottom is reported.
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.bottom_cover;
      FrameLayout bottomCover = ViewBindings.findChildViewById(rootView, id);
      if (bottomCover == null) {
        break missingId;
      }

      id = R.id.bottom_cover_image;
      ImageView bottomCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomCoverImage == null) {
        break missingId;
      }

      id = R.id.bottom_frame;
      LinearLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.photo_tv;
      TextView photoTv = ViewBindings.findChildViewById(rootView, id);
      if (photoTv == null) {
        break missingId;
      }

      id = R.id.photo_video_rl;
      RelativeLayout photoVideoRl = ViewBindings.findChildViewById(rootView, id);
      if (photoVideoRl == null) {
        break missingId;
      }

      id = R.id.reshape;
      TextViewRegular reshape = ViewBindings.findChildViewById(rootView, id);
      if (reshape == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      ImageView switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.top_cover;
      FrameLayout topCover = ViewBindings.findChildViewById(rootView, id);
      if (topCover == null) {
        break missingId;
      }

      id = R.id.top_cover_image;
      ImageView topCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (topCoverImage == null) {
        break missingId;
      }

      id = R.id.top_frame;
      FrameLayout topFrame = ViewBindings.findChildViewById(rootView, id);
      if (topFrame == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextViewRegular tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.video_time_progress;
      ProgressBar videoTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoTimeProgress == null) {
        break missingId;
      }

      id = R.id.video_tv;
      TextView videoTv = ViewBindings.findChildViewById(rootView, id);
      if (videoTv == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null values.
      return new CircleActivityPhotoCameraBinding((FrameLayout) rootView, bottom, bottomCover,
          bottomCoverImage, bottomFrame, cameraPreview, layout, photoTv, photoVideoRl, reshape,
          start, switchCamera, top, topCover, topCoverImage, topFrame, tvTime, videoTimeProgress,
          videoTv);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // message; a missing bottom_cover, for example, gives a name ending in id/bottom_cover.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that does not match this binding rather than a null argument; the message
    // is the fixed prefix joined to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
