/*
 * Binds the report_view layout, a LinearLayout root holding one EditTextRegular found by id notes,
 * both for callers that inflate it and for callers that already hold its view.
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
import com.melmefen.xkchrome.sdk.view.EditTextRegular;

public final class ReportViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextRegular notes;

  private ReportViewBinding(@NonNull LinearLayout rootView, @NonNull EditTextRegular notes) {
    this.rootView = rootView;
    this.notes = notes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root rather than the parent, which is the view bind
    // needs. Setting attachToParent to true requires a non-null parent.
    View root = inflater.inflate(R.layout.report_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportViewBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup happens here; if it fails, id still equals R.id.notes and the thrown
    // NullPointerException names that resource.
    missingId: {
      id = R.id.notes;
      EditTextRegular notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout.
      return new ReportViewBinding((LinearLayout) rootView, notes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
