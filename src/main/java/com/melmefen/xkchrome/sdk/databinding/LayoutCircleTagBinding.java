/*
 * Wraps the layout_circle_tag layout: a LinearLayout root that contains a RecyclerView. bind needs
 * one lookup, for rvTag, and stores the root twice, as the private rootView and as the public
 * llCircleTag. When rvTag is absent it throws NullPointerException naming that id.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class LayoutCircleTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCircleTag;

  @NonNull
  public final RecyclerView rvTag;

  private LayoutCircleTagBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCircleTag, @NonNull RecyclerView rvTag) {
    this.rootView = rootView;
    this.llCircleTag = llCircleTag;
    this.rvTag = rvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCircleTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCircleTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_circle_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCircleTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is llCircleTag itself; it is cast rather than searched for because the child
      // lookups only search below the root. A root that is not a LinearLayout throws
      // ClassCastException here, before rvTag is looked up.
      LinearLayout llCircleTag = (LinearLayout) rootView;

      id = R.id.rvTag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      return new LayoutCircleTagBinding((LinearLayout) rootView, llCircleTag, rvTag);
    }
    // Reached only through the break, with id equal to R.id.rvTag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
