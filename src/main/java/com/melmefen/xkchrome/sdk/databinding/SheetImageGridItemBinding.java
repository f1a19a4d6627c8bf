/*
 * Binds sheet_image_grid_item, whose root is itself the ImagePickerSheetImageView, so the binding
 * has no children to search for. Both fields hold that same view. The inflate overloads inflate
 * the layout and pass it to bind.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.bottomsheet.common.ImagePickerSheetImageView;

public final class SheetImageGridItemBinding implements ViewBinding {
  @NonNull
  private final ImagePickerSheetImageView rootView;

  @NonNull
  public final ImagePickerSheetImageView thumb;

  private SheetImageGridItemBinding(@NonNull ImagePickerSheetImageView rootView,
      @NonNull ImagePickerSheetImageView thumb) {
    this.rootView = rootView;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public ImagePickerSheetImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetImageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetImageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the view is added afterwards only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.sheet_image_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetImageGridItemBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and end up in the non-null fields;
    // instead it fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // thumb is the root itself, so bind fails on a missing view only through this null check, or
    // with ClassCastException if the root is another type.
    ImagePickerSheetImageView thumb = (ImagePickerSheetImageView) rootView;

    return new SheetImageGridItemBinding((ImagePickerSheetImageView) rootView, thumb);
  }
}
