/*
 * Binds the activity_im_search layout: a LinearLayout root holding an EaseRecyclerView, a
 * SearchView and two TextViewRegular views. inflate produces the tree without attaching it and
 * passes it to bind, which finds each child by id. A binding is returned only when all four
 * children are found; otherwise a NullPointerException reports the first missing id.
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

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.widget.EaseRecyclerView;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivityImSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EaseRecyclerView rvList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextViewRegular tvCancel;

  @NonNull
  public final TextViewRegular tvNoData;

  private ActivityImSearchBinding(@NonNull LinearLayout rootView, @NonNull EaseRecyclerView rvList,
      @NonNull SearchView searchView, @NonNull TextViewRegular tvCancel,
      @NonNull TextViewRegular tvNoData) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.searchView = searchView;
    this.tvCancel = tvCancel;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout params during inflation. Attaching is done separately by addView, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivityImSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_im_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Ids mix styles: rv_list and tv_cancel are snake_case, while searchView and tvNoData match
    // their fields. If searchView is absent, the lookup stops right after rvList is found, and the
    // message names searchView.
    missingId: {
      id = R.id.rv_list;
      EaseRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextViewRegular tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextViewRegular tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ActivityImSearchBinding((LinearLayout) rootView, rvList, searchView, tvCancel,
          tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
