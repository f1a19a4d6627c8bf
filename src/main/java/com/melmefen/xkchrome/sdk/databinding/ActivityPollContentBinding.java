/*
 * Binds the activity_poll_content layout, a FrameLayout root with three required children:
 * closeDateText, done and doneText. Construction runs inflate, then bind, then the private
 * constructor. bind stops at the first child id it cannot find and throws a NullPointerException
 * naming it.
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

public final class ActivityPollContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextViewRegular closeDateText;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final TextViewRegular doneText;

  /**
   * Stores references only; every null check has already happened in bind.
   */
  private ActivityPollContentBinding(@NonNull FrameLayout rootView,
      @NonNull TextViewRegular closeDateText, @NonNull FrameLayout done,
      @NonNull TextViewRegular doneText) {
    this.rootView = rootView;
    this.closeDateText = closeDateText;
    this.done = done;
    this.doneText = doneText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPollContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no layout params for the root are built from the XML at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, is used only to build layout params. Attaching is left to the next step,
    // so the returned root is the layout root and not parent.
    View root = inflater.inflate(R.layout.activity_poll_content, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPollContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // With three lookups in this order, a failure at the second leaves id set to R.id.done, and
      // the thrown message names done.
      id = R.id.close_date_text;
      TextViewRegular closeDateText = ViewBindings.findChildViewById(rootView, id);
      if (closeDateText == null) {
        break missingId;
      }

      id = R.id.done;
      FrameLayout done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.done_text;
      TextViewRegular doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout, even when all three children
      // were found.
      return new ActivityPollContentBinding((FrameLayout) rootView, closeDateText, done, doneText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
