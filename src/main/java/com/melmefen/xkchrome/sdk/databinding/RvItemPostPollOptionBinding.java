/*
 * Wraps the rv_item_post_poll_option layout so callers can reach its children through final fields
 * instead of repeated lookups. The root is a RelativeLayout holding an expandable text view, three
 * image views, an inner RelativeLayout, two text views and a plain view. Both inflate overloads
 * end in bind, and bind can also be called on a view that was inflated elsewhere. bind finds each
 * child by id once and builds the holder through the private constructor. It throws a
 * NullPointerException naming the first id it could not find.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;

public final class RvItemPostPollOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableTextView contentText;

  @NonNull
  public final ImageView imgIv;

  @NonNull
  public final RelativeLayout imgRl;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final ImageView playIv;

  /**
   * Not a looked-up child: bind stores the root itself here, so rlItem and getRoot() return the
   * same object.
   */
  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextViewRegular tvNum;

  @NonNull
  public final TextViewRegular tvSelect;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private RvItemPostPollOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableTextView contentText, @NonNull ImageView imgIv,
      @NonNull RelativeLayout imgRl, @NonNull ImageView ivOption, @NonNull ImageView playIv,
      @NonNull RelativeLayout rlItem, @NonNull TextViewRegular tvNum,
      @NonNull TextViewRegular tvSelect, @NonNull View viewLine) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.imgIv = imgIv;
    this.imgRl = imgRl;
    this.ivOption = ivOption;
    this.playIv = playIv;
    this.rlItem = rlItem;
    this.tvNum = tvNum;
    this.tvSelect = tvSelect;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemPostPollOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemPostPollOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view; the view is added below only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_post_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemPostPollOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the id that failed.
    // The lookups stop at the first miss: if img_rl and play_iv are both absent, only img_rl is
    // reported.
    missingId: {
      id = R.id.content_text;
      ExpandableTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.img_iv;
      ImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.img_rl;
      RelativeLayout imgRl = ViewBindings.findChildViewById(rootView, id);
      if (imgRl == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      // Needs no lookup, but the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout rlItem = (RelativeLayout) rootView;

      id = R.id.tvNum;
      TextViewRegular tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextViewRegular tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new RvItemPostPollOptionBinding((RelativeLayout) rootView, contentText, imgIv, imgRl,
          ivOption, playIv, rlItem, tvNum, tvSelect, viewLine);
    }
    // Reached only through a break; the resource name of the failing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
