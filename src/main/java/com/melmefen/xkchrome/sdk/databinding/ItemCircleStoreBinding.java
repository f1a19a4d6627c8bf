/*
 * Wraps item_circle_store, a LinearLayout with an ImageView and a TextView, as fields on one
 * object. inflate builds the views and calls bind, which finds ivBigStore and then tvCircleSearch
 * and throws at the first one that is missing.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class ItemCircleStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBigStore;

  @NonNull
  public final TextView tvCircleSearch;

  private ItemCircleStoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBigStore,
      @NonNull TextView tvCircleSearch) {
    this.rootView = rootView;
    this.ivBigStore = ivBigStore;
    this.tvCircleSearch = tvCircleSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCircleStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the root joins it through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_circle_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCircleStoreBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivBigStore;
      ImageView ivBigStore = ViewBindings.findChildViewById(rootView, id);
      if (ivBigStore == null) {
        break missingId;
      }

      // If ivBigStore exists but this lookup returns null, id now holds R.id.tvCircleSearch and
      // the exception names that entry.
      id = R.id.tvCircleSearch;
      TextView tvCircleSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleSearch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after both lookups succeed; a root of another class
      // throws ClassCastException here.
      return new ItemCircleStoreBinding((LinearLayout) rootView, ivBigStore, tvCircleSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
