/*
 * Binds the circle_activity_preview_video layout to typed fields: a play icon, a nested
 * LinearLayout, a RecyclerView and a LocalCoverVideo player view. The no-parent inflate delegates
 * to the three-argument form, which inflates the resource and passes the root to bind. bind
 * resolves the four children in order and builds the instance only when all are present.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.player.LocalCoverVideo;

public final class CircleActivityPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Player class looked up like any other child; bind hands back the instance found in the tree,
   * so calls on this field act on the player view inside the inflated layout.
   */
  @NonNull
  public final LocalCoverVideo videoView;

  private CircleActivityPreviewVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPlayIcon, @NonNull LinearLayout layout,
      @NonNull RecyclerView recyclerView, @NonNull LocalCoverVideo videoView) {
    this.rootView = rootView;
    this.ivPlayIcon = ivPlayIcon;
    this.layout = layout;
    this.recyclerView = recyclerView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is a detached root with no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_activity_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityPreviewVideoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ivPlayIcon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.video_view;
      LocalCoverVideo videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new CircleActivityPreviewVideoBinding((LinearLayout) rootView, ivPlayIcon, layout,
          recyclerView, videoView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing player
    // view is reported under a name ending in id/video_view. It throws Resources.NotFoundException
    // if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
