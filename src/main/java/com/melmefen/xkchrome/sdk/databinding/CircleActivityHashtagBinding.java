/*
 * Binds the layout R.layout.circle_activity_hashtag, which needs seven child views, among them a
 * bottom sheet, a follow action text, a circular image, a list and a refresh container. inflate
 * builds the tree and passes its root to bind. bind resolves the seven ids one after another and
 * calls the private constructor only when every lookup returned a view. Any one missing view
 * aborts the whole binding, so a caller never holds a partly filled instance.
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewForAction;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.bottomsheet.BottomSheetLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CircleActivityHashtagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the layout ids with underscores turned to camel case, for example
   * follow_button becomes followButton and tag_name becomes tagName.
   */
  @NonNull
  public final BottomSheetLayout bottomsheet;

  @NonNull
  public final TextViewForAction followButton;

  @NonNull
  public final CircleImageView imageView;

  @NonNull
  public final TextViewRegular postNumber;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextViewBold tagName;

  /**
   * All seven arguments are checked non-null by bind before this runs; the constructor itself does
   * no checking.
   */
  private CircleActivityHashtagBinding(@NonNull LinearLayout rootView,
      @NonNull BottomSheetLayout bottomsheet, @NonNull TextViewForAction followButton,
      @NonNull CircleImageView imageView, @NonNull TextViewRegular postNumber,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull TextViewBold tagName) {
    this.rootView = rootView;
    this.bottomsheet = bottomsheet;
    this.followButton = followButton;
    this.imageView = imageView;
    this.postNumber = postNumber;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityHashtagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityHashtagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, lets the inflater build layout params for the root, but attaching is
    // left to the next lines so bind still receives the layout root.
    View root = inflater.inflate(R.layout.circle_activity_hashtag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityHashtagBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The labeled block stops at the first failed lookup: if image_view is missing, post_number
    // and the later ids are never searched.
    missingId: {
      id = R.id.bottomsheet;
      BottomSheetLayout bottomsheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheet == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextViewForAction followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      CircleImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.post_number;
      TextViewRegular postNumber = ViewBindings.findChildViewById(rootView, id);
      if (postNumber == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextViewBold tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      return new CircleActivityHashtagBinding((LinearLayout) rootView, bottomsheet, followButton,
          imageView, postNumber, recyclerView, swipeRefreshLayout, tagName);
    }
    // getResourceName turns the int id into its package:type/entry form for the message, and the
    // failure surfaces as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
