/*
 * Holds typed references into the inflated photo layout: a FrameLayout root with two ImageViews
 * and a TextViewRegular. inflate builds the view tree and passes its root to bind, which finds the
 * three children in a fixed order and either returns the holder or throws for the first one that
 * is missing.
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
 * A view binding for a "photo.xml" layout.
 * Contains binding object itself and references to views.
 */
public final class PhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView multi;

  @NonNull
  public final TextViewRegular videoTime;

  private PhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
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
  public static PhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The returned root is
    // detached and has no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed only so the root's layout attributes are resolved against it. attachToRoot
    // stays false so that inflate returns this layout's root, not parent, for bind to search.
    View root = inflater.inflate(R.layout.photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor. id then still holds whichever of
    // image_view, multi or video_time was looked up last and not found.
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
      // The generic lookup result is cast at this assignment, so a view with this ID that is not a
      // TextViewRegular throws ClassCastException instead of reaching the missing-ID path.
      TextViewRegular videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a FrameLayout fails here
      // with ClassCastException.
      return new PhotoBinding((FrameLayout) rootView, imageView, multi, videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
