/*
 * Binds a variant row whose LinearLayout root holds name and price views of class TextViewRegular.
 * The inflate overloads create the row, attach it only on request and pass it to bind. bind
 * resolves variant_name and then variant_price, throwing NullPointerException with the name of the
 * first id not found.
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

/**
 * A view binding for use in activities, fragments, and snippets.
 */
public final class VariantRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular variantName;

  @NonNull
  public final TextViewRegular variantPrice;

  private VariantRowBinding(@NonNull LinearLayout rootView, @NonNull TextViewRegular variantName,
      @NonNull TextViewRegular variantPrice) {
    this.rootView = rootView;
    this.variantName = variantName;
    this.variantPrice = variantPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VariantRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VariantRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; adding happens below, and attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.variant_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VariantRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that was not found.
      id = R.id.variant_name;
      TextViewRegular variantName = ViewBindings.findChildViewById(rootView, id);
      if (variantName == null) {
        break missingId;
      }

      id = R.id.variant_price;
      TextViewRegular variantPrice = ViewBindings.findChildViewById(rootView, id);
      if (variantPrice == null) {
        break missingId;
      }

      // The root is cast only once both children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new VariantRowBinding((LinearLayout) rootView, variantName, variantPrice);
    }
    // Only the first missing id is reported; a row lacking both views names variant_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
