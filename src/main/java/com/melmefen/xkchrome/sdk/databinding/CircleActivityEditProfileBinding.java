/*
 * Turns the edit-profile layout into typed references. inflate builds the LinearLayout tree, and
 * bind resolves eight children by ID before calling the private constructor. The children are
 * three bold text views (bio, email, username), two LinearLayout rows, a FrameLayout, a regular
 * text view and a CircleImageView for the profile image. bind throws before constructing if any
 * child is absent, so every field of an instance is non-null.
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

public final class CircleActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewBold bioText;

  /**
   * changeBio and changeUsername are exposed as LinearLayout containers rather than text views,
   * while their texts are held separately in bioText and usernameText.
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
   * This field is typed as the circle image view from the de.hdodenhof.circleimageview library, so
   * the layout must declare that class for profile_image.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextViewBold usernameText;

  /**
   * The constructor does no checks of its own; every reference it stores was verified non-null in
   * bind.
   */
  private CircleActivityEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewBold bioText, @NonNull LinearLayout changeBio,
      @NonNull FrameLayout changePassword, @NonNull TextViewRegular changeProfile,
      @NonNull LinearLayout changeUsername, @NonNull TextViewBold emailText,
      @NonNull CircleImageView profileImage, @NonNull TextViewBold usernameText) {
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
  public static CircleActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching is done below
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.circle_activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout at construction means rootView must be this layout's root; another
   * type throws a ClassCastException.
   */
  @NonNull
  public static CircleActivityEditProfileBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    // The order is bio_text, change_bio, change_password, change_profile, change_username,
    // email_text, profile_image, username_text, and the first miss wins. With email_text and
    // profile_image both missing, the message names email_text.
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

      return new CircleActivityEditProfileBinding((LinearLayout) rootView, bioText, changeBio,
          changePassword, changeProfile, changeUsername, emailText, profileImage, usernameText);
    }
    // id holds the ID of the lookup that broke out, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
