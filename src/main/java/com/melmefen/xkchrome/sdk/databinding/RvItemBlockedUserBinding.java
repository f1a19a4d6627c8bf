/*
 * Holds the views of one rv_item_blocked_user row: a round avatar, two bold text views, and the
 * root LinearLayout, which is also exposed as llRootView. inflate routes through bind, which
 * resolves the children by id and throws naming the first id it cannot find.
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

public final class RvItemBlockedUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView image;

  /**
   * The same object getRoot returns; bind assigns it by cast, not by lookup.
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final TextViewBold name;

  @NonNull
  public final TextViewBold tvBlock;

  private RvItemBlockedUserBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView image, @NonNull LinearLayout llRootView,
      @NonNull TextViewBold name, @NonNull TextViewBold tvBlock) {
    this.rootView = rootView;
    this.image = image;
    this.llRootView = llRootView;
    this.name = name;
    this.tvBlock = tvBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemBlockedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemBlockedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the returned view is the row root, not the parent. The row is
    // added afterwards only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_blocked_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemBlockedUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root itself serves as llRootView, so no search is made and id is left at R.id.image. A
      // root that is not a LinearLayout throws ClassCastException here, before name and tvBlock
      // are checked.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.name;
      TextViewBold name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tvBlock;
      TextViewBold tvBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvBlock == null) {
        break missingId;
      }

      return new RvItemBlockedUserBinding((LinearLayout) rootView, image, llRootView, name, tvBlock);
    }
    // Reached only through a break; getResourceName turns the last id tried into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
