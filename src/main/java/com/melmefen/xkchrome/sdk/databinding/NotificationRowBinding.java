/*
 * Binds a notification row layout, rooted in a LinearLayout, to typed fields. The fields cover the
 * profile picture, text, time, follow button, an image and a horizontally scrolling media strip.
 * The inflate overloads pass the inflated root to bind, which resolves seven child ids in
 * declaration order. bind throws a NullPointerException naming the first absent one, so a binding
 * exists only with every field set.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewForAction;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class NotificationRowBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewForAction followButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Found by its own id, separately from mediaScrollView; bind does not check that one sits inside
   * the other.
   */
  @NonNull
  public final LinearLayout mediaLayout;

  @NonNull
  public final HorizontalScrollView mediaScrollView;

  /**
   * Typed as CircleImageView from the de.hdodenhof library, so a view of another class under
   * profile_image makes bind throw ClassCastException.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextViewRegular text;

  @NonNull
  public final TextViewRegular time;

  private NotificationRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewForAction followButton, @NonNull ImageView imageView,
      @NonNull LinearLayout mediaLayout, @NonNull HorizontalScrollView mediaScrollView,
      @NonNull CircleImageView profileImage, @NonNull TextViewRegular text,
      @NonNull TextViewRegular time) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.imageView = imageView;
    this.mediaLayout = mediaLayout;
    this.mediaScrollView = mediaScrollView;
    this.profileImage = profileImage;
    this.text = text;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching happens below when requested and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.notification_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationRowBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which the exception below then names.
    int id;
    missingId: {
      // First lookup. The order from here down to time decides which id the message names when
      // more than one view is missing.
      id = R.id.follow_button;
      TextViewForAction followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.media_layout;
      LinearLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.media_scroll_view;
      HorizontalScrollView mediaScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mediaScrollView == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.text;
      TextViewRegular text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // If only time is absent, id holds R.id.time when the block is left, and the message ends
      // with its resource name.
      id = R.id.time;
      TextViewRegular time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Runs only after all seven views are found; the cast then requires a LinearLayout root.
      return new NotificationRowBinding((LinearLayout) rootView, followButton, imageView,
          mediaLayout, mediaScrollView, profileImage, text, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
