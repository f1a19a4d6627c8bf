/*
 * Binds the account settings layout: a LinearLayout root holding three LinearLayout rows and two
 * TextViewRegular labels. The inflate overloads create the view tree and hand it to bind, which
 * resolves the five ids in order. bind returns a binding with every field set, or throws naming
 * the first id it could not find. Instances do not change after construction, since all fields are
 * final.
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

public final class CircleActivityAccountSettingsBinding implements ViewBinding {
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

  private CircleActivityAccountSettingsBinding(@NonNull LinearLayout rootView,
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
  public static CircleActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root has no
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id selects circle_activity_account_settings; inflation always skips attaching, so
    // the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.circle_activity_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityAccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order, and a failure breaks out with id left on that entry, so a
      // missing llPrivacy reports llPrivacy even if tvSignOut is also absent.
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

      return new CircleActivityAccountSettingsBinding((LinearLayout) rootView, llManagerUser,
          llPrivacy, llTermAndConditions, tvDeleteAccount, tvSignOut);
    }
    // getResourceName expands the id into its full package:type/entry name, so the message ends in
    // a form like id/tvDeleteAccount. The String reuses the label's name, which Java allows
    // because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
