/*
 * Binds a tag list row whose FrameLayout root holds delete and selection views, product image,
 * name and price views, and a show-product frame. Both inflate overloads build the row, attach it
 * only on request, and hand it to bind. bind resolves eight children by id in order, then reuses
 * the root itself as tagContent. A missing child throws NullPointerException naming its id; a root
 * of another class throws ClassCastException.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewForProductName;
import com.melmefen.xkchrome.sdk.view.TextViewForProductPrice;

/**
 * A view binding for use in activities, fragments, and snippets.
 */
public final class TagListItemBinding implements ViewBinding {
  /**
   * Holds the same object as tagContent, since bind passes the root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout delete;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout productContent;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextViewForProductName productName;

  @NonNull
  public final TextViewForProductPrice productPrice;

  @NonNull
  public final FrameLayout selected;

  @NonNull
  public final FrameLayout showProduct;

  /**
   * Not looked up by id: bind assigns the root view here, so tagContent and getRoot() return the
   * same FrameLayout.
   */
  @NonNull
  public final FrameLayout tagContent;

  private TagListItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout delete,
      @NonNull ImageView ivSelect, @NonNull LinearLayout productContent,
      @NonNull ImageView productImage, @NonNull TextViewForProductName productName,
      @NonNull TextViewForProductPrice productPrice, @NonNull FrameLayout selected,
      @NonNull FrameLayout showProduct, @NonNull FrameLayout tagContent) {
    this.rootView = rootView;
    this.delete = delete;
    this.ivSelect = ivSelect;
    this.productContent = productContent;
    this.productImage = productImage;
    this.productName = productName;
    this.productPrice = productPrice;
    this.selected = selected;
    this.showProduct = showProduct;
    this.tagContent = tagContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is added below when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.tag_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagListItemBinding bind(@NonNull View rootView) {
    FrameLayout tagContent;
    int id;
    // Each id is stored before its lookup, so a null result leaves the block with id naming the
    // view that was not found.
    missingId: {
      id = R.id.delete;
      FrameLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.product_content;
      LinearLayout productContent = ViewBindings.findChildViewById(rootView, id);
      if (productContent == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      // The view under product_name must be a TextViewForProductName; any other class makes this
      // assignment throw ClassCastException.
      TextViewForProductName productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextViewForProductPrice productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.selected;
      FrameLayout selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.show_product;
      FrameLayout showProduct = ViewBindings.findChildViewById(rootView, id);
      if (showProduct == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root is cast rather than searched
      // because findChildViewById looks only below the root view.
      tagContent = (FrameLayout) rootView;

      return new TagListItemBinding((FrameLayout) rootView, delete, ivSelect, productContent,
          productImage, productName, productPrice, selected, showProduct, tagContent);
    }
    // The resource name of the first id that failed is added to the message, so only one missing
    // view is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
