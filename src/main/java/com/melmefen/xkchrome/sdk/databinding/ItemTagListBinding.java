/*
 * Wraps the item_tag_list layout: a FrameLayout root with three FrameLayouts (delete, selected,
 * show_product), a LinearLayout, an ImageView and two TextViewRegular views. The inflate overloads
 * build the root and hand it to bind. bind resolves the seven children one by one in a fixed order
 * and constructs the binding only if all are present. The first missing child ends the search and
 * is reported as a NullPointerException carrying its resource name, so later ids are never
 * checked.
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
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ItemTagListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout delete;

  @NonNull
  public final LinearLayout productContent;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextViewRegular productName;

  @NonNull
  public final TextViewRegular productPrice;

  @NonNull
  public final FrameLayout selected;

  @NonNull
  public final FrameLayout showProduct;

  private ItemTagListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout delete,
      @NonNull LinearLayout productContent, @NonNull ImageView productImage,
      @NonNull TextViewRegular productName, @NonNull TextViewRegular productPrice,
      @NonNull FrameLayout selected, @NonNull FrameLayout showProduct) {
    this.rootView = rootView;
    this.delete = delete;
    this.productContent = productContent;
    this.productImage = productImage;
    this.productName = productName;
    this.productPrice = productPrice;
    this.selected = selected;
    this.showProduct = showProduct;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets its layout parameters apply to the root; the
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step writes id before searching, so on a break id always identifies the view that
      // failed; for example, it is product_image when delete and product_content were found.
      id = R.id.delete;
      FrameLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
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
      // productName and productPrice share the TextViewRegular type but come from separate ids,
      // product_name and product_price.
      TextViewRegular productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextViewRegular productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.selected;
      FrameLayout selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all seven children were found.
      id = R.id.show_product;
      FrameLayout showProduct = ViewBindings.findChildViewById(rootView, id);
      if (showProduct == null) {
        break missingId;
      }

      return new ItemTagListBinding((FrameLayout) rootView, delete, productContent, productImage,
          productName, productPrice, selected, showProduct);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
