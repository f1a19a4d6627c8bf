/*
 * Holds typed references to the four child views of the comment_img_cell layout, which has a
 * LinearLayout root. A caller gets an instance from either inflate overload, which inflates the
 * layout and passes the result to bind, or by calling bind directly on a view already inflated
 * from that layout. bind finds every child by ID before it builds the object, so a returned
 * binding never has a null field. If any child is absent, bind throws instead.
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

public final class CommentImgCellBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is typed LinearLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout delete;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView videoImage;

  private CommentImgCellBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout delete,
      @NonNull ImageView ivDelete, @NonNull ImageView previewImage,
      @NonNull ImageView videoImage) {
    this.rootView = rootView;
    this.delete = delete;
    this.ivDelete = ivDelete;
    this.previewImage = previewImage;
    this.videoImage = videoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root is inflated without layout params
   * taken from a parent.
   */
  @NonNull
  public static CommentImgCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the inflater build the root's layout params from
   * parent without adding the root to it. The root is added afterwards only when attachToParent is
   * true, and that case requires a non-null parent.
   */
  @NonNull
  public static CommentImgCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_img_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentImgCellBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.delete;
      FrameLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.video_image;
      ImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class passes every lookup and then
      // throws ClassCastException here.
      return new CommentImgCellBinding((LinearLayout) rootView, delete, ivDelete, previewImage,
          videoImage);
    }
    // Reached only by a break. At that point id still holds the ID being looked up, e.g.
    // R.id.ivDelete when delete was found but ivDelete was not. getResourceName renders that ID as
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
