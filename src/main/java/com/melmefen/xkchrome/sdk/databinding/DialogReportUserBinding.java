/*
 * Wraps the dialog_report_user layout, a LinearLayout containing an editable content field and
 * three text views for cancel, report and a tip. It uses the project's EditTextRegular and
 * TextViewRegular types. The inflate overloads build the tree and call bind, which resolves all
 * four children in order and throws on the first one that is absent.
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
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class DialogReportUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextRegular etContent;

  @NonNull
  public final TextViewRegular tvCancel;

  @NonNull
  public final TextViewRegular tvReport;

  @NonNull
  public final TextViewRegular tvReportTips;

  private DialogReportUserBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextRegular etContent, @NonNull TextViewRegular tvCancel,
      @NonNull TextViewRegular tvReport, @NonNull TextViewRegular tvReportTips) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.tvCancel = tvCancel;
    this.tvReport = tvReport;
    this.tvReportTips = tvReportTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only. Attaching happens below, which
    // dereferences parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_report_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportUserBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id at the missing view. For
    // example, if only tvReportTips is absent, the message names tvReportTips.
    missingId: {
      id = R.id.etContent;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment. A view with this ID but of another class fails with ClassCastException instead
      // of reaching the null check.
      EditTextRegular etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextViewRegular tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvReport;
      TextViewRegular tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tvReportTips;
      TextViewRegular tvReportTips = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTips == null) {
        break missingId;
      }

      return new DialogReportUserBinding((LinearLayout) rootView, etContent, tvCancel, tvReport,
          tvReportTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
