/*
 * Binds the change-username layout: a done FrameLayout with its doneText label, an EditTextRegular
 * input, and an errorMessage text view beneath a LinearLayout root. Either inflate overload
 * inflates the layout and forwards to bind. bind looks up the four IDs in the order done,
 * done_text, edit_text, error_message and builds the binding only when all are present. A missing
 * ID ends the search at once and is named in a NullPointerException.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.EditTextRegular;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivityChangeUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final TextViewRegular doneText;

  @NonNull
  public final EditTextRegular editText;

  @NonNull
  public final TextViewRegular errorMessage;

  private ActivityChangeUsernameBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout done,
      @NonNull TextViewRegular doneText, @NonNull EditTextRegular editText,
      @NonNull TextViewRegular errorMessage) {
    this.rootView = rootView;
    this.done = done;
    this.doneText = doneText;
    this.editText = editText;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root carries no container layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ActivityChangeUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached and added to parent only on request, so attachToParent true
   * with a null parent throws at addView.
   */
  @NonNull
  public static ActivityChangeUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeUsernameBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups stop at the first absence. With done and done_text present but edit_text missing,
    // the break leaves id at R.id.edit_text, and error_message is not searched.
    missingId: {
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

      id = R.id.edit_text;
      EditTextRegular editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextViewRegular errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // The constructor receives the root cast to LinearLayout, plus the four found children in
      // field order.
      return new ActivityChangeUsernameBinding((LinearLayout) rootView, done, doneText, editText,
          errorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
