/*
 * Binds the message search layout, a FrameLayout root with a search text view inside, to typed
 * fields. Both inflate overloads feed bind. bind exposes the root twice, as getRoot and as
 * rlSearchRoot, and looks up one child. If that child is absent it throws a NullPointerException
 * naming tv_search.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.widget.EaseSearchTextView;

public final class LayoutMessageSearchBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rlSearchRoot;

  @NonNull
  public final EaseSearchTextView tvSearch;

  private LayoutMessageSearchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rlSearchRoot, @NonNull EaseSearchTextView tvSearch) {
    this.rootView = rootView;
    this.rlSearchRoot = rlSearchRoot;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching follows when requested and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_message_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which the exception below then names.
    int id;
    missingId: {
      // rlSearchRoot is the root itself, so this cast runs first; a root that is not a FrameLayout
      // throws ClassCastException before tv_search is looked up.
      FrameLayout rlSearchRoot = (FrameLayout) rootView;

      // This is the only lookup, so tv_search is the only id the missing-view message can name.
      id = R.id.tv_search;
      EaseSearchTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      return new LayoutMessageSearchBinding((FrameLayout) rootView, rlSearchRoot, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
