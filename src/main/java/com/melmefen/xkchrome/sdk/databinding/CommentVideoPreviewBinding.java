/*
 * Holds typed references to the two children of the comment_video_preview layout, image_play and
 * video_item_player, under a FrameLayout root. Both inflate overloads inflate that layout and call
 * bind. bind looks the children up by ID and builds the binding only when both are present;
 * otherwise it throws with the missing ID's resource name.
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

public final class CommentVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final FrameLayout videoItemPlayer;

  private CommentVideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imagePlay,
      @NonNull FrameLayout videoItemPlayer) {
    this.rootView = rootView;
    this.imagePlay = imagePlay;
    this.videoItemPlayer = videoItemPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. With false, parent only supplies layout
   * params for the inflated root, which stays detached.
   */
  @NonNull
  public static CommentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentVideoPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // If image_play is found but video_item_player is not, id equals R.id.video_item_player when
    // the block is left, so that ID is the one named in the exception. If both are missing, only
    // image_play is reported, because its lookup comes first.
    missingId: {
      id = R.id.image_play;
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = R.id.video_item_player;
      FrameLayout videoItemPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemPlayer == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new CommentVideoPreviewBinding((FrameLayout) rootView, imagePlay, videoItemPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
