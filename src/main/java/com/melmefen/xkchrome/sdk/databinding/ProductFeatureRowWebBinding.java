/*
 * Wraps the product_feature_row_web layout, whose root element is itself a WebView, so no child
 * lookup is needed. bind only checks for null and casts, and both the web field and getRoot return
 * that same WebView object.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmefen.xkchrome.sdk.R;

public final class ProductFeatureRowWebBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView web;

  private ProductFeatureRowWebBinding(@NonNull WebView rootView, @NonNull WebView web) {
    this.rootView = rootView;
    this.web = web;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductFeatureRowWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductFeatureRowWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_feature_row_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFeatureRowWebBinding bind(@NonNull View rootView) {
    // With no ids to resolve, the only check is for a null root. The message is just the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // web and rootView are the same object. A root that is not a WebView throws ClassCastException
    // here.
    WebView web = (WebView) rootView;

    return new ProductFeatureRowWebBinding((WebView) rootView, web);
  }
}
