/*
 * Gives typed, non-null access to the four child views of the bottom_sheet_unblock layout. The
 * inflate overloads inflate the layout and pass the root to bind. bind resolves block_user,
 * block_view, cancel and tvReportUser in that order before the constructor runs, so a returned
 * binding has every field set.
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

public final class BottomSheetUnblockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular blockUser;

  /**
   * Typed only as View, so any view class carrying the block_view id satisfies bind, unlike the
   * TextViewRegular fields.
   */
  @NonNull
  public final View blockView;

  @NonNull
  public final TextViewRegular cancel;

  @NonNull
  public final TextViewRegular tvReportUser;

  private BottomSheetUnblockBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRegular blockUser, @NonNull View blockView, @NonNull TextViewRegular cancel,
      @NonNull TextViewRegular tvReportUser) {
    this.rootView = rootView;
    this.blockUser = blockUser;
    this.blockView = blockView;
    this.cancel = cancel;
    this.tvReportUser = tvReportUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetUnblockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetUnblockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only supplies layout parameters. The
    // addView below attaches the root when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_unblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetUnblockBinding bind(@NonNull View rootView) {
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

      id = R.id.tvReportUser;
      TextViewRegular tvReportUser = ViewBindings.findChildViewById(rootView, id);
      if (tvReportUser == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type fails here
      // with a ClassCastException.
      return new BottomSheetUnblockBinding((LinearLayout) rootView, blockUser, blockView, cancel,
          tvReportUser);
    }
    // If block_user, block_view and cancel resolve but tvReportUser does not, id is
    // R.id.tvReportUser and the message ends with a name of the form package:id/tvReportUser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
