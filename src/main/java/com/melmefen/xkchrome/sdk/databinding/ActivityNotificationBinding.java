/*
 * Wraps the activity_notification layout, a LinearLayout holding two frames, their images and a
 * NoScrollViewPager, in one object with a field for each view. inflate builds the layout and hands
 * its root to bind, which resolves the five children in order and throws on the first one it
 * cannot find.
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

public final class ActivityNotificationBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts it to LinearLayout, which throws a ClassCastException if the
   * layout's top element is another type.
   */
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

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityNotificationBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout heart,
      @NonNull ImageView heartImage, @NonNull FrameLayout history, @NonNull ImageView historyImage,
      @NonNull NoScrollViewPager viewPager) {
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
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false here, and the view is added to parent afterwards, so a true
   * attachToParent with a null parent throws from addView.
   */
  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id holds the ID being looked up, so after a break it names the missing view; for example, a
   * missing history_image leaves id equal to R.id.history_image and viewPager is never checked.
   */
  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.heart;
      FrameLayout heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.heart_image;
      ImageView heartImage = ViewBindings.findChildViewById(rootView, id);
      if (heartImage == null) {
        break missingId;
      }

      id = R.id.history;
      FrameLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.history_image;
      ImageView historyImage = ViewBindings.findChildViewById(rootView, id);
      if (historyImage == null) {
        break missingId;
      }

      // This ID is camel-cased viewPager, not underscored like heart_image and history_image.
      id = R.id.viewPager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityNotificationBinding((LinearLayout) rootView, heart, heartImage, history,
          historyImage, viewPager);
    }
    // Resolves the numeric ID to its resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
