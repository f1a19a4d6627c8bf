/*
 * Binds the back_btn layout, whose FrameLayout root is exposed both through getRoot and as the
 * back field, plus one required ImageView child. bind checks only that child and throws naming its
 * id if it is missing.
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

public final class BackBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final ImageView ivBack;

  private BackBtnBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout back,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.back = back;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attaching here keeps the returned view the layout root, so the FrameLayout casts in bind
    // hold.
    View root = inflater.inflate(R.layout.back_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackBtnBinding bind(@NonNull View rootView) {
    // The root view itself is the "back" view.
    FrameLayout back = (FrameLayout) rootView;

    // findChildViewById searches only the root's descendants, which is why the root is taken by
    // cast above and only iv_back is looked up.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      return new BackBtnBinding((FrameLayout) rootView, back, ivBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
