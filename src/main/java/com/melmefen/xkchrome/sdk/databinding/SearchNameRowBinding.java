/*
 * Wraps search_name_row, a LinearLayout row with a circular image view, a bold name text and two
 * regular text views. bind resolves the four children by id in a fixed order: follower_num,
 * following, image, name. It stops at the first one missing and reports that id in a
 * NullPointerException. The inflate overloads inflate the layout and delegate to bind, so every
 * path to an instance goes through the same checks.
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
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class SearchNameRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular followerNum;

  @NonNull
  public final TextViewRegular following;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextViewBold name;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private SearchNameRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRegular followerNum, @NonNull TextViewRegular following,
      @NonNull CircleImageView image, @NonNull TextViewBold name) {
    this.rootView = rootView;
    this.followerNum = followerNum;
    this.following = following;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNameRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchNameRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the row root itself; attaching, when
    // asked for, happens afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.search_name_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNameRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search, so after a break it names the view that was not found.
    // For example, if following is missing, the message names following even when image is missing
    // too.
    missingId: {
      id = R.id.follower_num;
      TextViewRegular followerNum = ViewBindings.findChildViewById(rootView, id);
      if (followerNum == null) {
        break missingId;
      }

      id = R.id.following;
      TextViewRegular following = ViewBindings.findChildViewById(rootView, id);
      if (following == null) {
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

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SearchNameRowBinding((LinearLayout) rootView, followerNum, following, image, name);
    }
    // Only the break paths reach this point; getResourceName turns the failing id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
