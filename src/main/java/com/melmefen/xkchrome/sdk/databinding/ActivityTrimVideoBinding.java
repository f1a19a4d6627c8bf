/*
 * Binds the activity_trim_video layout to a root LinearLayout and seven required child views,
 * among them a TrimVideoView and a PlayVideoLayout. Either inflate overload ends in bind. bind
 * resolves the seven ids one after another and builds the binding only if every one is present, so
 * a caller holding an instance can use each field without null checks.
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

public final class ActivityTrimVideoBinding implements ViewBinding {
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

  /**
   * Private because bind is the only caller, and bind has already checked all eight arguments for
   * null.
   */
  private ActivityTrimVideoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout next,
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
  public static ActivityTrimVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrimVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation rather than passed to the inflater. When
    // attaching, the inflater would return the parent, so this keeps the returned view the layout
    // root that bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_trim_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrimVideoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The seven lookups run in declaration order. If, say, sound_image is absent, next, next_text
    // and sound are still found, then the break leaves id at R.id.sound_image for the message.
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

      // Reached only when no lookup broke out, so none of the seven locals is null here.
      return new ActivityTrimVideoBinding((LinearLayout) rootView, next, nextText, sound,
          soundImage, trimVideoView, videoLayout, videoView);
    }
    // Thrown as NullPointerException carrying the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
