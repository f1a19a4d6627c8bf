/*
 * Binds a FrameLayout-rooted layout to a LinearLayout, a RecyclerView and a TextViewRegular, all
 * of them required. Inflate creates the tree and passes it to bind. bind looks each child up by id
 * and throws naming the first absent one; otherwise it constructs the binding with the root cast
 * to FrameLayout.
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

public final class FragmentAccountPostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llNoPost;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextViewRegular tvCreatePost;

  private FragmentAccountPostBinding(@NonNull FrameLayout rootView,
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
  public static FragmentAccountPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountPostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run llNoPost, recycler_view, then tvCreatePost, so a tree missing recycler_view
      // and tvCreatePost reports recycler_view.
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
      // The lookup result is typed by this assignment, so a view with this id but of another type
      // fails with ClassCastException rather than returning null.
      TextViewRegular tvCreatePost = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatePost == null) {
        break missingId;
      }

      return new FragmentAccountPostBinding((FrameLayout) rootView, llNoPost, recyclerView,
          tvCreatePost);
    }
    // Turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
