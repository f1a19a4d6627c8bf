/*
 * Binds the circle_fragment_video_gallery layout, a FrameLayout root holding a video player, a
 * gallery RecyclerView, the maximum-time warning text, and the resize and toggle controls. The
 * root appears twice: the private rootView_ returned by getRoot and the public rootView field both
 * refer to the same FrameLayout, cast in bind. inflate builds the tree and calls bind, which looks
 * up eight children in order and throws on the first one missing.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CircleFragmentVideoGalleryBinding implements ViewBinding {
  /**
   * Holds the same FrameLayout as the public rootView field below, and is what getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextViewRegular maxTimeWarning;

  @NonNull
  public final FrameLayout resize;

  /**
   * Not looked up by id: bind fills it with the root itself, so it is the same object as
   * getRoot().
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout toggleLayout;

  @NonNull
  public final FrameLayout toggleVideos;

  @NonNull
  public final ImageView toggleVideosImage;

  @NonNull
  public final RecyclerView videoGallery;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final PlayVideoLayout videoView;

  private CircleFragmentVideoGalleryBinding(@NonNull FrameLayout rootView_,
      @NonNull LinearLayout bottomLayout, @NonNull TextViewRegular maxTimeWarning,
      @NonNull FrameLayout resize, @NonNull FrameLayout rootView,
      @NonNull FrameLayout toggleLayout, @NonNull FrameLayout toggleVideos,
      @NonNull ImageView toggleVideosImage, @NonNull RecyclerView videoGallery,
      @NonNull FrameLayout videoLayout, @NonNull PlayVideoLayout videoView) {
    this.rootView_ = rootView_;
    this.bottomLayout = bottomLayout;
    this.maxTimeWarning = maxTimeWarning;
    this.resize = resize;
    this.rootView = rootView;
    this.toggleLayout = toggleLayout;
    this.toggleVideos = toggleVideos;
    this.toggleVideosImage = toggleVideosImage;
    this.videoGallery = videoGallery;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CircleFragmentVideoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentVideoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the inflater never attaches here, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.circle_fragment_video_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentVideoGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id records the lookup in progress so the code after the block can name the missing view; a
    // break skips all later lookups.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.max_time_warning;
      TextViewRegular maxTimeWarning = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeWarning == null) {
        break missingId;
      }

      id = R.id.resize;
      FrameLayout resize = ViewBindings.findChildViewById(rootView, id);
      if (resize == null) {
        break missingId;
      }

      // The bind parameter is already named rootView, so the cast result takes another local name.
      // It fills the public rootView field. A root that is not a FrameLayout throws
      // ClassCastException here, before the remaining lookups run.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.toggleLayout;
      FrameLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.toggle_videos;
      FrameLayout toggleVideos = ViewBindings.findChildViewById(rootView, id);
      if (toggleVideos == null) {
        break missingId;
      }

      id = R.id.toggle_videos_image;
      ImageView toggleVideosImage = ViewBindings.findChildViewById(rootView, id);
      if (toggleVideosImage == null) {
        break missingId;
      }

      id = R.id.video_gallery;
      RecyclerView videoGallery = ViewBindings.findChildViewById(rootView, id);
      if (videoGallery == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      // A view with this id but of another class ends in ClassCastException at this assignment,
      // not in the missing-id error.
      PlayVideoLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once, through rootLayout, as the
      // public field, so both point to one object.
      return new CircleFragmentVideoGalleryBinding((FrameLayout) rootView, bottomLayout,
          maxTimeWarning, resize, rootLayout, toggleLayout, toggleVideos, toggleVideosImage,
          videoGallery, videoLayout, videoView);
    }
    // For example, if max_time_warning is absent, id still holds its value and the message ends in
    // id/max_time_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
