/*
 * Binds the poll footer layout, whose root LinearLayout is itself the llAdd view, together with
 * its tvAdd text child. inflate creates the layout detached, adds it to the parent only when
 * asked, and passes it to bind. bind looks up tvAdd and throws with that view's resource name if
 * it is absent.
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
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CirclePollFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final TextViewRegular tvAdd;

  private CirclePollFooterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAdd,
      @NonNull TextViewRegular tvAdd) {
    this.rootView = rootView;
    this.llAdd = llAdd;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CirclePollFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CirclePollFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind gets the footer root, and a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.circle_poll_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CirclePollFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // llAdd is the root cast rather than looked up, so getRoot and llAdd return the same object;
      // a root of another type throws a ClassCastException.
      LinearLayout llAdd = (LinearLayout) rootView;

      id = R.id.tvAdd;
      TextViewRegular tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      return new CirclePollFooterBinding((LinearLayout) rootView, llAdd, tvAdd);
    }
    // Only tvAdd can break out, so id here is always R.id.tvAdd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
