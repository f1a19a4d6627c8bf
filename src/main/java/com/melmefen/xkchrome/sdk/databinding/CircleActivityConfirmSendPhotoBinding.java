/*
 * Turns the photo send-confirmation layout into typed references. inflate builds the
 * ConstraintLayout tree, and bind resolves an image view plus retake and send text views by ID
 * before calling the private constructor. bind throws first if any of the three is missing, so
 * every field of an instance is non-null.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.PostImageView;
import com.melmefen.xkchrome.sdk.view.TextViewForAction;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CircleActivityConfirmSendPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PostImageView ivImage;

  @NonNull
  public final TextViewRegular tvRetake;

  @NonNull
  public final TextViewForAction tvSend;

  private CircleActivityConfirmSendPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PostImageView ivImage, @NonNull TextViewRegular tvRetake,
      @NonNull TextViewForAction tvSend) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvRetake = tvRetake;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityConfirmSendPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityConfirmSendPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only shapes the layout params.
    // Attaching happens manually below, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.circle_activity_confirm_send_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be this layout's ConstraintLayout root, because it is cast to that type once
   * all three lookups succeed.
   */
  @NonNull
  public static CircleActivityConfirmSendPhotoBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Lookups stop at the first failure in the order ivImage, tvRetake, tvSend. If tvRetake and
    // tvSend are both absent, the exception names tvRetake.
    missingId: {
      id = R.id.ivImage;
      PostImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvRetake;
      TextViewRegular tvRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvRetake == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextViewForAction tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      return new CircleActivityConfirmSendPhotoBinding((ConstraintLayout) rootView, ivImage, tvRetake,
          tvSend);
    }
    // id still holds the ID that failed, so the resource name in the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
