/*
 * Binds the circle_activity_select_product layout to typed fields: a FrameLayout, a RecyclerView,
 * a SearchView, a StoreTabLayout and a ViewPager. Both inflate overloads inflate the layout
 * detached and attach it only on request, then call bind. bind looks up the five children by ID in
 * a fixed order and builds the binding with the LinearLayout root through the private constructor.
 * The first missing child stops bind with a NullPointerException naming its ID.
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

public final class CircleActivitySelectProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final StoreTabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which passes children already checked for null.
   */
  private CircleActivitySelectProductBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout done, @NonNull RecyclerView productList,
      @NonNull SearchView searchView, @NonNull StoreTabLayout tabs, @NonNull ViewPager viewPager) {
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
  public static CircleActivitySelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivitySelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout root, and bind searches
    // beneath that root rather than beneath the parent.
    View root = inflater.inflate(R.layout.circle_activity_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivitySelectProductBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookup order decides what gets reported. If done and tabs are both absent, the message
      // names done, and tabs is never looked up.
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

      // StoreTabLayout is requested as its own type, so a view of another class under tabs fails
      // with ClassCastException rather than the missing-view exception.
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

      // The root is cast to LinearLayout only after all five lookups succeed. A root of another
      // type therefore fails here with ClassCastException.
      return new CircleActivitySelectProductBinding((LinearLayout) rootView, done, productList,
          searchView, tabs, viewPager);
    }
    // Reached only via break. id still holds the ID of the lookup that failed, and getResourceName
    // turns it into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
