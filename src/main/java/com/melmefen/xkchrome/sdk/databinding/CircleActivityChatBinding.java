/*
 * Binds the chat layout, whose root is a ConstraintLayout, to seven required child views: a
 * FragmentContainerView, the flTitleBar FrameLayout, two ImageViews, a RecyclerView, a
 * TextViewBold and a plain View. Both inflate overloads end in bind, which looks the ids up in
 * order and constructs the binding only when all are present. A missing id stops the lookups and
 * raises a NullPointerException naming that resource.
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

public final class CircleActivityChatBinding implements ViewBinding {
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
   * Typed only as View, so any element kind can carry the viewBg id without breaking the binding.
   */
  @NonNull
  public final View viewBg;

  private CircleActivityChatBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Return type is ConstraintLayout to match the cast in bind; the layout root must be that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates circle_activity_chat without attaching, so the returned view is the
    // ConstraintLayout root, which bind then casts.
    View root = inflater.inflate(R.layout.circle_activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order runs from fl_fragment to viewBg. If both ivBack and viewBg are absent, the
      // exception names ivBack because the block exits at the first null.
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

      // Reached only when all seven lookups returned views; a root of any type other than
      // ConstraintLayout throws ClassCastException at this cast.
      return new CircleActivityChatBinding((ConstraintLayout) rootView, flFragment, flTitleBar,
          ivBack, ivDetail, rvUserTag, tvUserName, viewBg);
    }
    // Builds the message from id, which still holds the failed lookup, for example a name ending
    // in id/rvUserTag when rvUserTag is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
