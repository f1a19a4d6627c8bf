/*
 * Binds the circle_activity_poll_content layout, whose root is a FrameLayout, to nine typed
 * fields, among them a DragSortListView and several view classes from this SDK. The inflate
 * overloads produce the root and delegate to bind. bind looks up each child by ID in field order
 * and constructs the binding only when all are present; otherwise it throws, naming the first
 * missing ID.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.EditTextRegular;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Only bind creates instances, so each instance holds nine non-null child references plus the
 * root.
 */
public final class CircleActivityPollContentBinding implements ViewBinding {
  /**
   * The same object bind received, cast to FrameLayout; exposed through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Public fields are assigned once in the constructor from bind's lookups and are final, so they
   * always point to views in the tree that was bound.
   */
  @NonNull
  public final TextViewRegular closeDateText;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final TextViewRegular doneText;

  @NonNull
  public final EditTextRegular editText;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final DragSortListView patternDesignList;

  @NonNull
  public final SearchResultRecyclerView searchResult;

  @NonNull
  public final TextViewRegular tvAddOption;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores references only; null checking happens in bind before this is called.
   */
  private CircleActivityPollContentBinding(@NonNull FrameLayout rootView,
      @NonNull TextViewRegular closeDateText, @NonNull FrameLayout done,
      @NonNull TextViewRegular doneText, @NonNull EditTextRegular editText,
      @NonNull LinearLayout llTime, @NonNull DragSortListView patternDesignList,
      @NonNull SearchResultRecyclerView searchResult, @NonNull TextViewRegular tvAddOption,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.closeDateText = closeDateText;
    this.done = done;
    this.doneText = doneText;
    this.editText = editText;
    this.llTime = llTime;
    this.patternDesignList = patternDesignList;
    this.searchResult = searchResult;
    this.tvAddOption = tvAddOption;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityPollContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityPollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is fixed at false so that the layout's root is returned; attaching, when
    // requested, happens explicitly below.
    View root = inflater.inflate(R.layout.circle_activity_poll_content, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches under rootView for one ID. The first null result jumps past the
   * constructor to the throw, and the cast to FrameLayout is applied only on success.
   */
  @NonNull
  public static CircleActivityPollContentBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error message after a break names exactly the view
    // that was absent.
    int id;
    missingId: {
      id = R.id.close_date_text;
      TextViewRegular closeDateText = ViewBindings.findChildViewById(rootView, id);
      if (closeDateText == null) {
        break missingId;
      }

      id = R.id.done;
      FrameLayout done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.done_text;
      TextViewRegular doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // Assignment to a project-specific view type checks the class at runtime; a view with this
      // ID but of another class throws ClassCastException rather than the missing-view error.
      EditTextRegular editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.patternDesignList;
      DragSortListView patternDesignList = ViewBindings.findChildViewById(rootView, id);
      if (patternDesignList == null) {
        break missingId;
      }

      id = R.id.search_result;
      SearchResultRecyclerView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.tvAddOption;
      TextViewRegular tvAddOption = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOption == null) {
        break missingId;
      }

      // Last lookup; if close_date_text had been missing, this line would never run, because the
      // first failure ends the block.
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Runs only after all nine lookups are non-null.
      return new CircleActivityPollContentBinding((FrameLayout) rootView, closeDateText, done,
          doneText, editText, llTime, patternDesignList, searchResult, tvAddOption, tvTime);
    }
    // Converts the failed numeric ID to its resource name, for example one ending in id/llTime,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
