/*
 * Gives typed, non-null access to the cancel and delete_post views of the bottom_sheet_delete
 * layout. Either inflate overload inflates the layout and calls bind, which can also wrap a tree
 * inflated elsewhere from the same layout.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class BottomSheetDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular cancel;

  @NonNull
  public final TextViewRegular deletePost;

  private BottomSheetDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRegular cancel, @NonNull TextViewRegular deletePost) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.deletePost = deletePost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent means the root receives no layout parameters from a parent and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_delete, parent, false);
    // Attaching is done here rather than by the inflater; with attachToParent true, parent must be
    // non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDeleteBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      TextViewRegular cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete_post;
      TextViewRegular deletePost = ViewBindings.findChildViewById(rootView, id);
      if (deletePost == null) {
        break missingId;
      }

      return new BottomSheetDeleteBinding((LinearLayout) rootView, cancel, deletePost);
    }
    // Reached only by a break, so id is whichever of cancel or delete_post was not found; when
    // cancel is missing, delete_post is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
