/*
 * Gives typed, non-null access to the three child views of the bottom_sheet_block layout. The
 * inflate overloads inflate the layout and hand the root to bind, which checks the children in the
 * order block_user, block_view, cancel and only then builds the binding.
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

public final class BottomSheetBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular blockUser;

  @NonNull
  public final View blockView;

  @NonNull
  public final TextViewRegular cancel;

  private BottomSheetBlockBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRegular blockUser, @NonNull View blockView,
      @NonNull TextViewRegular cancel) {
    this.rootView = rootView;
    this.blockUser = blockUser;
    this.blockView = blockView;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachment false lets parent provide layout parameters. The
    // root is attached only by the addView below, and only when attachToParent is true, which then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBlockBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.block_user;
      TextViewRegular blockUser = ViewBindings.findChildViewById(rootView, id);
      if (blockUser == null) {
        break missingId;
      }

      id = R.id.block_view;
      View blockView = ViewBindings.findChildViewById(rootView, id);
      if (blockView == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextViewRegular cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new BottomSheetBlockBinding((LinearLayout) rootView, blockUser, blockView, cancel);
    }
    // If block_user is present but block_view is not, id is still R.id.block_view, so the message
    // names that view and the later cancel lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
