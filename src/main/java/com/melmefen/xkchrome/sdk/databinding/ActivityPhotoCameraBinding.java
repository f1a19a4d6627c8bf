/*
 * Holds typed references to the eighteen child views of the activity_photo_camera layout, whose
 * root is a FrameLayout. Both inflate overloads build the view tree and hand it to bind. bind is
 * the only caller of the private constructor: it resolves each child by resource id, casts it to
 * its field type, and throws a NullPointerException naming the first id it cannot find. Once
 * built, every field and getRoot return the same view objects for the life of the binding, because
 * all of them are final.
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

public final class ActivityPhotoCameraBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to FrameLayout; unlike the children, it is taken as given rather
   * than found by id.
   */
  @NonNull
  private final FrameLayout rootView;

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

  /**
   * Resolved from R.id.layout. activity_preview_gif uses the same id on a LinearLayout, so the
   * field type here depends on this layout alone.
   */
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
   * Stores references only and checks nothing. bind has already confirmed that every argument is
   * non-null before calling it.
   */
  private ActivityPhotoCameraBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottom,
      @NonNull FrameLayout bottomCover, @NonNull ImageView bottomCoverImage,
      @NonNull LinearLayout bottomFrame, @NonNull FrameLayout cameraPreview,
      @NonNull FrameLayout layout, @NonNull TextView photoTv, @NonNull RelativeLayout photoVideoRl,
      @NonNull TextViewRegular reshape, @NonNull ImageView start, @NonNull ImageView switchCamera,
      @NonNull LinearLayout top, @NonNull FrameLayout topCover, @NonNull ImageView topCoverImage,
      @NonNull FrameLayout topFrame, @NonNull TextViewRegular tvTime,
      @NonNull ProgressBar videoTimeProgress, @NonNull TextView videoTv) {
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

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The inflater still uses parent to build the root's layout
    // params, but it returns the layout root itself instead of parent; attaching is done by hand
    // in the next step.
    View root = inflater.inflate(R.layout.activity_photo_camera, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, the inflated root stays
      // attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoCameraBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // The labeled block lets every failed lookup fall through to one shared error path below;
    // success leaves only through the return.
    missingId: {
      id = R.id.bottom;
      // findChildViewById takes its result type from the local variable, so a view with this id
      // but of another class throws ClassCastException on assignment rather than reaching the
      // missing-id path.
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

      // Reached only when all eighteen lookups returned non-null. The cast of rootView to
      // FrameLayout is a separate check: it throws ClassCastException and is not reported as a
      // missing id.
      return new ActivityPhotoCameraBinding((FrameLayout) rootView, bottom, bottomCover,
          bottomCoverImage, bottomFrame, cameraPreview, layout, photoTv, photoVideoRl, reshape,
          start, switchCamera, top, topCover, topCoverImage, topFrame, tvTime, videoTimeProgress,
          videoTv);
    }
    // Turns the int id into its full resource name in package:type/entry form, so a missing
    // top_frame, for example, is reported by that entry name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a dedicated exception type, when a layout lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
