/*
 * Binds item_follow_row, a LinearLayout row with a CircleImageView, a TextViewBold and a
 * TextViewForAction. inflate creates the row and passes it to bind, which finds the three children
 * by ID and stops at the first missing one. The root is stored twice, in the private field behind
 * getRoot and in the public rootView field, both referring to the same LinearLayout.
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
import com.melmefen.xkchrome.sdk.view.TextViewForAction;

public final class ItemFollowRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextViewForAction followButton;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextViewBold name;

  @NonNull
  public final LinearLayout rootView;

  private ItemFollowRowBinding(@NonNull LinearLayout root,
      @NonNull TextViewForAction followButton, @NonNull CircleImageView image,
      @NonNull TextViewBold name, @NonNull LinearLayout rootView) {
    this.root = root;
    this.followButton = followButton;
    this.image = image;
    this.name = name;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFollowRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the row layout parameters for that container; attaching
    // is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_follow_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.follow_button;
      TextViewForAction followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextViewBold name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Same object as the root, cast rather than found by ID, so it cannot trigger the
      // missing-view path; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout rootView2 = (LinearLayout) rootView;

      // Reached only when followButton, image and name were all found.
      return new ItemFollowRowBinding((LinearLayout) rootView, followButton, image, name,
          rootView2);
    }
    // id names whichever of the three lookups returned null, and getResourceName turns it into
    // readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
