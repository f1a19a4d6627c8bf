/*
 * Binds the activity_immessage layout, whose root is a ConstraintLayout holding two FrameLayouts,
 * an ImageView and a TextViewBold. inflate builds the tree detached, optionally adds it to a
 * parent, and returns the result of bind. bind looks up the four children in field order and
 * either constructs the binding or throws a NullPointerException with the resource name of the
 * first one missing.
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

public final class ActivityImmessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextViewBold username;

  private ActivityImmessageBinding(@NonNull ConstraintLayout rootView,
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
    return rootView;
  }

  @NonNull
  public static ActivityImmessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false keeps the root unattached until addView runs. parent is
   * still used for layout params, and it must not be null when attachToParent is true.
   */
  @NonNull
  public static ActivityImmessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_immessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImmessageBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Order matters only for the error: if flTitle and username are both absent, flTitle is
    // checked first, so its id ends up in the message.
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

      // Unlike the LinearLayout-rooted bindings, this cast expects a ConstraintLayout root; any
      // other type throws ClassCastException.
      return new ActivityImmessageBinding((ConstraintLayout) rootView, flFragment, flTitle, ivBack,
          username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
