/*
 * Gives typed, non-null access to the five child views of the bottom_sheet layout. Both inflate
 * overloads inflate the layout and pass its root to bind. bind can also be called directly on a
 * view tree already inflated from that layout. It resolves every child before the constructor
 * runs, so a returned binding never holds a null field.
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

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular cancel;

  @NonNull
  public final TextViewRegular editProfile;

  @NonNull
  public final TextViewRegular signOut;

  @NonNull
  public final TextViewRegular tvPrivacyPolicy;

  @NonNull
  public final View vPrivacyPolicy;

  private BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextViewRegular cancel,
      @NonNull TextViewRegular editProfile, @NonNull TextViewRegular signOut,
      @NonNull TextViewRegular tvPrivacyPolicy, @NonNull View vPrivacyPolicy) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editProfile = editProfile;
    this.signOut = signOut;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.vPrivacyPolicy = vPrivacyPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets parent supply layout parameters. Attachment
    // happens only through the explicit addView below, so the root is added at most once.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it; the
    // one-argument overload passes null with false and so skips this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming the missing view;
    // the return inside it is reached only after all five lookups succeed.
    missingId: {
      id = R.id.cancel;
      TextViewRegular cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit_profile;
      TextViewRegular editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.sign_out;
      TextViewRegular signOut = ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextViewRegular tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.vPrivacyPolicy;
      View vPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (vPrivacyPolicy == null) {
        break missingId;
      }

      return new BottomSheetBinding((LinearLayout) rootView, cancel, editProfile, signOut,
          tvPrivacyPolicy, vPrivacyPolicy);
    }
    // For example, if cancel and edit_profile resolve but sign_out does not, id is R.id.sign_out
    // here and the message ends with a name of the form package:id/sign_out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
