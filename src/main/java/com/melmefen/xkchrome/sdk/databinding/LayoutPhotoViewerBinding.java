/*
 * Binds the photo viewer layout, a FrameLayout root, to its page indicator view. Either inflate
 * overload ends in bind, which finds the indicator by id. If the indicator is absent, bind throws
 * a NullPointerException with its resource name, so a returned binding has a non-null vpIndicator.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;

public final class LayoutPhotoViewerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPagerIndicator vpIndicator;

  private LayoutPhotoViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPagerIndicator vpIndicator) {
    this.rootView = rootView;
    this.vpIndicator = vpIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for layout params; when attachToParent is true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.layout_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoViewerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which the exception below then names.
    int id;
    missingId: {
      id = R.id.vpIndicator;
      ViewPagerIndicator vpIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vpIndicator == null) {
        break missingId;
      }

      // Reached only after vpIndicator is found; the cast then requires a FrameLayout root,
      // otherwise ClassCastException.
      return new LayoutPhotoViewerBinding((FrameLayout) rootView, vpIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
