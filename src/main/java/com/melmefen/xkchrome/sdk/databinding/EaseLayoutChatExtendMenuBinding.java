/*
 * Binds the ease_layout_chat_extend_menu layout, a LinearLayout root holding two RecyclerViews, to
 * typed fields. Both inflate overloads create the tree and delegate to bind, which finds the menu
 * list and then the indicator list by id. A holder comes back only if both were found. Otherwise
 * bind throws a NullPointerException naming the first missing id.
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

public final class EaseLayoutChatExtendMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Both lists are plain RecyclerViews, so each needs an adapter and layout manager from the
   * caller before it shows items.
   */
  public final RecyclerView rvExtendMenu;

  public final RecyclerView rvIndicator;

  private EaseLayoutChatExtendMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvExtendMenu, @NonNull RecyclerView rvIndicator) {
    this.rootView = rootView;
    this.rvExtendMenu = rvExtendMenu;
    this.rvIndicator = rvIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EaseLayoutChatExtendMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EaseLayoutChatExtendMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens in the branch below, not during inflation, so every path returns through
    // bind.
    View root = inflater.inflate(R.layout.ease_layout_chat_extend_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EaseLayoutChatExtendMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // rv_extend_menu is checked before rv_indicator, so if both are missing only rv_extend_menu is
    // reported.
    missingId: {
      id = R.id.rv_extend_menu;
      RecyclerView rvExtendMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvExtendMenu == null) {
        break missingId;
      }

      id = R.id.rv_indicator;
      RecyclerView rvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rvIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new EaseLayoutChatExtendMenuBinding((LinearLayout) rootView, rvExtendMenu,
          rvIndicator);
    }
    // Reached only by a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
