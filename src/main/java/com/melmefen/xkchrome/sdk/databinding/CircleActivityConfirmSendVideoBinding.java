/*
 * Turns the video send-confirmation layout into typed references. inflate builds the
 * RelativeLayout tree, and bind resolves the retake and send text views and a PlayVideoLayout by
 * ID before calling the private constructor. bind throws first if any of the three is missing, so
 * every field of an instance is non-null.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;
import com.melmefen.xkchrome.sdk.view.TextViewForAction;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CircleActivityConfirmSendVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextViewRegular tvRetake;

  @NonNull
  public final TextViewForAction tvSend;

  @NonNull
  public final PlayVideoLayout videoView;

  private CircleActivityConfirmSendVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextViewRegular tvRetake, @NonNull TextViewForAction tvSend,
      @NonNull PlayVideoLayout videoView) {
    this.rootView = rootView;
    this.tvRetake = tvRetake;
    this.tvSend = tvSend;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityConfirmSendVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityConfirmSendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the parent only shapes the layout params. Adding
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.circle_activity_confirm_send_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be the RelativeLayout root of this layout, or the cast at construction throws
   * a ClassCastException.
   */
  @NonNull
  public static CircleActivityConfirmSendVideoBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    // The order is tvRetake, tvSend, video_view, and the first miss ends the search. With only
    // video_view absent, both earlier lookups succeed and the message names video_view.
    missingId: {
      id = R.id.tvRetake;
      TextViewRegular tvRetake = ViewBindings.findChildViewById(rootView, id);
      if (tvRetake == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextViewForAction tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayVideoLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new CircleActivityConfirmSendVideoBinding((RelativeLayout) rootView, tvRetake, tvSend,
          videoView);
    }
    // id holds the ID of the lookup that broke out, and getResourceName makes it readable for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
