/*
 * Binds rv_item_post_photo, a FrameLayout cell with a photo ImageView and a TextView found as
 * viewBg; the root doubles as rlBg. bind checks both children and throws naming the first missing
 * id.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class RvItemPostPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView photoIv;

  @NonNull
  public final FrameLayout rlBg;

  /**
   * Declared as TextView, so any TextView subclass carrying id viewBg passes the lookup.
   */
  @NonNull
  public final TextView viewBg;

  private RvItemPostPhotoBinding(@NonNull FrameLayout rootView, @NonNull ImageView photoIv,
      @NonNull FrameLayout rlBg, @NonNull TextView viewBg) {
    this.rootView = rootView;
    this.photoIv = photoIv;
    this.rlBg = rlBg;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPostPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPostPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the cell root rather than the parent, which is the view bind
    // must search. Attaching afterwards happens only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_post_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPostPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photo_iv;
      ImageView photoIv = ViewBindings.findChildViewById(rootView, id);
      if (photoIv == null) {
        break missingId;
      }

      // Assigned from the root between the two lookups, so id stays R.id.photo_iv here. A missing
      // viewBg later overwrites id, so the message names viewBg.
      FrameLayout rlBg = (FrameLayout) rootView;

      id = R.id.viewBg;
      TextView viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // rootView and rlBg receive the same FrameLayout, so getRoot and rlBg refer to one view.
      return new RvItemPostPhotoBinding((FrameLayout) rootView, photoIv, rlBg, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
