/*
 * Binds the activity_imsearch_media layout: a LinearLayout root holding a FrameLayout, an
 * ImageView, a RecyclerView and a SmartRefreshLayout. inflate expands the layout detached and
 * delegates to bind. bind looks each child up by id and builds the binding only if every lookup
 * succeeds. The first failed lookup ends binding with a NullPointerException naming that id.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityImsearchMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final SmartRefreshLayout srfLayout;

  private ActivityImsearchMediaBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flTitle,
      @NonNull ImageView ivBack, @NonNull RecyclerView rvMedia,
      @NonNull SmartRefreshLayout srfLayout) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.ivBack = ivBack;
    this.rvMedia = rvMedia;
    this.srfLayout = srfLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImsearchMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent provides layout params during inflation, but attaching happens only through the later
   * addView. That call requires parent to be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityImsearchMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_imsearch_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImsearchMediaBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Lookups run flTitle, ivBack, rvMedia, srfLayout. For example, if rvMedia and srfLayout are
    // both missing, id is R.id.rvMedia at the break, only rvMedia is reported, and srfLayout is
    // never searched.
    missingId: {
      id = R.id.flTitle;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.srfLayout;
      SmartRefreshLayout srfLayout = ViewBindings.findChildViewById(rootView, id);
      if (srfLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; the constructor is reached only after all
      // four lookups succeed.
      return new ActivityImsearchMediaBinding((LinearLayout) rootView, flTitle, ivBack, rvMedia,
          srfLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
