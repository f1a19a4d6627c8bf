/*
 * Wraps the ease_activity_show_big_image layout, a RelativeLayout holding a photo view, done and
 * save icons, and a local-load progress bar. The inflate overloads inflate the layout and delegate
 * to bind, which finds the four children by ID in order and fails on the first missing one. The
 * root is exposed twice, through getRoot and through the rlRootView field.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.widget.photoview.EasePhotoView;

public final class EaseActivityShowBigImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EasePhotoView image;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ProgressBar pbLoadLocal;

  @NonNull
  public final RelativeLayout rlRootView;

  private EaseActivityShowBigImageBinding(@NonNull RelativeLayout rootView,
      @NonNull EasePhotoView image, @NonNull ImageView ivDone, @NonNull ImageView ivSave,
      @NonNull ProgressBar pbLoadLocal, @NonNull RelativeLayout rlRootView) {
    this.rootView = rootView;
    this.image = image;
    this.ivDone = ivDone;
    this.ivSave = ivSave;
    this.pbLoadLocal = pbLoadLocal;
    this.rlRootView = rlRootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EaseActivityShowBigImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EaseActivityShowBigImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching keeps its layout params. The addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ease_activity_show_big_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EaseActivityShowBigImageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on a break it identifies the first absent view. For
    // example, if image and ivDone are found but ivSave is missing, ivSave is reported.
    missingId: {
      id = R.id.image;
      EasePhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.ivSave;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.pb_load_local;
      ProgressBar pbLoadLocal = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadLocal == null) {
        break missingId;
      }

      // rlRootView needs no search because it is the root itself, so it is the same object as
      // rootView. A root of another type fails this cast with ClassCastException.
      RelativeLayout rlRootView = (RelativeLayout) rootView;

      return new EaseActivityShowBigImageBinding((RelativeLayout) rootView, image, ivDone, ivSave,
          pbLoadLocal, rlRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
