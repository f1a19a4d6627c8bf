/*
 * Holds typed references to the cancel and OK text views of the dialog_footer_style_3 layout under
 * a LinearLayout root. It uses the same two IDs as the style 1 footer but inflates its own layout.
 * bind finds dialog_modal_cancel first and dialog_modal_ok second, returning a binding only when
 * both exist and otherwise throwing with the first missing ID's resource name.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class DialogFooterStyle3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogModalCancel;

  @NonNull
  public final TextView dialogModalOk;

  private DialogFooterStyle3Binding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogModalCancel, @NonNull TextView dialogModalOk) {
    this.rootView = rootView;
    this.dialogModalCancel = dialogModalCancel;
    this.dialogModalOk = dialogModalOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFooterStyle3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflated root. The root is added to parent only when
   * attachToParent is true, so in that case parent must not be null.
   */
  @NonNull
  public static DialogFooterStyle3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_footer_style_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFooterStyle3Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The order of the lookups decides the message: with both views absent, the block breaks while
    // id is R.id.dialog_modal_cancel, and dialog_modal_ok is never searched for.
    missingId: {
      id = R.id.dialog_modal_cancel;
      TextView dialogModalCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogModalCancel == null) {
        break missingId;
      }

      id = R.id.dialog_modal_ok;
      TextView dialogModalOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogModalOk == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new DialogFooterStyle3Binding((LinearLayout) rootView, dialogModalCancel,
          dialogModalOk);
    }
    // Reached only by a break, so id is the ID whose lookup returned null. It is turned into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
