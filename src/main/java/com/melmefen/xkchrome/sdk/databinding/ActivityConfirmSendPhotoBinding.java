/*
 * Holds typed references to the image view and the two text views of the
 * activity_confirm_send_photo layout. The inflate overloads inflate that layout and pass its root
 * to bind, which looks up ivImage, tvRetake and tvSend in that order and returns an instance only
 * if all three exist. A missing view ends the lookup early and throws with that view's resource
 * name; the root itself must be a ConstraintLayout.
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

public final class ActivityConfirmSendPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PostImageView ivImage;

  @NonNull
  public final TextViewRegular tvRetake;

  @NonNull
  public final TextViewForAction tvSend;

  private ActivityConfirmSendPhotoBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityConfirmSendPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmSendPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind searches and
    // casts; adding to parent happens separately below.
    View root = inflater.inflate(R.layout.activity_confirm_send_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmSendPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the shared error path after it.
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityConfirmSendPhotoBinding((ConstraintLayout) rootView, ivImage, tvRetake,
          tvSend);
    }
    // id holds whichever lookup failed first: if ivImage is found but tvRetake is not, the message
    // names tvRetake and tvSend is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
