/*
 * Wraps the item_product_head layout, whose root is itself a TextView. Because the root is the
 * only view, bind performs no lookups and stores the same TextView as both the root and tvProduct.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmefen.xkchrome.sdk.R;

public final class ItemProductHeadBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvProduct;

  private ItemProductHeadBinding(@NonNull TextView rootView, @NonNull TextView tvProduct) {
    this.rootView = rootView;
    this.tvProduct = tvProduct;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductHeadBinding bind(@NonNull View rootView) {
    // Explicit guard for a null root, reported with the parameter name rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the tvProduct view, so a root of any other class fails this cast with
    // ClassCastException.
    TextView tvProduct = (TextView) rootView;

    return new ItemProductHeadBinding((TextView) rootView, tvProduct);
  }
}
