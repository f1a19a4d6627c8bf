/*
 * Binds the account settings layout, a LinearLayout root with three LinearLayout rows and two text
 * views, exposing them as public final fields. inflate loads the layout and hands the root to
 * bind. bind finds the five children by ID in declaration order and builds the binding only if
 * none is missing; otherwise it throws with the resource name of the first missing ID.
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

public final class ActivityAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llManagerUser;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout llTermAndConditions;

  @NonNull
  public final TextViewRegular tvDeleteAccount;

  @NonNull
  public final TextViewRegular tvSignOut;

  private ActivityAccountSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llManagerUser, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout llTermAndConditions, @NonNull TextViewRegular tvDeleteAccount,
      @NonNull TextViewRegular tvSignOut) {
    this.rootView = rootView;
    this.llManagerUser = llManagerUser;
    this.llPrivacy = llPrivacy;
    this.llTermAndConditions = llTermAndConditions;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvSignOut = tvSignOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, is used only for layout params during inflation. Attaching is a separate
   * addView step, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookup order decides which ID the error names. With llManagerUser and llPrivacy present but
    // llTermAndConditions absent, the break leaves id at R.id.llTermAndConditions, and that name
    // is reported.
    missingId: {
      id = R.id.llManagerUser;
      LinearLayout llManagerUser = ViewBindings.findChildViewById(rootView, id);
      if (llManagerUser == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.llTermAndConditions;
      LinearLayout llTermAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (llTermAndConditions == null) {
        break missingId;
      }

      id = R.id.tvDeleteAccount;
      TextViewRegular tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tvSignOut;
      TextViewRegular tvSignOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSignOut == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, matching the return type of getRoot.
      return new ActivityAccountSettingsBinding((LinearLayout) rootView, llManagerUser, llPrivacy,
          llTermAndConditions, tvDeleteAccount, tvSignOut);
    }
    // The block label and this local String share a name, but labels and variables live in
    // separate Java namespaces, so they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
