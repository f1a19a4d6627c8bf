/*
 * Holds typed references to seven views of the activity_customer_service layout under a
 * LinearLayout root: four TextViewRegular views and three ImageView views. inflate turns the
 * layout into a view tree and hands its root to bind, which looks the seven views up in a fixed
 * order and constructs the binding only when every one is present. The fields are final and
 * public, so callers read them directly after binding; the first missing view aborts binding with
 * an exception naming its id.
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

public final class ActivityCustomerServiceBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, already cast to LinearLayout by bind.
   */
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
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private ActivityCustomerServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRegular companyEmail, @NonNull TextViewRegular companyPhone,
      @NonNull ImageView facebook, @NonNull ImageView instagram,
      @NonNull TextViewRegular officeHour, @NonNull TextViewRegular reportIssue,
      @NonNull ImageView melmefen) {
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
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind to search and cast,
    // while parent still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor and landing on the
    // error path with id set to the failed entry.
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

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityCustomerServiceBinding((LinearLayout) rootView, companyEmail, companyPhone,
          facebook, instagram, officeHour, reportIssue, melmefen);
    }
    // Example: if the first four lookups resolve but office_hour does not, id is R.id.office_hour
    // here, and the two lookups after it are never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
