/*
 * Binds the ease_fragment_conversations layout to typed fields: a LinearLayout root with an
 * EaseConversationListLayout and a SmartRefreshLayout from the scwang refresh library. The inflate
 * overloads build the views and hand the root to bind, which resolves the two children by id. bind
 * takes llRoot from the root itself rather than by lookup. A holder is built only when both
 * lookups succeed; otherwise a NullPointerException names the first missing id.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.modules.conversation.EaseConversationListLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class EaseFragmentConversationsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EaseConversationListLayout listConversation;

  /**
   * The same object as rootView, exposed under a second name by bind.
   */
  public final LinearLayout llRoot;

  /**
   * Looked up by id below the root, so the list and the refresh layout may be nested at any depth
   * within it.
   */
  public final SmartRefreshLayout srlRefresh;

  private EaseFragmentConversationsBinding(@NonNull LinearLayout rootView,
      @NonNull EaseConversationListLayout listConversation, @NonNull LinearLayout llRoot,
      @NonNull SmartRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.listConversation = listConversation;
    this.llRoot = llRoot;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EaseFragmentConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EaseFragmentConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach; the next branch adds the view to parent when requested.
    View root = inflater.inflate(R.layout.ease_fragment_conversations, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EaseFragmentConversationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The list is checked before the refresh layout; if both are missing, only list_conversation
    // is reported.
    missingId: {
      id = R.id.list_conversation;
      EaseConversationListLayout listConversation = ViewBindings.findChildViewById(rootView, id);
      if (listConversation == null) {
        break missingId;
      }

      // Cast rather than looked up because this view is the root; throws ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.srl_refresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      return new EaseFragmentConversationsBinding((LinearLayout) rootView, listConversation,
          llRoot, srlRefresh);
    }
    // Reached only by a break, with id holding whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
