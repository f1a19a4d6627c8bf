/*
 * Binds the chat screen layout, whose root is a ConstraintLayout. The root holds a
 * FragmentContainerView, a title bar with back and detail images, a RecyclerView, a user name
 * label and a plain background View. Callers reach bind either directly with an existing root or
 * through an inflate overload. bind resolves all seven child IDs in order and builds the binding
 * only when every one is found; the first missing ID is reported through a NullPointerException.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewBold;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView flFragment;

  @NonNull
  public final FrameLayout flTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final RecyclerView rvUserTag;

  @NonNull
  public final TextViewBold tvUserName;

  /**
   * Typed as plain View, so the viewBg lookup accepts any view class that carries that id.
   */
  @NonNull
  public final View viewBg;

  private ActivityChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView flFragment, @NonNull FrameLayout flTitleBar,
      @NonNull ImageView ivBack, @NonNull ImageView ivDetail, @NonNull RecyclerView rvUserTag,
      @NonNull TextViewBold tvUserName, @NonNull View viewBg) {
    this.rootView = rootView;
    this.flFragment = flFragment;
    this.flTitleBar = flTitleBar;
    this.ivBack = ivBack;
    this.ivDetail = ivDetail;
    this.rvUserTag = rvUserTag;
    this.tvUserName = tvUserName;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses inflate with attachToRoot false so the returned view is the layout root, then attaches it
   * with addView only when asked. A null parent with attachToParent true throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The seven lookups share one exit. For instance, if fl_fragment, flTitleBar and ivBack are
    // found but ivDetail is not, id holds R.id.ivDetail at the break, and the remaining three are
    // skipped.
    missingId: {
      id = R.id.fl_fragment;
      FragmentContainerView flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.flTitleBar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDetail;
      ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.rvUserTag;
      RecyclerView rvUserTag = ViewBindings.findChildViewById(rootView, id);
      if (rvUserTag == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextViewBold tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all seven children resolve; a root of another
      // type fails here with ClassCastException.
      return new ActivityChatBinding((ConstraintLayout) rootView, flFragment, flTitleBar, ivBack,
          ivDetail, rvUserTag, tvUserName, viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
