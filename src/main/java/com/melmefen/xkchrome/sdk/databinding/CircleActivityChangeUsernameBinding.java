/*
 * Binds the change-username layout, with a done FrameLayout, a done_text TextViewRegular, an
 * EditTextRegular input and an error_message TextViewRegular, all under a LinearLayout root. The
 * inflate overloads build the tree and pass it to bind. bind resolves the four ids in declared
 * order and throws a NullPointerException naming the first one not found.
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

public final class CircleActivityChangeUsernameBinding implements ViewBinding {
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

  /**
   * All four views plus the root are stored as final fields. The constructor is private, so only
   * bind, after its null checks, can create an instance.
   */
  private CircleActivityChangeUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout done, @NonNull TextViewRegular doneText,
      @NonNull EditTextRegular editText, @NonNull TextViewRegular errorMessage) {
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

  @NonNull
  public static CircleActivityChangeUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityChangeUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes LayoutParams because attachToRoot is false. The later
    // addView is what attaches, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.circle_activity_change_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityChangeUsernameBinding bind(@NonNull View rootView) {
    int id;
    // done and edit_text reuse ids from the change-bio layout, which is harmless since lookups run
    // only inside this tree. With done present but done_text missing, the block exits at done_text
    // and edit_text is never searched.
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

      return new CircleActivityChangeUsernameBinding((LinearLayout) rootView, done, doneText,
          editText, errorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
