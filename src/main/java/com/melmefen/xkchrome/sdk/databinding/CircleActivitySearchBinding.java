/*
 * Binds the circle_activity_search layout to typed fields holding a NetworkErrorView, a
 * SearchView, a SlidingTabLayout, a TextViewRegular and a ViewPager. inflate builds the layout
 * without attaching it, adds it to parent only when asked, and then calls bind. bind resolves the
 * five children by ID and passes them, with the LinearLayout root, to the private constructor. If
 * any child is missing, bind throws a NullPointerException naming the first missing ID.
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

public final class CircleActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetworkErrorView networkError;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SlidingTabLayout slidingTabLayout;

  @NonNull
  public final TextViewRegular tvCancel;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this constructor. It receives children already checked for null, in the order
   * of the lookups.
   */
  private CircleActivitySearchBinding(@NonNull LinearLayout rootView,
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
  public static CircleActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_activity_search, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException
    // before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivitySearchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checked first, so if network_error and viewPager are both absent, the error names
      // network_error.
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

      // The ViewPager is the last child needed; passing this check is the only way to reach the
      // return.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayout cast on rootView comes after all lookups, so a wrong root type shows up
      // as ClassCastException only when every child exists.
      return new CircleActivitySearchBinding((LinearLayout) rootView, networkError, searchView,
          slidingTabLayout, tvCancel, viewPager);
    }
    // Reached only by break. id still holds the ID of the failed lookup, and getResourceName
    // converts it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
