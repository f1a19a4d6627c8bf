/*
 * Binds the layout R.layout.circle_activity_immessage, whose root is a ConstraintLayout, to two
 * FrameLayout containers, a back ImageView and a bold username text. inflate builds the tree and
 * passes the root to bind. bind requires all four ids and constructs the instance only when each
 * is found.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewBold;

public final class CircleActivityImmessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * flFragment and flTitle are both FrameLayout, so swapping them at the constructor call would
   * compile and silently mix them up.
   */
  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextViewBold username;

  private CircleActivityImmessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flFragment, @NonNull FrameLayout flTitle, @NonNull ImageView ivBack,
      @NonNull TextViewBold username) {
    this.rootView = rootView;
    this.flFragment = flFragment;
    this.flTitle = flTitle;
    this.ivBack = ivBack;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as ConstraintLayout, the same object bind cast the root to.
    return rootView;
  }

  @NonNull
  public static CircleActivityImmessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityImmessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is passed, so the call returns the layout root
    // itself, which bind requires to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.circle_activity_immessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityImmessageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run flFragment, flTitle, ivBack, username; a break out of this block skips
    // construction and goes straight to the exception.
    missingId: {
      id = R.id.flFragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.flTitle;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.username;
      TextViewBold username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new CircleActivityImmessageBinding((ConstraintLayout) rootView, flFragment, flTitle,
          ivBack, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, in package:type/entry form, of the first id that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
