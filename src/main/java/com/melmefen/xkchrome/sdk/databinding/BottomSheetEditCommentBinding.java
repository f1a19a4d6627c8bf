/*
 * Gives typed, non-null access to the cancel, delete_comment and hide_comment views of the
 * bottom_sheet_edit_comment layout, whose root is a FrameLayout. The inflate overloads inflate the
 * layout and pass the root to bind. bind checks the three children in order, then builds the
 * binding with the root supplied twice, once as rootLayout and once as rootView.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class BottomSheetEditCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextViewRegular cancel;

  @NonNull
  public final TextViewRegular deleteComment;

  @NonNull
  public final TextViewRegular hideComment;

  /**
   * Refers to the same FrameLayout as rootLayout, so changes made through this field also affect
   * the view returned by getRoot.
   */
  @NonNull
  public final FrameLayout rootView;

  private BottomSheetEditCommentBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextViewRegular cancel, @NonNull TextViewRegular deleteComment,
      @NonNull TextViewRegular hideComment, @NonNull FrameLayout rootView) {
    this.rootLayout = rootLayout;
    this.cancel = cancel;
    this.deleteComment = deleteComment;
    this.hideComment = hideComment;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BottomSheetEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Attachment happens below through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_edit_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEditCommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      TextViewRegular cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete_comment;
      TextViewRegular deleteComment = ViewBindings.findChildViewById(rootView, id);
      if (deleteComment == null) {
        break missingId;
      }

      id = R.id.hide_comment;
      TextViewRegular hideComment = ViewBindings.findChildViewById(rootView, id);
      if (hideComment == null) {
        break missingId;
      }

      // The root itself is exposed as the rootView field; the cast requires the layout's root to
      // be a FrameLayout, otherwise a ClassCastException is thrown here.
      FrameLayout rootView_ = (FrameLayout) rootView;

      return new BottomSheetEditCommentBinding((FrameLayout) rootView, cancel, deleteComment,
          hideComment, rootView_);
    }
    // For example, a layout lacking hide_comment leaves id at R.id.hide_comment, and the message
    // ends with a name of the form package:id/hide_comment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
