/*
 * Binds rv_item_im_media, a LinearLayout row holding a date label and a nested RecyclerView.
 * Nothing here sets an adapter or layout manager on the nested list, so those are left to the
 * caller after binding.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class RvItemImMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextViewRegular tvDate;

  private RvItemImMediaBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPhoto,
      @NonNull TextViewRegular tvDate) {
    this.rootView = rootView;
    this.rvPhoto = rvPhoto;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemImMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemImMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the row root instead of the parent, so bind gets the right
    // view. The row is added by hand only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.rv_item_im_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemImMediaBinding bind(@NonNull View rootView) {
    int id;
    // rvPhoto is searched before tvDate, so when both are absent the exception names rvPhoto.
    missingId: {
      id = R.id.rvPhoto;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextViewRegular tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast needs the bound view to be a LinearLayout; any other root throws
      // ClassCastException rather than the NullPointerException below.
      return new RvItemImMediaBinding((LinearLayout) rootView, rvPhoto, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
