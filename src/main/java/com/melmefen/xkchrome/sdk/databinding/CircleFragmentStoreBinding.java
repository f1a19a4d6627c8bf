/*
 * Binds the circle_fragment_store layout. Its SmartRefreshLayout root is also exposed as
 * swipeRefreshLayout and contains a head container, a header RecyclerView, the main RecyclerView,
 * a placeholder view, and the more-comments row with its text. inflate builds the tree and hands
 * its root to bind. bind checks six ids in order and takes the refresh layout from the root, so a
 * binding exists only when every listed view is present.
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

public final class CircleFragmentStoreBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final LinearLayout llHeadLayout;

  /**
   * 查看全部评论
   */
  @NonNull
  public final LinearLayout llMoreComment;

  /**
   * 占位
   */
  @NonNull
  public final View occupationView;

  @NonNull
  public final RecyclerView recyclerHead;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * 查看全部评论
   */
  @NonNull
  public final TextView tvMoreComment;

  private CircleFragmentStoreBinding(@NonNull SmartRefreshLayout rootView,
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
  public static CircleFragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for its layout parameters but never attached by the inflater itself;
    // attachToParent true adds it through addView and then requires a non-null parent.
    View root = inflater.inflate(R.layout.circle_fragment_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleFragmentStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order and stop at the first null; id is set before each one so
    // the error after the block names that view.
    missingId: {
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

      // Cast from the root between two lookups without touching id, so if tvMoreComment is missing
      // next, the message still names tvMoreComment and not the refresh layout.
      SmartRefreshLayout swipeRefreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.tvMoreComment;
      TextView tvMoreComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreComment == null) {
        break missingId;
      }

      return new CircleFragmentStoreBinding((SmartRefreshLayout) rootView, llHeadLayout,
          llMoreComment, occupationView, recyclerHead, recyclerView, swipeRefreshLayout,
          tvMoreComment);
    }
    // Example: a layout lacking both recycler_head and tvMoreComment reports only recycler_head,
    // because that lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
