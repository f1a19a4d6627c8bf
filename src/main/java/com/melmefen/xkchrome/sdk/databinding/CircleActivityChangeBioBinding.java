/*
 * Binds the change-bio layout, exposing its done FrameLayout and an EditTextRegular under a
 * LinearLayout root. inflate creates the tree and bind resolves both ids, returning the binding or
 * throwing with the name of the first one missing.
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

public final class CircleActivityChangeBioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final EditTextRegular editText;

  /**
   * Private: instances come only from bind, which passes views it has already checked for null.
   */
  private CircleActivityChangeBioBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout done,
      @NonNull EditTextRegular editText) {
    this.rootView = rootView;
    this.done = done;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityChangeBioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityChangeBioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns through bind, so a layout edited to drop done or edit_text fails here at inflation
    // instead of at first use of the field.
    View root = inflater.inflate(R.layout.circle_activity_change_bio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityChangeBioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.done;
      FrameLayout done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditTextRegular editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new CircleActivityChangeBioBinding((LinearLayout) rootView, done, editText);
    }
    // For a missing edit_text, id equals R.id.edit_text and the message ends with its resource
    // name, such as one ending in id/edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
