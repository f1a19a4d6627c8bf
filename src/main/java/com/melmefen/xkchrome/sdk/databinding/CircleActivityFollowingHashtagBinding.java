/*
 * Binds the layout R.layout.circle_activity_following_hashtag to a RecyclerView field and a
 * SmartRefreshLayout field. inflate creates the tree and delegates to bind. bind finds both
 * children by id in order and builds the object through the private constructor, or throws naming
 * the first id it could not find.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CircleActivityFollowingHashtagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHashtag;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private CircleActivityFollowingHashtagBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvHashtag, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.rvHashtag = rvHashtag;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityFollowingHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container, and placing
    // getRoot is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityFollowingHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_activity_following_hashtag, parent, false);
    // Attaching is done here rather than by the inflater, so bind always receives the layout's own
    // root view instead of the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityFollowingHashtagBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.rvHashtag;
      RecyclerView rvHashtag = ViewBindings.findChildViewById(rootView, id);
      if (rvHashtag == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // Both children were found non-null; the root cast assumes the layout's top element is a
      // LinearLayout.
      return new CircleActivityFollowingHashtagBinding((LinearLayout) rootView, rvHashtag,
          smartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
