/*
 * Binds the circle_activity_product layout to eleven typed fields. The LinearLayout root holds a
 * bottom sheet, a customer photo strip with its heading, price, name and buy-now labels, feature
 * and variant containers, and a ViewPager with its indicator. inflate creates the tree and
 * delegates to bind, which checks the ids one by one in the order the fields are declared. bind
 * throws on the first missing id. When all eleven resolve, the constructor stores them once and
 * getRoot exposes the root.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.CustomerPostBarView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;
import com.melmefen.xkchrome.sdk.view.bottomsheet.BottomSheetLayout;

public final class CircleActivityProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomSheetLayout bottomsheet;

  @NonNull
  public final CustomerPostBarView customerPhotoGallery;

  @NonNull
  public final TextViewBold customerPhotoText;

  @NonNull
  public final LinearLayout feature;

  /**
   * Here the view under the shared layout id is a FrameLayout, while the preview bindings type the
   * same id as a LinearLayout; each binding casts to the type in its own layout file.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextViewRegular onePrice;

  @NonNull
  public final TextViewRegular productName;

  @NonNull
  public final TextViewRegular tvBuyNow;

  @NonNull
  public final LinearLayout variants;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPagerIndicator viewPagerIndicator;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The fields are final and public, so callers read views directly without further
   * lookups.
   */
  private CircleActivityProductBinding(@NonNull LinearLayout rootView,
      @NonNull BottomSheetLayout bottomsheet,
      @NonNull CustomerPostBarView customerPhotoGallery,
      @NonNull TextViewBold customerPhotoText, @NonNull LinearLayout feature,
      @NonNull FrameLayout layout, @NonNull TextViewRegular onePrice,
      @NonNull TextViewRegular productName, @NonNull TextViewRegular tvBuyNow,
      @NonNull LinearLayout variants, @NonNull ViewPager viewPager,
      @NonNull ViewPagerIndicator viewPagerIndicator) {
    this.rootView = rootView;
    this.bottomsheet = bottomsheet;
    this.customerPhotoGallery = customerPhotoGallery;
    this.customerPhotoText = customerPhotoText;
    this.feature = feature;
    this.layout = layout;
    this.onePrice = onePrice;
    this.productName = productName;
    this.tvBuyNow = tvBuyNow;
    this.variants = variants;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the container for layout params only. If attachToParent is true the root is
    // added below; otherwise the caller must add it.
    View root = inflater.inflate(R.layout.circle_activity_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityProductBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Suppose bottomsheet through one_price all resolve but product_name is absent. The block then
    // exits at the seventh check with id still set to product_name, so the message names it, and
    // tvBuyNow and the ids after it are never looked up.
    missingId: {
      id = R.id.bottomsheet;
      BottomSheetLayout bottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheet == null) {
        break missingId;
      }

      id = R.id.customer_photo_gallery;
      CustomerPostBarView customerPhotoGallery = ViewBindings.findChildViewById(rootView, id);
      if (customerPhotoGallery == null) {
        break missingId;
      }

      id = R.id.customer_photo_text;
      TextViewBold customerPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (customerPhotoText == null) {
        break missingId;
      }

      id = R.id.feature;
      LinearLayout feature = ViewBindings.findChildViewById(rootView, id);
      if (feature == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.one_price;
      TextViewRegular onePrice = ViewBindings.findChildViewById(rootView, id);
      if (onePrice == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextViewRegular productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.tvBuyNow;
      TextViewRegular tvBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyNow == null) {
        break missingId;
      }

      id = R.id.variants;
      LinearLayout variants = ViewBindings.findChildViewById(rootView, id);
      if (variants == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_indicator;
      ViewPagerIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded. The cast assumes the layout's root
      // element is a LinearLayout.
      return new CircleActivityProductBinding((LinearLayout) rootView, bottomsheet,
          customerPhotoGallery, customerPhotoText, feature, layout, onePrice, productName, tvBuyNow,
          variants, viewPager, viewPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks one of these ids is signalled by a NullPointerException, not an
    // inflation error. Its text is "Missing required view with ID: " followed by the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
