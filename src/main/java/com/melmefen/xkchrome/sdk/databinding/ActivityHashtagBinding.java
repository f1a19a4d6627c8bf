/*
 * Holds typed references to the seven views of the activity_hashtag layout under a LinearLayout
 * root: a BottomSheetLayout, a TextViewForAction, a CircleImageView, a TextViewRegular, a
 * RecyclerView, a SmartRefreshLayout and a TextViewBold. Instances come only from inflate or bind,
 * because the constructor is private. inflate expands the layout detached, optionally adds it to a
 * parent, then delegates to bind. bind resolves the views in declaration order and either returns
 * a binding with every field set or throws a NullPointerException naming the first id it did not
 * find.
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewForAction;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.bottomsheet.BottomSheetLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityHashtagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomSheetLayout bottomsheet;

  /**
   * Found through the snake_case id R.id.follow_button. imageView, postNumber, recyclerView and
   * tagName likewise come from image_view, post_number, recycler_view and tag_name, while
   * bottomsheet and swipeRefreshLayout use ids spelled like their fields.
   */
  @NonNull
  public final TextViewForAction followButton;

  @NonNull
  public final CircleImageView imageView;

  @NonNull
  public final TextViewRegular postNumber;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextViewBold tagName;

  private ActivityHashtagBinding(@NonNull LinearLayout rootView,
      @NonNull BottomSheetLayout bottomsheet, @NonNull TextViewForAction followButton,
      @NonNull CircleImageView imageView, @NonNull TextViewRegular postNumber,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull TextViewBold tagName) {
    this.rootView = rootView;
    this.bottomsheet = bottomsheet;
    this.followButton = followButton;
    this.imageView = imageView;
    this.postNumber = postNumber;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached, and parent is consulted only for layout params. When
   * attachToParent is true, parent must be non-null because addView is called on it before
   * binding.
   */
  @NonNull
  public static ActivityHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHashtagBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // A break from any of the seven lookups skips the constructor. For example, if image_view is
    // absent while bottomsheet and follow_button exist, id holds R.id.image_view at the break and
    // the message names that resource; post_number and the later views are never searched.
    missingId: {
      id = R.id.bottomsheet;
      BottomSheetLayout bottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheet == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextViewForAction followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      CircleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.post_number;
      TextViewRegular postNumber = ViewBindings.findChildViewById(rootView, id);
      if (postNumber == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextViewBold tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new ActivityHashtagBinding((LinearLayout) rootView, bottomsheet, followButton,
          imageView, postNumber, recyclerView, swipeRefreshLayout, tagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
