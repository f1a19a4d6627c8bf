/*
 * Binds the recall-message row layout, rooted in a RelativeLayout, to fields for its bubble
 * container, text and timestamp. Both inflate overloads end in bind, which looks up the three
 * children in order and throws a NullPointerException naming the first absent id, so a returned
 * binding holds non-null views throughout.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class LayoutImRowRecallMessageBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutBubble;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView timestamp;

  private LayoutImRowRecallMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutBubble, @NonNull TextView textContent,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.layoutBubble = layoutBubble;
    this.textContent = textContent;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImRowRecallMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImRowRecallMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding to it happens below, only when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_im_row_recall_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImRowRecallMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which the exception below then names.
    int id;
    missingId: {
      id = R.id.layout_bubble;
      LinearLayout layoutBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutBubble == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      // Last lookup: if only timestamp is absent, id is R.id.timestamp when the block is left, and
      // the message names that resource.
      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException, but only after all three lookups succeed.
      return new LayoutImRowRecallMessageBinding((RelativeLayout) rootView, layoutBubble,
          textContent, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
