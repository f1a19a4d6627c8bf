/*
 * Binds the circle_activity_photo_picker layout, whose root is a LinearLayout, to eight typed
 * fields. The inflate overloads inflate the layout and hand the root to bind, which finds each
 * child by ID in a fixed order. The private constructor then stores them, and a failed lookup
 * throws instead of producing an instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.NoScrollViewPager;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

/**
 * The constructor is private, so bind is the only way to create an instance, and every field in
 * one is non-null.
 */
public final class CircleActivityPhotoPickerBinding implements ViewBinding {
  /**
   * Cast from the View given to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout next;

  @NonNull
  public final TextViewRegular nextText;

  @NonNull
  public final FrameLayout photo;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final LinearLayout selections;

  @NonNull
  public final FrameLayout video;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Plain field assignment, with no validation, because bind has already checked each argument.
   */
  private CircleActivityPhotoPickerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout next, @NonNull TextViewRegular nextText, @NonNull FrameLayout photo,
      @NonNull ImageView photoImage, @NonNull LinearLayout selections, @NonNull FrameLayout video,
      @NonNull ImageView videoImage, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.next = next;
    this.nextText = nextText;
    this.photo = photo;
    this.photoImage = photoImage;
    this.selections = selections;
    this.video = video;
    this.videoImage = videoImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout's root comes back; the parent, if given,
    // only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.circle_activity_photo_picker, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The rootView must be a LinearLayout holding all eight IDs. A missing ID throws
   * NullPointerException, and a root of another type fails at the cast after the lookups.
   */
  @NonNull
  public static CircleActivityPhotoPickerBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the error path knows which ID was absent.
    int id;
    missingId: {
      id = R.id.next;
      FrameLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_text;
      TextViewRegular nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.photo;
      FrameLayout photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photo_image;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.selections;
      LinearLayout selections = ViewBindings.findChildViewById(rootView, id);
      if (selections == null) {
        break missingId;
      }

      id = R.id.video;
      FrameLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_image;
      ImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The lookup's result type is inferred from the variable, so a view with this ID but of
      // another class fails with ClassCastException here rather than being reported as missing.
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all eight lookups have succeeded.
      return new CircleActivityPhotoPickerBinding((LinearLayout) rootView, next, nextText, photo,
          photoImage, selections, video, videoImage, viewPager);
    }
    // Turns the failed numeric ID into a readable name ending in, for example, id/next_text for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
