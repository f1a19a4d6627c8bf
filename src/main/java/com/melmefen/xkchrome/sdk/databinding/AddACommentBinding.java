/*
 * Binds the add_a_comment layout to a root LinearLayout and twelve required children, including a
 * CustomEditText, several ImageViews and FrameLayouts, a plain View and a RecyclerView. Both
 * inflate overloads inflate without attaching, optionally add the root to the parent, and pass it
 * to bind. bind resolves the twelve ids in a fixed sequence, keeping the current id in one
 * variable so a failure can name it. Only when every lookup succeeds does it call the private
 * constructor.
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
import com.melmefen.xkchrome.sdk.view.CustomEditText;

public final class AddACommentBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind fills it by casting the supplied view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEditText commentEditText;

  @NonNull
  public final FrameLayout commentGif;

  @NonNull
  public final FrameLayout commentImg;

  @NonNull
  public final FrameLayout commentPostButton;

  @NonNull
  public final FrameLayout flInput;

  @NonNull
  public final ImageView gifImg;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llContentView;

  @NonNull
  public final ImageView photoImg;

  @NonNull
  public final ImageView postImg;

  @NonNull
  public final LinearLayout previewLayout;

  @NonNull
  public final RecyclerView previewList;

  /**
   * Private, so the twelve children can only arrive through bind, which has checked each one for
   * null.
   */
  private AddACommentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEditText commentEditText, @NonNull FrameLayout commentGif,
      @NonNull FrameLayout commentImg, @NonNull FrameLayout commentPostButton,
      @NonNull FrameLayout flInput, @NonNull ImageView gifImg, @NonNull View line,
      @NonNull LinearLayout llContentView, @NonNull ImageView photoImg, @NonNull ImageView postImg,
      @NonNull LinearLayout previewLayout, @NonNull RecyclerView previewList) {
    this.rootView = rootView;
    this.commentEditText = commentEditText;
    this.commentGif = commentGif;
    this.commentImg = commentImg;
    this.commentPostButton = commentPostButton;
    this.flInput = flInput;
    this.gifImg = gifImg;
    this.line = line;
    this.llContentView = llContentView;
    this.photoImg = photoImg;
    this.postImg = postImg;
    this.previewLayout = previewLayout;
    this.previewList = previewList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddACommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static AddACommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false so that it returns the layout root rather than
    // the parent, which keeps the cast in bind valid.
    View root = inflater.inflate(R.layout.add_a_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddACommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup runs in turn and the block exits at the first null. For example, with post_img
    // absent, nine views are found first and id ends at R.id.post_img.
    missingId: {
      id = R.id.comment_edit_text;
      CustomEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.comment_gif;
      FrameLayout commentGif = ViewBindings.findChildViewById(rootView, id);
      if (commentGif == null) {
        break missingId;
      }

      id = R.id.comment_img;
      FrameLayout commentImg = ViewBindings.findChildViewById(rootView, id);
      if (commentImg == null) {
        break missingId;
      }

      id = R.id.comment_post_button;
      FrameLayout commentPostButton = ViewBindings.findChildViewById(rootView, id);
      if (commentPostButton == null) {
        break missingId;
      }

      id = R.id.flInput;
      FrameLayout flInput = ViewBindings.findChildViewById(rootView, id);
      if (flInput == null) {
        break missingId;
      }

      id = R.id.gif_img;
      ImageView gifImg = ViewBindings.findChildViewById(rootView, id);
      if (gifImg == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llContentView;
      LinearLayout llContentView = ViewBindings.findChildViewById(rootView, id);
      if (llContentView == null) {
        break missingId;
      }

      id = R.id.photo_img;
      ImageView photoImg = ViewBindings.findChildViewById(rootView, id);
      if (photoImg == null) {
        break missingId;
      }

      id = R.id.post_img;
      ImageView postImg = ViewBindings.findChildViewById(rootView, id);
      if (postImg == null) {
        break missingId;
      }

      id = R.id.preview_layout;
      LinearLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.preview_list;
      // findChildViewById's result is cast unchecked to the declared type, so a view of another
      // class under this id fails at this assignment with ClassCastException.
      RecyclerView previewList = ViewBindings.findChildViewById(rootView, id);
      if (previewList == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the lookup order above.
      return new AddACommentBinding((LinearLayout) rootView, commentEditText, commentGif,
          commentImg, commentPostButton, flInput, gifImg, line, llContentView, photoImg, postImg,
          previewLayout, previewList);
    }
    // Reached only through a break, so a successful bind never resolves a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
