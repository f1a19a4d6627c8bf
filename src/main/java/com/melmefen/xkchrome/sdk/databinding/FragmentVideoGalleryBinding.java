/*
 * Binds the views of fragment_video_gallery, a FrameLayout tree with a RecyclerView gallery, a
 * PlayVideoLayout, toggle frames with an image, a bottom LinearLayout and a TextViewRegular.
 * inflate creates the views and passes the root to bind, which finds nine children by ID one after
 * another and builds the binding only if all are present. The root appears twice, as the private
 * field behind getRoot and as the public rootView field.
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

public final class FragmentVideoGalleryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same FrameLayout object as the public rootView field.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextViewRegular maxTimeWarning;

  @NonNull
  public final FrameLayout resize;

  /**
   * Set from the same cast of the root as the private field, so code holding the binding can also
   * reach the root through this name.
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

  private FragmentVideoGalleryBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout bottomLayout, @NonNull TextViewRegular maxTimeWarning,
      @NonNull FrameLayout resize, @NonNull FrameLayout rootView,
      @NonNull FrameLayout toggleLayout, @NonNull FrameLayout toggleVideos,
      @NonNull ImageView toggleVideosImage, @NonNull RecyclerView videoGallery,
      @NonNull FrameLayout videoLayout, @NonNull PlayVideoLayout videoView) {
    this.root = root;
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
    return root;
  }

  @NonNull
  public static FragmentVideoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens solely through addView, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoGalleryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // If bottomLayout was found but this lookup fails, id already holds R.id.max_time_warning,
      // so the exception reports that name rather than the earlier one.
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

      // The root is cast instead of looked up, because findChildViewById searches only the root's
      // children and not the root itself. This step cannot break out, but a root that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout rootView2 = (FrameLayout) rootView;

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

      // Last check; control reaches the constructor call only when all nine lookups have returned
      // non-null views.
      id = R.id.video_view;
      PlayVideoLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentVideoGalleryBinding((FrameLayout) rootView, bottomLayout, maxTimeWarning,
          resize, rootView2, toggleLayout, toggleVideos, toggleVideosImage, videoGallery,
          videoLayout, videoView);
    }
    // Resolves the ID left by the failing lookup to its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
