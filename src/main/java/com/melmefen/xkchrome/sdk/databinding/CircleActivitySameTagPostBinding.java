/*
 * Binds the circle_activity_same_tag_post layout. inflate inflates it detached, optionally adds it
 * to a parent, and passes the root to bind. bind finds actions, feedView and tvTitle by ID, takes
 * llRootView from the root itself, and builds the binding through the private constructor. A
 * missing child ends bind with a NullPointerException that names its ID.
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

public final class CircleActivitySameTagPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout actions;

  @NonNull
  public final FeedView feedView;

  /**
   * Holds the same object as rootView rather than a separate child view.
   */
  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final TextViewRegular tvTitle;

  private CircleActivitySameTagPostBinding(@NonNull LinearLayout rootView,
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
  public static CircleActivitySameTagPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivitySameTagPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root, and bind searches
    // beneath that root rather than beneath the parent.
    View root = inflater.inflate(R.layout.circle_activity_same_tag_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivitySameTagPostBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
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

      // Taken from rootView by cast instead of a lookup, so this step can never take the
      // missing-view path, and id keeps feedView's value. A root that is not a LinearLayout throws
      // ClassCastException here, before tvTitle is checked.
      LinearLayout llRootView = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextViewRegular tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot() and llRootView return one and the
      // same view.
      return new CircleActivitySameTagPostBinding((LinearLayout) rootView, actions, feedView,
          llRootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
