/*
 * Binds rv_item_im_media_item, a RelativeLayout cell with an image, a loading view and a time
 * label. inflate hands the new root to bind, which resolves the three children by id and throws
 * naming the first id not found.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class RvItemImMediaItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImage;

  /**
   * Typed as plain View, so bind accepts a widget of any class under this id; callers needing more
   * than View methods must cast.
   */
  @NonNull
  public final View ivLoading;

  @NonNull
  public final TextViewRegular tvTime;

  private RvItemImMediaItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
      @NonNull View ivLoading, @NonNull TextViewRegular tvTime) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivLoading = ivLoading;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemImMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemImMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the cell root rather than the parent, so bind searches the right
    // tree. Attaching happens afterwards only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.rv_item_im_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemImMediaItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is ivImage, ivLoading, tvTime. For example, if only tvTime is absent, both
    // earlier lookups succeed and the message names tvTime.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      View ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextViewRegular tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new RvItemImMediaItemBinding((RelativeLayout) rootView, ivImage, ivLoading, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
