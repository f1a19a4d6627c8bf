/*
 * Binds the layout R.layout.circle_activity_im_search to an EaseRecyclerView list, a SearchView
 * and two TextViewRegular views. inflate creates the tree and hands the root to bind. bind looks
 * up the four ids in order and either constructs the binding or throws with the first missing id's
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

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.widget.EaseRecyclerView;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CircleActivityImSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EaseRecyclerView rvList;

  @NonNull
  public final SearchView searchView;

  /**
   * tvCancel and tvNoData share one type, so bind and the constructor rely on argument position
   * alone to keep them apart.
   */
  @NonNull
  public final TextViewRegular tvCancel;

  @NonNull
  public final TextViewRegular tvNoData;

  private CircleActivityImSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EaseRecyclerView rvList, @NonNull SearchView searchView,
      @NonNull TextViewRegular tvCancel, @NonNull TextViewRegular tvNoData) {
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
  public static CircleActivityImSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout params from the XML have no container to be
    // resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityImSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_activity_im_search, parent, false);
    if (attachToParent) {
      // addView happens after inflating with attach false, so the returned binding still wraps the
      // layout root rather than parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityImSearchBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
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

      // Reached only when all four lookups returned views; the tvCancel, tvNoData order here must
      // match the constructor's parameters.
      return new CircleActivityImSearchBinding((LinearLayout) rootView, rvList, searchView,
          tvCancel, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id appears in the message even when several are missing; once that view exists, the
    // next missing one surfaces on the following call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
