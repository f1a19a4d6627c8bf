/*
 * Wraps the activity_select_product layout, a LinearLayout root with a done frame, a product
 * RecyclerView, a SearchView, a StoreTabLayout and a ViewPager, each exposed as a final field. The
 * inflate overloads inflate the layout and pass the root to bind. bind checks each child by id in
 * a fixed order and builds the instance only if all five exist. A missing child makes bind throw a
 * NullPointerException that names the missing resource.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.melmefen.xkchrome.sdk.view.StoreTabLayout;

public final class ActivitySelectProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final SearchView searchView;

  /**
   * The view with id tabs must be the project's StoreTabLayout; a view of another class with that
   * id fails the cast inside bind instead of being reported as missing.
   */
  @NonNull
  public final StoreTabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; only bind creates instances, after every lookup has returned non-null.
   */
  private ActivitySelectProductBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout done,
      @NonNull RecyclerView productList, @NonNull SearchView searchView,
      @NonNull StoreTabLayout tabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.done = done;
    this.productList = productList;
    this.searchView = searchView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself; this method adds it to parent only when
   * attachToParent is true, so a non-null parent is required in that case.
   */
  @NonNull
  public static ActivitySelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectProductBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each failed lookup breaks out of the block with id still naming the missing view. For
    // example, with done and product_list present but searchView absent, the thrown message names
    // searchView and the later lookups never run.
    missingId: {
      id = R.id.done;
      FrameLayout done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.product_list;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabs;
      StoreTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast, not looked up; if it is not a LinearLayout, ClassCastException is thrown
      // here.
      return new ActivitySelectProductBinding((LinearLayout) rootView, done, productList,
          searchView, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
