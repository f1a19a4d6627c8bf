/*
 * Binds the circle_activity_trim_video layout, giving typed access to seven children: next and
 * sound FrameLayouts with their text and image, a TrimVideoView, a video FrameLayout and a
 * PlayVideoLayout. inflate creates the tree and calls bind, which looks up the seven IDs one after
 * another. The private constructor is reached only if every lookup succeeds, so callers never see
 * a partly filled binding. The first absent view ends the lookups with a NullPointerException
 * naming its resource.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.TrimVideoView;

public final class CircleActivityTrimVideoBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout for the caller to show or attach.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout next;

  @NonNull
  public final TextViewRegular nextText;

  @NonNull
  public final FrameLayout sound;

  @NonNull
  public final ImageView soundImage;

  @NonNull
  public final TrimVideoView trimVideoView;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final PlayVideoLayout videoView;

  private CircleActivityTrimVideoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout next,
      @NonNull TextViewRegular nextText, @NonNull FrameLayout sound, @NonNull ImageView soundImage,
      @NonNull TrimVideoView trimVideoView, @NonNull FrameLayout videoLayout,
      @NonNull PlayVideoLayout videoView) {
    this.rootView = rootView;
    this.next = next;
    this.nextText = nextText;
    this.sound = sound;
    this.soundImage = soundImage;
    this.trimVideoView = trimVideoView;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityTrimVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach off, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityTrimVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent only contributes layout params; the explicit
    // addView below attaches it, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.circle_activity_trim_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityTrimVideoBinding bind(@NonNull View rootView) {
    // Every required view must be present; otherwise the ID of the first missing one is reported.
    int id;
    // The seven lookups run in field order from next to video_view; e.g. if sound_image and
    // video_view are both absent, id is left at R.id.sound_image and only that one is reported.
    missingId: {
      id = R.id.next;
      FrameLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_text;
      TextViewRegular nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.sound;
      FrameLayout sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.sound_image;
      ImageView soundImage = ViewBindings.findChildViewById(rootView, id);
      if (soundImage == null) {
        break missingId;
      }

      id = R.id.trim_video_view;
      TrimVideoView trimVideoView = ViewBindings.findChildViewById(rootView, id);
      if (trimVideoView == null) {
        break missingId;
      }

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayVideoLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other root type
      // throws ClassCastException.
      return new CircleActivityTrimVideoBinding((LinearLayout) rootView, next, nextText, sound,
          soundImage, trimVideoView, videoLayout, videoView);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
