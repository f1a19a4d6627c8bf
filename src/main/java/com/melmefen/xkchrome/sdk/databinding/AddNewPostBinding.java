/*
 * Binds the add_new_post layout to its root LinearLayout and four required ImageView children. The
 * inflate overloads produce the root and defer to bind. bind finds the four ids in order and
 * either returns the complete binding or throws with the name of the first id it did not find.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class AddNewPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cameraIv;

  @NonNull
  public final ImageView photoIv;

  @NonNull
  public final ImageView pollIv;

  @NonNull
  public final ImageView videoIv;

  private AddNewPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView cameraIv,
      @NonNull ImageView photoIv, @NonNull ImageView pollIv, @NonNull ImageView videoIv) {
    this.rootView = rootView;
    this.cameraIv = cameraIv;
    this.photoIv = photoIv;
    this.pollIv = pollIv;
    this.videoIv = videoIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added by hand after inflation, so parent must then be
   * non-null. With it false, the parent only shapes the layout parameters.
   */
  @NonNull
  public static AddNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_new_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewPostBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id tracks the lookup in progress. With poll_iv absent, camera_iv and photo_iv are found, the
    // break leaves id at R.id.poll_iv, and the exception names it.
    missingId: {
      id = R.id.camera_iv;
      ImageView cameraIv = ViewBindings.findChildViewById(rootView, id);
      if (cameraIv == null) {
        break missingId;
      }

      id = R.id.photo_iv;
      ImageView photoIv = ViewBindings.findChildViewById(rootView, id);
      if (photoIv == null) {
        break missingId;
      }

      id = R.id.poll_iv;
      ImageView pollIv = ViewBindings.findChildViewById(rootView, id);
      if (pollIv == null) {
        break missingId;
      }

      id = R.id.video_iv;
      ImageView videoIv = ViewBindings.findChildViewById(rootView, id);
      if (videoIv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a root that is not a LinearLayout.
      return new AddNewPostBinding((LinearLayout) rootView, cameraIv, photoIv, pollIv, videoIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
