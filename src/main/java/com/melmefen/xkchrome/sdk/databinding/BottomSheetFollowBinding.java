/*
 * Gives typed, non-null access to the cancel and unfollow views of the bottom_sheet_follow layout.
 * The inflate overloads inflate the layout and delegate to bind, which resolves both children
 * before constructing the binding, so neither field is ever null.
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

public final class BottomSheetFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular cancel;

  @NonNull
  public final TextViewRegular unfollow;

  private BottomSheetFollowBinding(@NonNull LinearLayout rootView, @NonNull TextViewRegular cancel,
      @NonNull TextViewRegular unfollow) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.unfollow = unfollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation. The root is attached by the
    // addView below when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetFollowBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Checks run in declaration order, cancel before unfollow, and the first null breaks out with
    // id naming that view.
    missingId: {
      id = R.id.cancel;
      TextViewRegular cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.unfollow;
      TextViewRegular unfollow = ViewBindings.findChildViewById(rootView, id);
      if (unfollow == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type fails with a ClassCastException
      // instead of the missing-view error.
      return new BottomSheetFollowBinding((LinearLayout) rootView, cancel, unfollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
