/*
 * Binds the activity_im_preview_video layout, whose root is a FrameLayout, so getRoot returns a
 * FrameLayout and bind casts to it. The binding exposes eight children, among them a
 * LocalCoverVideo, a ProgressBar, three ImageViews and two views typed only as View. inflate
 * creates the tree detached and delegates to bind. bind resolves each id in field order and throws
 * a NullPointerException with the resource name of the first one it cannot find.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.player.LocalCoverVideo;

public final class ActivityImPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView tvSave;

  /**
   * Typed as plain View, as is vTop, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  @NonNull
  public final LocalCoverVideo videoView;

  private ActivityImPreviewVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout back,
      @NonNull ImageView ivBack, @NonNull ImageView ivPlayIcon, @NonNull ProgressBar progressBar,
      @NonNull ImageView tvSave, @NonNull View vBottom, @NonNull View vTop,
      @NonNull LocalCoverVideo videoView) {
    this.rootView = rootView;
    this.back = back;
    this.ivBack = ivBack;
    this.ivPlayIcon = ivPlayIcon;
    this.progressBar = progressBar;
    this.tvSave = tvSave;
    this.vBottom = vBottom;
    this.vTop = vTop;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; attaching happens through addView afterwards, so a true
   * attachToParent needs a non-null parent. parent still supplies layout params when given.
   */
  @NonNull
  public static ActivityImPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_im_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImPreviewVideoBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Eight checks run in field order and stop at the first failure. For example, with vBottom
    // present and vTop absent, id is R.id.vTop at the break, the message names vTop, and
    // video_view is not searched.
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivPlayIcon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvSave;
      ImageView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.vTop;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // The id here is snake_case video_view, while the field is videoView.
      id = R.id.video_view;
      LocalCoverVideo videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout for this cast to succeed.
      return new ActivityImPreviewVideoBinding((FrameLayout) rootView, back, ivBack, ivPlayIcon,
          progressBar, tvSave, vBottom, vTop, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
