/*
 * Gives typed access to the views of rv_item_top_post_tag, a LinearLayout root with one text view
 * whose id is tvPostPag. The one-argument inflate passes a null parent and no attaching to the
 * three-argument form. That form inflates the layout and hands the view to bind. bind fills the
 * fields, or throws a NullPointerException carrying the missing id's resource name.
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

public final class RvItemTopPostTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextViewRegular tvPostPag;

  private RvItemTopPostTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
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
  public static RvItemTopPostTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemTopPostTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind expects; the
    // later addView runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_top_post_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTopPostTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Reuses the root as llRoot, so only tvPostPag is searched for below.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tvPostPag;
      TextViewRegular tvPostPag = ViewBindings.findChildViewById(rootView, id);
      if (tvPostPag == null) {
        break missingId;
      }

      return new RvItemTopPostTagBinding((LinearLayout) rootView, llRoot, tvPostPag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
