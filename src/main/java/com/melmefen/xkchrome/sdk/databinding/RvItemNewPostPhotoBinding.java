/*
 * Binds rv_item_new_post_photo, a FrameLayout cell with one ImageView found by id; the root
 * doubles as rlBg.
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

public final class RvItemNewPostPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView photoIv;

  /**
   * The same view as getRoot; bind takes it from the root cast rather than from a lookup.
   */
  @NonNull
  public final FrameLayout rlBg;

  private RvItemNewPostPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView photoIv,
      @NonNull FrameLayout rlBg) {
    this.rootView = rootView;
    this.photoIv = photoIv;
    this.rlBg = rlBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemNewPostPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemNewPostPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the cell root rather than the parent, which is what bind
    // expects. Setting attachToParent to true needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.rv_item_new_post_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemNewPostPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photo_iv;
      ImageView photoIv = ViewBindings.findChildViewById(rootView, id);
      if (photoIv == null) {
        break missingId;
      }

      // No lookup is needed for the root, so id stays R.id.photo_iv. The cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout rlBg = (FrameLayout) rootView;

      return new RvItemNewPostPhotoBinding((FrameLayout) rootView, photoIv, rlBg);
    }
    // Only photo_iv can be missing, so that is the only name this message can carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
