/*
 * Wraps the ease_layout_default_no_conversation_data layout, a LinearLayout root with one
 * TextView, in a typed holder. The inflate overloads create the views and pass the root to bind,
 * which requires the text view to exist under its id. If it is missing, bind throws a
 * NullPointerException that names the id.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;

public final class EaseLayoutDefaultNoConversationDataBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Found by id below the root, so it may sit at any depth inside the LinearLayout.
   */
  public final TextView tvNoData;

  private EaseLayoutDefaultNoConversationDataBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EaseLayoutDefaultNoConversationDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EaseLayoutDefaultNoConversationDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; the branch below decides that.
    View root = inflater.inflate(R.layout.ease_layout_default_no_conversation_data, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EaseLayoutDefaultNoConversationDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With one required view, the only way out of this block without returning is a failed
    // tv_no_data lookup.
    missingId: {
      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new EaseLayoutDefaultNoConversationDataBinding((LinearLayout) rootView, tvNoData);
    }
    // Turns the numeric id into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
