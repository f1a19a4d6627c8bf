/*
 * Wraps the product_grid_item layout, whose root is a CardView, and exposes its five named
 * children as final fields. Both inflate overloads end in bind, which looks up each child by id in
 * a fixed order. It either returns a fully populated binding or throws naming the first id it
 * could not find, so callers never get a binding with a null child.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewForProductName;

public final class ProductGridItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flChooseBackground;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextViewForProductName name;

  /**
   * Private, so instances only come from bind, which has already found every child view passed
   * here.
   */
  private ProductGridItemBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flChooseBackground, @NonNull ImageView image,
      @NonNull FrameLayout imageLayout, @NonNull ImageView ivSelect,
      @NonNull TextViewForProductName name) {
    this.rootView = rootView;
    this.flChooseBackground = flChooseBackground;
    this.image = image;
    this.imageLayout = imageLayout;
    this.ivSelect = ivSelect;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, while the
    // parent still supplies layout params. Attaching is then done by hand, so bind always receives
    // the item root. A true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.product_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductGridItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id being
    // searched, so the exception reports the first missing child in this order. For example, if
    // flChooseBackground is found but image is not, the message ends with the resource name of
    // R.id.image.
    missingId: {
      id = R.id.flChooseBackground;
      FrameLayout flChooseBackground = ViewBindings.findChildViewById(rootView, id);
      if (flChooseBackground == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.name;
      TextViewForProductName name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a CardView.
      return new ProductGridItemBinding((CardView) rootView, flChooseBackground, image, imageLayout,
          ivSelect, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
