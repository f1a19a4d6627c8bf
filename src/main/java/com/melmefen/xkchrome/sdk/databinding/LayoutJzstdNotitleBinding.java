/*
 * Binds a video player layout with no title bar, rooted in a RelativeLayout, to fields for its top
 * and bottom bars, back and fullscreen buttons, start control, loading spinner, poster and thumb
 * areas, retry and replay views and surface container. The inflate overloads hand the inflated
 * root to bind. bind resolves thirteen child ids in a fixed order, stops at the first absent one
 * and throws a NullPointerException naming it. The root also fills rlRootView, so a binding
 * carries fourteen public views besides the private root reference.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class LayoutJzstdNotitleBinding implements ViewBinding {

  /**
   * Private root behind getRoot; rlRootView below is the same object exposed publicly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView replayText;

  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final LinearLayout retryLayout;

  @NonNull
  public final RelativeLayout rlRootView;

  @NonNull
  public final ImageView start;

  @NonNull
  public final LinearLayout startLayout;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  /**
   * Private, so instances come only from bind after every child has been found; the arguments are
   * stored without further checks.
   */
  private LayoutJzstdNotitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView fullscreen, @NonNull RelativeLayout layoutBottom,
      @NonNull RelativeLayout layoutTop, @NonNull ProgressBar loading, @NonNull ImageView poster,
      @NonNull TextView replayText, @NonNull TextView retryBtn,
      @NonNull LinearLayout retryLayout, @NonNull RelativeLayout rlRootView,
      @NonNull ImageView start, @NonNull LinearLayout startLayout,
      @NonNull FrameLayout surfaceContainer, @NonNull RelativeLayout thumb) {
    this.rootView = rootView;
    this.back = back;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.poster = poster;
    this.replayText = replayText;
    this.retryBtn = retryBtn;
    this.retryLayout = retryLayout;
    this.rlRootView = rlRootView;
    this.start = start;
    this.startLayout = startLayout;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJzstdNotitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJzstdNotitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params; attaching is done by hand on
    // the next lines, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_jzstd_notitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJzstdNotitleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which the exception below then names.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, so when several views are absent the
      // exception names the earliest one, for example back before thumb.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.replay_text;
      TextView replayText = ViewBindings.findChildViewById(rootView, id);
      if (replayText == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      TextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.retry_layout;
      LinearLayout retryLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryLayout == null) {
        break missingId;
      }

      // There is no lookup for rlRootView because it is the root itself. A root that is not a
      // RelativeLayout throws ClassCastException here, before start, start_layout,
      // surface_container and thumb are checked.
      RelativeLayout rlRootView = (RelativeLayout) rootView;

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_layout;
      LinearLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      // If every earlier view exists and only thumb is absent, id holds R.id.thumb when the block
      // is left, and that name ends the message.
      id = R.id.thumb;
      RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups return non-null views; the root is cast again for
      // the private field.
      return new LayoutJzstdNotitleBinding((RelativeLayout) rootView, back, fullscreen,
          layoutBottom, layoutTop, loading, poster, replayText, retryBtn, retryLayout, rlRootView,
          start, startLayout, surfaceContainer, thumb);
    }
    // getResourceName turns the id left in id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
