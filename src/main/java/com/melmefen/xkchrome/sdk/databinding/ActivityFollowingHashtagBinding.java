/*
 * Binds the activity_following_hashtag layout, whose LinearLayout root holds a RecyclerView and a
 * SmartRefreshLayout. inflate builds the view tree detached and hands it to bind, which finds both
 * children by id. The binding is constructed only once both lookups succeed; the first missing
 * view ends binding with a NullPointerException carrying its resource name.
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

public final class ActivityFollowingHashtagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHashtag;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private ActivityFollowingHashtagBinding(@NonNull LinearLayout rootView,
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
  public static ActivityFollowingHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params while inflating, and attaching is a separate addView
   * step. Passing attachToParent as true with a null parent therefore throws.
   */
  @NonNull
  public static ActivityFollowingHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_following_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowingHashtagBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Lookup order decides the message: if both views are absent, rvHashtag is checked first and
    // its id is the one reported, so smartRefreshLayout is never searched.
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

      // rootView must be a LinearLayout, as this cast assumes.
      return new ActivityFollowingHashtagBinding((LinearLayout) rootView, rvHashtag,
          smartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
