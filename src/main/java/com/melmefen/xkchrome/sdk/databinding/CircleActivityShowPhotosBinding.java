/*
 * Binds the circle_activity_show_photos layout to typed fields, so callers reach its FrameLayout,
 * ViewPager and text view without repeated lookups. Both inflate overloads build the view tree and
 * hand it to bind. bind resolves each child by ID and only then calls the private constructor, so
 * a returned binding always has all three views.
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

public final class CircleActivityShowPhotosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout photos;

  @NonNull
  public final ViewPager photosViewPager;

  @NonNull
  public final TextViewRegular text;

  private CircleActivityShowPhotosBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout photos, @NonNull ViewPager photosViewPager,
      @NonNull TextViewRegular text) {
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
  public static CircleActivityShowPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityShowPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies layout params and addView
    // below does the attaching; a true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.circle_activity_show_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityShowPhotosBinding bind(@NonNull View rootView) {
    // Every required view must be present; otherwise the ID of the first missing one is reported.
    int id;
    // A failed lookup breaks out with id still holding that view's ID, e.g. a missing
    // photos_view_pager leaves id at R.id.photos_view_pager for the message below.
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

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new CircleActivityShowPhotosBinding((LinearLayout) rootView, photos, photosViewPager,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
