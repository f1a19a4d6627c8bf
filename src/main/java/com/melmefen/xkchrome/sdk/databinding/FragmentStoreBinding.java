/*
 * Gives typed access to the views of fragment_store: a SmartRefreshLayout root holding two
 * RecyclerViews, two LinearLayouts, a plain View and a TextView. inflate turns the layout into
 * views and passes the root to bind, which looks up each required child by ID in a fixed order and
 * fails at the first one that is absent. The swipeRefreshLayout field and the private root refer
 * to the same object.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentStoreBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final LinearLayout llHeadLayout;

  @NonNull
  public final LinearLayout llMoreComment;

  @NonNull
  public final View occupationView;

  @NonNull
  public final RecyclerView recyclerHead;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the same SmartRefreshLayout as the private root returned by getRoot.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvMoreComment;

  private FragmentStoreBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull LinearLayout llHeadLayout, @NonNull LinearLayout llMoreComment,
      @NonNull View occupationView, @NonNull RecyclerView recyclerHead,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvMoreComment) {
    this.rootView = rootView;
    this.llHeadLayout = llHeadLayout;
    this.llMoreComment = llMoreComment;
    this.occupationView = occupationView;
    this.recyclerHead = recyclerHead;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMoreComment = tvMoreComment;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent and is left unattached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for that parent type, while false
    // defers any attaching to the addView call below.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found. For example, if llHeadLayout and llMoreComment exist but occupationView does not,
      // the third check breaks with id equal to R.id.occupationView, and the message names that
      // entry.
      id = R.id.llHeadLayout;
      LinearLayout llHeadLayout = ViewBindings.findChildViewById(rootView, id);
      if (llHeadLayout == null) {
        break missingId;
      }

      id = R.id.llMoreComment;
      LinearLayout llMoreComment = ViewBindings.findChildViewById(rootView, id);
      if (llMoreComment == null) {
        break missingId;
      }

      id = R.id.occupationView;
      View occupationView = ViewBindings.findChildViewById(rootView, id);
      if (occupationView == null) {
        break missingId;
      }

      id = R.id.recycler_head;
      RecyclerView recyclerHead = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHead == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup, so it never causes a break; a root
      // that is not a SmartRefreshLayout throws ClassCastException instead.
      SmartRefreshLayout swipeRefreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.tvMoreComment;
      TextView tvMoreComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreComment == null) {
        break missingId;
      }

      return new FragmentStoreBinding((SmartRefreshLayout) rootView, llHeadLayout, llMoreComment,
          occupationView, recyclerHead, recyclerView, swipeRefreshLayout, tvMoreComment);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception text
    // identifies which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
