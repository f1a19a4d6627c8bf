/*
 * Binds the layout R.layout.circle_activity_im_preview_video, whose root is a FrameLayout holding
 * eight required children: back controls, a play icon, a progress bar, a save image, two plain
 * Views and a LocalCoverVideo player. inflate builds the tree and delegates to bind. bind finds
 * every child by id in a fixed order and builds the instance, or throws naming the first absent
 * id.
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

public final class CircleActivityImPreviewVideoBinding implements ViewBinding {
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
   * vBottom and vTop are typed as plain View, so bind accepts any view class under those ids; only
   * the id must exist.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  @NonNull
  public final LocalCoverVideo videoView;

  private CircleActivityImPreviewVideoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout back, @NonNull ImageView ivBack, @NonNull ImageView ivPlayIcon,
      @NonNull ProgressBar progressBar, @NonNull ImageView tvSave, @NonNull View vBottom,
      @NonNull View vTop, @NonNull LocalCoverVideo videoView) {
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
    // Returns FrameLayout, matching the type bind casts the root to, so callers can use
    // FrameLayout methods on it without a cast.
    return rootView;
  }

  @NonNull
  public static CircleActivityImPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityImPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater: with true it would return the parent, and
    // bind would then cast the parent to FrameLayout and search it instead.
    View root = inflater.inflate(R.layout.circle_activity_im_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityImPreviewVideoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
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

      // Last lookup: the player's absence is reported only if all seven earlier children exist,
      // since any earlier miss breaks out first.
      id = R.id.video_view;
      LocalCoverVideo videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView itself is not among the lookups; its type is checked only by this cast to
      // FrameLayout.
      return new CircleActivityImPreviewVideoBinding((FrameLayout) rootView, back, ivBack,
          ivPlayIcon, progressBar, tvSave, vBottom, vTop, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
