/*
 * Gives typed access to the circle_fragment_image_viewer_dialog layout. Its root is an
 * InterceptLayout holding a BackgroundView, a ConstraintLayout overlay and a ViewPager2. Both
 * inflate overloads inflate the layout and pass the root to bind. bind finds the three children by
 * id and returns a binding only when all are present; otherwise it throws NullPointerException
 * with the first missing resource name.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.imageviewer.widgets.BackgroundView;
import com.melmefen.xkchrome.sdk.view.imageviewer.widgets.InterceptLayout;

public final class CircleFragmentImageViewerDialogBinding implements ViewBinding {
  /**
   * getRoot returns this typed as InterceptLayout; bind casts the given view to that class, so the
   * layout root must be one.
   */
  @NonNull
  private final InterceptLayout rootView;

  @NonNull
  public final BackgroundView background;

  @NonNull
  public final ConstraintLayout overlayView;

  @NonNull
  public final ViewPager2 viewer;

  private CircleFragmentImageViewerDialogBinding(@NonNull InterceptLayout rootView,
      @NonNull BackgroundView background, @NonNull ConstraintLayout overlayView,
      @NonNull ViewPager2 viewer) {
    this.rootView = rootView;
    this.background = background;
    this.overlayView = overlayView;
    this.viewer = viewer;
  }

  @Override
  @NonNull
  public InterceptLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleFragmentImageViewerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent inflates the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentImageViewerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView attaches afterwards
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.circle_fragment_image_viewer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentImageViewerDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.background;
      BackgroundView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.overlayView;
      ConstraintLayout overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.viewer;
      ViewPager2 viewer = ViewBindings.findChildViewById(rootView, id);
      if (viewer == null) {
        break missingId;
      }

      // Reached only when background, overlayView and viewer were all found; the cast throws
      // ClassCastException if the root is not an InterceptLayout.
      return new CircleFragmentImageViewerDialogBinding((InterceptLayout) rootView, background,
          overlayView, viewer);
    }
    // id still holds the failed lookup, for example R.id.viewer when the first two were found, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
