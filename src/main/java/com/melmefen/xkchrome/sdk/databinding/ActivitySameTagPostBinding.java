/*
 * Wraps the activity_same_tag_post layout, whose root is a LinearLayout, and exposes the actions
 * frame, the FeedView, the title text and the root itself as fields. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up each child by id in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.ui.FeedView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivitySameTagPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actions;

  @NonNull
  public final FeedView feedView;

  /**
   * The same object as rootView: bind fills it by casting the root, not by looking it up.
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final TextViewRegular tvTitle;

  /**
   * Private; bind calls it only after every required child has been found.
   */
  private ActivitySameTagPostBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actions, @NonNull FeedView feedView, @NonNull LinearLayout llRootView,
      @NonNull TextViewRegular tvTitle) {
    this.rootView = rootView;
    this.actions = actions;
    this.feedView = feedView;
    this.llRootView = llRootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySameTagPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to the parent only when attachToParent is true,
   * so the returned view stays the layout root. That case needs a non-null parent.
   */
  @NonNull
  public static ActivitySameTagPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_same_tag_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySameTagPostBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.actions;
      FrameLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.feedView;
      FeedView feedView = ViewBindings.findChildViewById(rootView, id);
      if (feedView == null) {
        break missingId;
      }

      // Not a lookup and has no null check, because findChildViewById searches only below the
      // root. If the root is not a LinearLayout, this cast throws ClassCastException before
      // tvTitle is looked up.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextViewRegular tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivitySameTagPostBinding((LinearLayout) rootView, actions, feedView, llRootView,
          tvTitle);
    }
    // id holds whichever lookup failed. For example, if actions is found but feedView is not, the
    // message carries the name of R.id.feedView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
