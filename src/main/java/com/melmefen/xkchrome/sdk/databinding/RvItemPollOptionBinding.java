/*
 * Binds rv_item_poll_option, a FrameLayout-rooted row with nine children found by id, plus the
 * root itself exposed again as llRoot. Both inflate overloads reach bind, which looks up the
 * children in field order. bind returns a binding only if all nine exist; otherwise it throws
 * naming the first absent id.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.EditTextRegular;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class RvItemPollOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final EditTextRegular etContent;

  @NonNull
  public final ImageView ivDeleteOption;

  @NonNull
  public final ImageView ivDeletePhoto;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivPlay;

  /**
   * An alias of the root, assigned by cast in bind; changes through it affect the same view
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout llRoot;

  @NonNull
  public final RelativeLayout rlPhoto;

  @NonNull
  public final SearchResultRecyclerView searchResult;

  @NonNull
  public final TextViewRegular tvAddPhoto;

  /**
   * Argument order must match the call at the end of bind; rootView and llRoot receive the same
   * object.
   */
  private RvItemPollOptionBinding(@NonNull FrameLayout rootView, @NonNull ImageView dragHandle,
      @NonNull EditTextRegular etContent, @NonNull ImageView ivDeleteOption,
      @NonNull ImageView ivDeletePhoto, @NonNull ImageView ivPhoto, @NonNull ImageView ivPlay,
      @NonNull FrameLayout llRoot, @NonNull RelativeLayout rlPhoto,
      @NonNull SearchResultRecyclerView searchResult, @NonNull TextViewRegular tvAddPhoto) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.etContent = etContent;
    this.ivDeleteOption = ivDeleteOption;
    this.ivDeletePhoto = ivDeletePhoto;
    this.ivPhoto = ivPhoto;
    this.ivPlay = ivPlay;
    this.llRoot = llRoot;
    this.rlPhoto = rlPhoto;
    this.searchResult = searchResult;
    this.tvAddPhoto = tvAddPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPollOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPollOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the row root instead of the parent, so bind searches the row's
    // own tree. The row is attached manually only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.rv_item_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPollOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order follows the field order. For example, if ivPlay and tvAddPhoto are both
      // missing, the break at ivPlay fires first and the message names ivPlay.
      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditTextRegular etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivDeleteOption;
      ImageView ivDeleteOption = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteOption == null) {
        break missingId;
      }

      id = R.id.ivDeletePhoto;
      ImageView ivDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDeletePhoto == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // Taken from the root itself, so no id is set and id keeps R.id.ivPlay. A root that is not a
      // FrameLayout throws ClassCastException here, after six children have already been found.
      FrameLayout llRoot = (FrameLayout) rootView;

      id = R.id.rlPhoto;
      RelativeLayout rlPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoto == null) {
        break missingId;
      }

      // Each lookup checks only for null. A view of another class under this id fails at the
      // assignment with ClassCastException instead, because the generic result is cast there.
      id = R.id.search_result;
      SearchResultRecyclerView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.tvAddPhoto;
      TextViewRegular tvAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPhoto == null) {
        break missingId;
      }

      return new RvItemPollOptionBinding((FrameLayout) rootView, dragHandle, etContent,
          ivDeleteOption, ivDeletePhoto, ivPhoto, ivPlay, llRoot, rlPhoto, searchResult, tvAddPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
