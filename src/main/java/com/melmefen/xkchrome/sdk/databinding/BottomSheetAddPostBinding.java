/*
 * Binds the bottom_sheet_add_post layout: the root LinearLayout, also exposed as buttonLl, and
 * eight required children arranged as four LinearLayout and TextViewRegular pairs. Either inflate
 * overload inflates, optionally attaches and calls bind. bind takes buttonLl from the root by cast
 * and resolves the eight child ids in order, throwing on the first that is absent.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class BottomSheetAddPostBinding implements ViewBinding {
  /**
   * Same object as buttonLl, since bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonLl;

  @NonNull
  public final LinearLayout cameraLl;

  @NonNull
  public final TextViewRegular cameraText;

  @NonNull
  public final LinearLayout photoLl;

  @NonNull
  public final TextViewRegular photoText;

  @NonNull
  public final LinearLayout pollLl;

  @NonNull
  public final TextViewRegular pollText;

  @NonNull
  public final LinearLayout videoLl;

  @NonNull
  public final TextViewRegular videoText;

  private BottomSheetAddPostBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonLl, @NonNull LinearLayout cameraLl,
      @NonNull TextViewRegular cameraText, @NonNull LinearLayout photoLl,
      @NonNull TextViewRegular photoText, @NonNull LinearLayout pollLl,
      @NonNull TextViewRegular pollText, @NonNull LinearLayout videoLl,
      @NonNull TextViewRegular videoText) {
    this.rootView = rootView;
    this.buttonLl = buttonLl;
    this.cameraLl = cameraLl;
    this.cameraText = cameraText;
    this.photoLl = photoLl;
    this.photoText = photoText;
    this.pollLl = pollLl;
    this.pollText = pollText;
    this.videoLl = videoLl;
    this.videoText = videoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAddPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false, since addView is called on it
   * otherwise.
   */
  @NonNull
  public static BottomSheetAddPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_add_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAddPostBinding bind(@NonNull View rootView) {
    // The root view itself is the "buttonLl" view.
    LinearLayout buttonLl = (LinearLayout) rootView;

    // The root is never searched for itself, because findChildViewById only visits descendants. If
    // the root is not a LinearLayout, the cast above throws ClassCastException before any lookup
    // runs.
    int id;
    // Lookups alternate container then label for camera, photo, poll and video. For example, with
    // poll_text missing, five views are found and id is left at R.id.poll_text.
    missingId: {
      id = R.id.camera_ll;
      LinearLayout cameraLl = ViewBindings.findChildViewById(rootView, id);
      if (cameraLl == null) {
        break missingId;
      }

      id = R.id.camera_text;
      TextViewRegular cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.id.photo_ll;
      LinearLayout photoLl = ViewBindings.findChildViewById(rootView, id);
      if (photoLl == null) {
        break missingId;
      }

      id = R.id.photo_text;
      TextViewRegular photoText = ViewBindings.findChildViewById(rootView, id);
      if (photoText == null) {
        break missingId;
      }

      id = R.id.poll_ll;
      LinearLayout pollLl = ViewBindings.findChildViewById(rootView, id);
      if (pollLl == null) {
        break missingId;
      }

      id = R.id.poll_text;
      TextViewRegular pollText = ViewBindings.findChildViewById(rootView, id);
      if (pollText == null) {
        break missingId;
      }

      id = R.id.video_ll;
      LinearLayout videoLl = ViewBindings.findChildViewById(rootView, id);
      if (videoLl == null) {
        break missingId;
      }

      id = R.id.video_text;
      TextViewRegular videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded, so every child argument is non-null.
      return new BottomSheetAddPostBinding((LinearLayout) rootView, buttonLl, cameraLl, cameraText,
          photoLl, photoText, pollLl, pollText, videoLl, videoText);
    }
    // The message carries the full resource name of the missing view rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
