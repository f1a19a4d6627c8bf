/*
 * Binds the activity_store layout to typed references for its root LinearLayout and four required
 * child views. Both inflate overloads end in bind, and bind can also be called on a root that was
 * inflated elsewhere. bind looks each child up by resource id in a fixed order and builds the
 * binding only when all four are found; otherwise it throws.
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

public final class ActivityStoreBinding implements ViewBinding {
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

  private ActivityStoreBinding(@NonNull LinearLayout rootView, @NonNull TextViewRegular contact,
      @NonNull NetworkErrorView networkError, @NonNull StoreTabLayout tabs,
      @NonNull ViewPager viewPager) {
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
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so parent only supplies layout parameters. The root is added by
   * hand when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is assigned before each lookup, so after a break it names the view that failed. For
    // example, if tabs is absent, the message reports R.id.tabs even though contact and
    // network_error were found.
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

      return new ActivityStoreBinding((LinearLayout) rootView, contact, networkError, tabs,
          viewPager);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
