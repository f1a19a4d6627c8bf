/*
 * Holds typed references to the eight views of the activity_edit_profile layout: three bold text
 * views, one regular text view, two LinearLayout containers, a FrameLayout and a CircleImageView.
 * bind looks them up below a LinearLayout root in a fixed order, bio_text first and username_text
 * last, and builds the binding only when all eight exist; both inflate overloads end in bind. A
 * missing view stops the lookup and throws with that view's resource name, so no instance ever
 * carries a null field.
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it as the LinearLayout bind cast it
   * to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewBold bioText;

  /**
   * change_bio and change_username are bound as LinearLayout and change_password as FrameLayout;
   * if the layout declares a different class for one of them, bind fails with ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public final LinearLayout changeBio;

  @NonNull
  public final FrameLayout changePassword;

  @NonNull
  public final TextViewRegular changeProfile;

  @NonNull
  public final LinearLayout changeUsername;

  @NonNull
  public final TextViewBold emailText;

  /**
   * Typed as CircleImageView from the de.hdodenhof circleimageview library, so the profile_image
   * view in the layout must be of that class.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextViewBold usernameText;

  /**
   * Private, so instances come only from bind once all eight views are known to be non-null.
   */
  private ActivityEditProfileBinding(@NonNull LinearLayout rootView, @NonNull TextViewBold bioText,
      @NonNull LinearLayout changeBio, @NonNull FrameLayout changePassword,
      @NonNull TextViewRegular changeProfile, @NonNull LinearLayout changeUsername,
      @NonNull TextViewBold emailText, @NonNull CircleImageView profileImage,
      @NonNull TextViewBold usernameText) {
    this.rootView = rootView;
    this.bioText = bioText;
    this.changeBio = changeBio;
    this.changePassword = changePassword;
    this.changeProfile = changeProfile;
    this.changeUsername = changeUsername;
    this.emailText = emailText;
    this.profileImage = profileImage;
    this.usernameText = usernameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs; attaching,
    // when asked for, is done by addView afterwards.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, and the code after it turns the id held at that
    // moment into the error message.
    missingId: {
      id = R.id.bio_text;
      TextViewBold bioText = ViewBindings.findChildViewById(rootView, id);
      if (bioText == null) {
        break missingId;
      }

      id = R.id.change_bio;
      LinearLayout changeBio = ViewBindings.findChildViewById(rootView, id);
      if (changeBio == null) {
        break missingId;
      }

      id = R.id.change_password;
      FrameLayout changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.change_profile;
      TextViewRegular changeProfile = ViewBindings.findChildViewById(rootView, id);
      if (changeProfile == null) {
        break missingId;
      }

      id = R.id.change_username;
      LinearLayout changeUsername = ViewBindings.findChildViewById(rootView, id);
      if (changeUsername == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextViewBold emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.username_text;
      TextViewBold usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root must be a LinearLayout for the
      // cast.
      return new ActivityEditProfileBinding((LinearLayout) rootView, bioText, changeBio,
          changePassword, changeProfile, changeUsername, emailText, profileImage, usernameText);
    }
    // Example: if bio_text through change_username resolve but email_text does not, id is
    // R.id.email_text here, and profile_image and username_text are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
