/*
 * Binds a row layout whose LinearLayout root holds two TextViewBold views, followButton and name,
 * and a CircleImageView from the hdodenhof library. inflate builds the views and passes the root
 * to bind, which checks the three children in turn. bind returns the holder when all are present
 * and otherwise throws, naming the first missing ID.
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;

public final class PostLikeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewBold followButton;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextViewBold name;

  private PostLikeRowBinding(@NonNull LinearLayout rootView, @NonNull TextViewBold followButton,
      @NonNull CircleImageView image, @NonNull TextViewBold name) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostLikeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root comes back detached and its layout attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostLikeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the row root, which bind needs.
    // Attaching, if requested, is done separately by addView.
    View root = inflater.inflate(R.layout.post_like_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostLikeRowBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so once the block is left by break it identifies the
    // child that was not found.
    int id;
    missingId: {
      id = R.id.follow_button;
      TextViewBold followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.image;
      // The lookup result is cast to CircleImageView at this assignment, so a different view type
      // under this ID throws ClassCastException rather than taking the missing-ID path.
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextViewBold name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast, not found by ID; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PostLikeRowBinding((LinearLayout) rootView, followButton, image, name);
    }
    // Example: if follow_button and image are found but name is not, id holds R.id.name and
    // getResourceName turns it into the text of the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
