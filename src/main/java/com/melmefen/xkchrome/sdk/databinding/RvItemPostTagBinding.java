/*
 * Holds the views of the rv_item_post_tag layout: a LinearLayout root and one TextViewRegular with
 * id tvPostPag. The inflate overloads inflate the layout and pass the result to bind. bind checks
 * that the text view exists and throws a NullPointerException naming its id if it does not.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class RvItemPostTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextViewRegular tvPostPag;

  private RvItemPostTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull TextViewRegular tvPostPag) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvPostPag = tvPostPag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPostTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPostTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; the view is added to it afterwards when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_post_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPostTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // llRoot is the root itself, so it is the same object as getRoot(); a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tvPostPag;
      TextViewRegular tvPostPag = ViewBindings.findChildViewById(rootView, id);
      if (tvPostPag == null) {
        break missingId;
      }

      return new RvItemPostTagBinding((LinearLayout) rootView, llRoot, tvPostPag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
