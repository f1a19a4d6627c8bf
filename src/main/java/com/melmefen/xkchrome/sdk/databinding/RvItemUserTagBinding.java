/*
 * Binds the rv_item_user_tag layout: a LinearLayout root and a TextViewRegular with id tvUserPag,
 * reachable through final fields. The inflate overloads converge on bind. bind looks the text view
 * up once, then builds the holder or throws a NullPointerException naming tvUserPag. Unlike the
 * other tag bindings, the child's id and field are tvUserPag rather than tvPostPag.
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

public final class RvItemUserTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextViewRegular tvUserPag;

  private RvItemUserTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull TextViewRegular tvUserPag) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvUserPag = tvUserPag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemUserTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemUserTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so bind always receives the layout root; parent gets
    // it only through the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.rv_item_user_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemUserTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The same view serves as rootView and llRoot, so the two fields always refer to one object.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tvUserPag;
      TextViewRegular tvUserPag = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPag == null) {
        break missingId;
      }

      return new RvItemUserTagBinding((LinearLayout) rootView, llRoot, tvUserPag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
