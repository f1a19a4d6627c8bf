/*
 * Wraps the activity_search layout, a LinearLayout root holding a network error view, a
 * SearchView, a SlidingTabLayout, a cancel text and a ViewPager, and exposes each as a final
 * field. Either inflate overload inflates the layout and hands the root to bind. bind resolves the
 * five children in a fixed order and only then builds the instance through the private
 * constructor. A missing child ends bind with a NullPointerException carrying that child's
 * resource name.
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
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.NetworkErrorView;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.tablayout.SlidingTabLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetworkErrorView networkError;

  /**
   * This is the project's own SearchView from the sdk view package, not the framework widget, so
   * the view with this id in the layout must be that class or the lookup's cast fails.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final TextViewRegular tvCancel;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind is the only caller, and it passes the root cast to LinearLayout.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull NetworkErrorView networkError, @NonNull SearchView searchView,
      @NonNull SlidingTabLayout slidingTabLayout, @NonNull TextViewRegular tvCancel,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.networkError = networkError;
    this.searchView = searchView;
    this.slidingTabLayout = slidingTabLayout;
    this.tvCancel = tvCancel;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the root to the parent only when asked, so bind
   * receives the layout root instead of the parent. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each failed lookup breaks out with id left at the missing resource. If both searchView and
    // viewPager are absent, the message names searchView, because it is checked first.
    missingId: {
      id = R.id.network_error;
      NetworkErrorView networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.slidingTabLayout;
      SlidingTabLayout slidingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextViewRegular tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivitySearchBinding((LinearLayout) rootView, networkError, searchView,
          slidingTabLayout, tvCancel, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
