/*
 * Holds typed references to the two text views and the PlayVideoLayout of the
 * activity_confirm_send_video layout. Both inflate overloads inflate that layout and hand its root
 * to bind, which looks up tvRetake, tvSend and video_view in that order. The binding is built only
 * when all three are found under a ConstraintLayout root; the first missing one aborts binding
 * with an exception naming its id.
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

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.PlayVideoLayout;
import com.melmefen.xkchrome.sdk.view.TextViewForAction;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivityConfirmSendVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextViewRegular tvRetake;

  @NonNull
  public final TextViewForAction tvSend;

  @NonNull
  public final PlayVideoLayout videoView;

  private ActivityConfirmSendVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextViewRegular tvRetake, @NonNull TextViewForAction tvSend,
      @NonNull PlayVideoLayout videoView) {
    this.rootView = rootView;
    this.tvRetake = tvRetake;
    this.tvSend = tvSend;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmSendVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmSendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs;
    // attaching to parent is done by the separate addView call.
    View root = inflater.inflate(R.layout.activity_confirm_send_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmSendVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block so that control reaches the error path with id
    // still set to the failing entry.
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
      // The layout's video_view id is bound to the videoView field; the lookup's result is cast to
      // PlayVideoLayout, so another view class there fails with ClassCastException.
      PlayVideoLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast requires a ConstraintLayout.
      return new ActivityConfirmSendVideoBinding((ConstraintLayout) rootView, tvRetake, tvSend,
          videoView);
    }
    // Example: if tvRetake and tvSend resolve but video_view does not, id is R.id.video_view here
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
