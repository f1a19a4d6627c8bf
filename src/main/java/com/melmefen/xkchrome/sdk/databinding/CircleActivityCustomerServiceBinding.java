/*
 * Turns the customer-service layout into typed references. inflate builds the LinearLayout tree,
 * and bind resolves seven children before calling the private constructor: four TextViewRegular
 * fields (company_email, company_phone, office_hour, report_issue) and three ImageView fields
 * (facebook, instagram, melmefen). bind throws before constructing if any child is absent, so
 * every field of an instance is non-null.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CircleActivityCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular companyEmail;

  @NonNull
  public final TextViewRegular companyPhone;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final TextViewRegular officeHour;

  @NonNull
  public final TextViewRegular reportIssue;

  @NonNull
  public final ImageView melmefen;

  /**
   * The constructor only stores the views. It is private, so bind's checks always come before it
   * runs.
   */
  private CircleActivityCustomerServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRegular companyEmail, @NonNull TextViewRegular companyPhone,
      @NonNull ImageView facebook, @NonNull ImageView instagram, @NonNull TextViewRegular officeHour,
      @NonNull TextViewRegular reportIssue, @NonNull ImageView melmefen) {
    this.rootView = rootView;
    this.companyEmail = companyEmail;
    this.companyPhone = companyPhone;
    this.facebook = facebook;
    this.instagram = instagram;
    this.officeHour = officeHour;
    this.reportIssue = reportIssue;
    this.melmefen = melmefen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; the parent only sets up layout params. When
    // attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.circle_activity_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout, because it is cast to that type when
   * the binding is built.
   */
  @NonNull
  public static CircleActivityCustomerServiceBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    // The lookups run in the order of the fields, and the first miss ends the search. If facebook
    // and melmefen are both missing, the message names facebook.
    missingId: {
      id = R.id.company_email;
      TextViewRegular companyEmail = ViewBindings.findChildViewById(rootView, id);
      if (companyEmail == null) {
        break missingId;
      }

      id = R.id.company_phone;
      TextViewRegular companyPhone = ViewBindings.findChildViewById(rootView, id);
      if (companyPhone == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.office_hour;
      TextViewRegular officeHour = ViewBindings.findChildViewById(rootView, id);
      if (officeHour == null) {
        break missingId;
      }

      id = R.id.report_issue;
      TextViewRegular reportIssue = ViewBindings.findChildViewById(rootView, id);
      if (reportIssue == null) {
        break missingId;
      }

      id = R.id.melmefen;
      ImageView melmefen = ViewBindings.findChildViewById(rootView, id);
      if (melmefen == null) {
        break missingId;
      }

      return new CircleActivityCustomerServiceBinding((LinearLayout) rootView, companyEmail,
          companyPhone, facebook, instagram, officeHour, reportIssue, melmefen);
    }
    // id still holds the failing ID; its resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
