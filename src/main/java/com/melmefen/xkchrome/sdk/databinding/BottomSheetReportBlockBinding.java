/*
 * Gives typed, non-null access to the nine child views of the bottom_sheet_report_block layout:
 * six TextViewRegular items and three plain views. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each child in a fixed order and constructs the binding only
 * after all nine are found. A layout missing any one of them cannot produce a binding at all; bind
 * throws instead.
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

public final class BottomSheetReportBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular blockUser;

  @NonNull
  public final TextViewRegular cancel;

  @NonNull
  public final TextViewRegular reportPost;

  @NonNull
  public final TextViewRegular reportUser;

  @NonNull
  public final TextViewRegular tvHidePost;

  @NonNull
  public final TextViewRegular tvUnFollow;

  /**
   * This and the two View fields after it are typed only as View, so any view class with the
   * matching id satisfies bind.
   */
  @NonNull
  public final View vBlockSplit;

  @NonNull
  public final View vHideSplit;

  @NonNull
  public final View vUnFollowSplit;

  private BottomSheetReportBlockBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRegular blockUser, @NonNull TextViewRegular cancel,
      @NonNull TextViewRegular reportPost, @NonNull TextViewRegular reportUser,
      @NonNull TextViewRegular tvHidePost, @NonNull TextViewRegular tvUnFollow,
      @NonNull View vBlockSplit, @NonNull View vHideSplit, @NonNull View vUnFollowSplit) {
    this.rootView = rootView;
    this.blockUser = blockUser;
    this.cancel = cancel;
    this.reportPost = reportPost;
    this.reportUser = reportUser;
    this.tvHidePost = tvHidePost;
    this.tvUnFollow = tvUnFollow;
    this.vBlockSplit = vBlockSplit;
    this.vHideSplit = vHideSplit;
    this.vUnFollowSplit = vUnFollowSplit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetReportBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetReportBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachment off lets parent supply layout parameters. The root
    // is attached only by the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bottom_sheet_report_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetReportBlockBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookup order is block_user, cancel, report_post, report_user, tvHidePost, tvUnFollow,
    // vBlockSplit, vHideSplit, vUnFollowSplit. The first one not found breaks out with id set to
    // it, and later views are not looked up.
    missingId: {
      id = R.id.block_user;
      TextViewRegular blockUser = ViewBindings.findChildViewById(rootView, id);
      if (blockUser == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextViewRegular cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.report_post;
      TextViewRegular reportPost = ViewBindings.findChildViewById(rootView, id);
      if (reportPost == null) {
        break missingId;
      }

      id = R.id.report_user;
      TextViewRegular reportUser = ViewBindings.findChildViewById(rootView, id);
      if (reportUser == null) {
        break missingId;
      }

      id = R.id.tvHidePost;
      // Assigning the generic lookup result to a TextViewRegular means a view with this id but
      // another class fails with a ClassCastException rather than the missing-view error.
      TextViewRegular tvHidePost = ViewBindings.findChildViewById(rootView, id);
      if (tvHidePost == null) {
        break missingId;
      }

      id = R.id.tvUnFollow;
      TextViewRegular tvUnFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvUnFollow == null) {
        break missingId;
      }

      id = R.id.vBlockSplit;
      View vBlockSplit = ViewBindings.findChildViewById(rootView, id);
      if (vBlockSplit == null) {
        break missingId;
      }

      id = R.id.vHideSplit;
      View vHideSplit = ViewBindings.findChildViewById(rootView, id);
      if (vHideSplit == null) {
        break missingId;
      }

      id = R.id.vUnFollowSplit;
      View vUnFollowSplit = ViewBindings.findChildViewById(rootView, id);
      if (vUnFollowSplit == null) {
        break missingId;
      }

      return new BottomSheetReportBlockBinding((LinearLayout) rootView, blockUser, cancel,
          reportPost, reportUser, tvHidePost, tvUnFollow, vBlockSplit, vHideSplit, vUnFollowSplit);
    }
    // For example, if the first four views resolve and tvHidePost does not, id is R.id.tvHidePost
    // and the message ends with a name of the form package:id/tvHidePost.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
