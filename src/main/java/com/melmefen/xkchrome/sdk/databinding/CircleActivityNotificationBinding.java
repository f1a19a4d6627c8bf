/*
 * Holds typed references to the five child views of the circle_activity_notification layout, whose
 * root is a LinearLayout. Both inflate overloads build the tree and pass it to bind. bind finds
 * each child by ID and builds the instance only when all five are present; otherwise it throws an
 * exception naming the first ID it could not find.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.NoScrollViewPager;

public final class CircleActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout heart;

  @NonNull
  public final ImageView heartImage;

  @NonNull
  public final FrameLayout history;

  @NonNull
  public final ImageView historyImage;

  /**
   * Typed NoScrollViewPager and bound from R.id.viewPager. A plain ViewPager under that ID would
   * not satisfy the lookup.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  private CircleActivityNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout heart, @NonNull ImageView heartImage, @NonNull FrameLayout history,
      @NonNull ImageView historyImage, @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.heart = heart;
    this.heartImage = heartImage;
    this.history = history;
    this.historyImage = historyImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's LinearLayout root rather than the
    // parent. That root is what bind expects.
    View root = inflater.inflate(R.layout.circle_activity_notification, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityNotificationBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out with id still holding the ID just tried. For example, if
    // history_image is absent, id is R.id.history_image and the message names it.
    missingId: {
      id = R.id.heart;
      @Nullable FrameLayout heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.heart_image;
      @Nullable ImageView heartImage = ViewBindings.findChildViewById(rootView, id);
      if (heartImage == null) {
        break missingId;
      }

      id = R.id.history;
      @Nullable FrameLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.history_image;
      @Nullable ImageView historyImage = ViewBindings.findChildViewById(rootView, id);
      if (historyImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      @Nullable NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new CircleActivityNotificationBinding((LinearLayout) rootView, heart, heartImage,
          history, historyImage, viewPager);
    }
    // Reached only after a break. The resource name has the form "<package>:id/entry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
