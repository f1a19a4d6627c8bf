/*
 * Wraps a layout whose root is a FrameLayout and that exposes no child views, so the binding
 * carries only the root for getRoot.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmefen.xkchrome.sdk.R;

public final class LayoutLikeBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private LayoutLikeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLikeBinding bind(@NonNull View rootView) {
    // A null argument throws a NullPointerException with the message rootView. With no child ids
    // to look up, this is the only check before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a FrameLayout; any other type throws
    // ClassCastException.
    return new LayoutLikeBinding((FrameLayout) rootView);
  }
}
