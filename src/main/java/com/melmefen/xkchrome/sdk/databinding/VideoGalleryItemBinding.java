/*
 * Binds a video gallery item whose FrameLayout root holds an image, a loading view, a selection
 * view, a video frame and a time label. The inflate overloads create the item, attach it only on
 * request and pass it to bind. bind resolves the children by id and also stores the root in the
 * public rootView field, so that field and getRoot() return the same object. A missing child
 * throws NullPointerException naming its id.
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
 * A view binding for use in activities, fragments, and snippets.
 */
public final class VideoGalleryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView image;

  /**
   * Typed as plain View, so any view class under ivLoading is accepted without a cast failure;
   * selected is handled the same way.
   */
  @NonNull
  public final View ivLoading;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View selected;

  @NonNull
  public final FrameLayout video;

  @NonNull
  public final TextViewRegular videoTime;

  private VideoGalleryItemBinding(@NonNull FrameLayout rootView_, @NonNull ImageView image,
      @NonNull View ivLoading, @NonNull FrameLayout rootView, @NonNull View selected,
      @NonNull FrameLayout video, @NonNull TextViewRegular videoTime) {
    this.rootView_ = rootView_;
    this.image = image;
    this.ivLoading = ivLoading;
    this.rootView = rootView;
    this.selected = selected;
    this.video = video;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static VideoGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; it is attached below when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.video_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoGalleryItemBinding bind(@NonNull View rootView) {
    FrameLayout rootView_;
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      View ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // Sits between lookups but depends on none of them: it casts the root itself, and a root
      // that is not a FrameLayout throws ClassCastException here before selected is searched.
      rootView_ = (FrameLayout) rootView;

      id = R.id.selected;
      View selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.video;
      FrameLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_time;
      TextViewRegular videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      // The first and fourth arguments are the same root object, so getRoot() and the rootView
      // field are interchangeable.
      return new VideoGalleryItemBinding((FrameLayout) rootView, image, ivLoading, rootView_,
          selected, video, videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
