/*
 * Gives typed access to the circle_fragment_account_post layout: a FrameLayout root and three
 * child views. Both inflate overloads inflate the layout and pass the root to bind. bind looks
 * each child up by id and builds the binding only when all three are found. Otherwise it throws
 * NullPointerException naming the first missing id, so a binding always holds views of one
 * complete tree.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CircleFragmentAccountPostBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to FrameLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llNoPost;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextViewRegular tvCreatePost;

  private CircleFragmentAccountPostBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llNoPost, @NonNull RecyclerView recyclerView,
      @NonNull TextViewRegular tvCreatePost) {
    this.rootView = rootView;
    this.llNoPost = llNoPost;
    this.recyclerView = recyclerView;
    this.tvCreatePost = tvCreatePost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleFragmentAccountPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentAccountPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params only; addView below
    // does the attaching, so attachToParent true needs a non-null parent or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.circle_fragment_account_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentAccountPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.llNoPost;
      LinearLayout llNoPost = ViewBindings.findChildViewById(rootView, id);
      if (llNoPost == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCreatePost;
      TextViewRegular tvCreatePost = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatePost == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new CircleFragmentAccountPostBinding((FrameLayout) rootView, llNoPost, recyclerView,
          tvCreatePost);
    }
    // id still holds the first failed lookup. For example, if llNoPost is found but recycler_view
    // is not, id is R.id.recycler_view and getResourceName turns it into the full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
