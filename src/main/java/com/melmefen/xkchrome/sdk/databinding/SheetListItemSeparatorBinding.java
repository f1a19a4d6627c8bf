/*
 * Wraps an inflated separator row whose root is a FrameLayout and exposes only that root. Both
 * inflate overloads build the layout and pass it to bind, which wraps a view that already exists.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmefen.xkchrome.sdk.R;

/**
 * A view binding for use in activities, fragments, and snippets.
 */
public final class SheetListItemSeparatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SheetListItemSeparatorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetListItemSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetListItemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the parent's layout params
    // while adding stays a separate step below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sheet_list_item_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetListItemSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
    return new SheetListItemSeparatorBinding((FrameLayout) rootView);
  }
}
