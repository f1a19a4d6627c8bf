/*
 * Wraps the activity_show_photos layout, a LinearLayout root with a photos frame, a ViewPager for
 * the photos and a text view, exposed as final fields. The inflate overloads inflate the layout
 * and pass the root to bind, which looks up each child by id in order. bind builds the instance
 * only when all three are present; otherwise it throws a NullPointerException naming the first
 * missing one.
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
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivityShowPhotosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout photos;

  @NonNull
  public final ViewPager photosViewPager;

  @NonNull
  public final TextViewRegular text;

  /**
   * Private; only bind creates instances, so all three fields are never null.
   */
  private ActivityShowPhotosBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout photos,
      @NonNull ViewPager photosViewPager, @NonNull TextViewRegular text) {
    this.rootView = rootView;
    this.photos = photos;
    this.photosViewPager = photosViewPager;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when attachToParent is true, after inflating without attaching;
   * that case needs a non-null parent.
   */
  @NonNull
  public static ActivityShowPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_show_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowPhotosBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each failed lookup breaks out with id set to the missing resource. If photos is found but
    // photos_view_pager is not, the message names photos_view_pager and text is never looked up.
    missingId: {
      id = R.id.photos;
      FrameLayout photos = ViewBindings.findChildViewById(rootView, id);
      if (photos == null) {
        break missingId;
      }

      id = R.id.photos_view_pager;
      ViewPager photosViewPager = ViewBindings.findChildViewById(rootView, id);
      if (photosViewPager == null) {
        break missingId;
      }

      id = R.id.text;
      TextViewRegular text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last check; a root of another class throws
      // ClassCastException here.
      return new ActivityShowPhotosBinding((LinearLayout) rootView, photos, photosViewPager, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
