/*
 * Binds the circle_activity_store layout: a contact text view, a network error view, a tab layout
 * and a ViewPager under a LinearLayout root. inflate creates the tree from the layout resource and
 * forwards it to bind. bind checks the four IDs in a fixed order and constructs the binding only
 * after all succeed, so none of the public fields can be null. All fields are final, so a binding
 * keeps the same views for its lifetime.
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
import com.melmefen.xkchrome.sdk.view.StoreTabLayout;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CircleActivityStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextViewRegular contact;

  @NonNull
  public final NetworkErrorView networkError;

  @NonNull
  public final StoreTabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private CircleActivityStoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextViewRegular contact, @NonNull NetworkErrorView networkError,
      @NonNull StoreTabLayout tabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contact = contact;
    this.networkError = networkError;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off lets the parent shape the layout params without adding the view;
    // adding happens in the next step only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.circle_activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityStoreBinding bind(@NonNull View rootView) {
    // Every required view must be present; otherwise the ID of the first missing one is reported.
    int id;
    // Lookups run as contact, network_error, tabs, viewPager and stop at the first null, so if
    // both tabs and viewPager are absent only tabs is named.
    missingId: {
      id = R.id.contact;
      TextViewRegular contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.network_error;
      NetworkErrorView networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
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

      // Throws ClassCastException rather than the missing-view error when the root is found but is
      // not a LinearLayout.
      return new CircleActivityStoreBinding((LinearLayout) rootView, contact, networkError, tabs,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
