/*
 * Holds typed references to the 32 named descendants of the comment_row layout, whose root is a
 * FrameLayout. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * every descendant by ID and stops at the first one missing, throwing with that ID's resource
 * name. Otherwise it passes the root and all 32 views to the private constructor. Once built,
 * every field is final and non-null, so callers can use any view without checks. getRoot returns
 * the FrameLayout, while the public rootView field names a LinearLayout child with the ID
 * root_view.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.span.SpanTouchFixTextView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class CommentRowBinding implements ViewBinding {
  /**
   * The real root. It is named with a trailing underscore because the public name rootView already
   * belongs to the root_view child, and getRoot returns this one.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final FrameLayout backgroundView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Typed as plain View, so bind accepts any view class under the bottomView ID. The same holds
   * for processingView and topView.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final CircleImageView commentProfile;

  @NonNull
  public final SpanTouchFixTextView commentText;

  @NonNull
  public final FrameLayout flFirstLevelComment;

  /**
   * Holds the view with the ID layout. The constructor parameter is named layout, while the field
   * is named layout_2.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final FrameLayout like;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final TextViewRegular likeNumber;

  @NonNull
  public final LinearLayout llCommentContent;

  @NonNull
  public final LinearLayout llMoreComment;

  @NonNull
  public final LinearLayout mediaLayout;

  @NonNull
  public final HorizontalScrollView mediaScrollView;

  @NonNull
  public final TextViewRegular moreButton;

  @NonNull
  public final TextView processingText;

  @NonNull
  public final View processingView;

  @NonNull
  public final LinearLayout repliesLayout;

  @NonNull
  public final RecyclerView repliesRecyclerView;

  @NonNull
  public final TextViewRegular replyButton;

  /**
   * Not the binding's root: this is the LinearLayout found under R.id.root_view. bind keeps it in
   * the local rootViewLayout so it stays apart from bind's own rootView parameter.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleImageView site;

  @NonNull
  public final TextViewRegular time;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvMoreComment;

  @NonNull
  public final ImageView urlPhoto;

  @NonNull
  public final LinearLayout urlPhotoLayout;

  @NonNull
  public final LinearLayout urlPreview;

  @NonNull
  public final TextView urlTitle;

  @NonNull
  public final ImageView urlVideoPhoto;

  @NonNull
  public final LinearLayout urlVideoPreview;

  @NonNull
  public final TextView urlVideoTitle;

  /**
   * Takes the root first and then the 32 children in the same order that bind finds them.
   * Arguments match by position only, so swapping two parameters of the same type (for example two
   * of the LinearLayout or TextViewRegular ones) would quietly assign views to the wrong fields.
   */
  private CommentRowBinding(@NonNull FrameLayout rootView_, @NonNull FrameLayout backgroundView,
      @NonNull LinearLayout bottomLayout, @NonNull View bottomView,
      @NonNull CircleImageView commentProfile, @NonNull SpanTouchFixTextView commentText,
      @NonNull FrameLayout flFirstLevelComment, @NonNull LinearLayout layout,
      @NonNull FrameLayout like, @NonNull ImageView likeImage,
      @NonNull TextViewRegular likeNumber, @NonNull LinearLayout llCommentContent,
      @NonNull LinearLayout llMoreComment, @NonNull LinearLayout mediaLayout,
      @NonNull HorizontalScrollView mediaScrollView, @NonNull TextViewRegular moreButton,
      @NonNull TextView processingText, @NonNull View processingView,
      @NonNull LinearLayout repliesLayout, @NonNull RecyclerView repliesRecyclerView,
      @NonNull TextViewRegular replyButton, @NonNull LinearLayout rootView,
      @NonNull CircleImageView site, @NonNull TextViewRegular time, @NonNull View topView,
      @NonNull TextView tvMoreComment, @NonNull ImageView urlPhoto,
      @NonNull LinearLayout urlPhotoLayout, @NonNull LinearLayout urlPreview,
      @NonNull TextView urlTitle, @NonNull ImageView urlVideoPhoto,
      @NonNull LinearLayout urlVideoPreview, @NonNull TextView urlVideoTitle) {
    this.rootView_ = rootView_;
    this.backgroundView = backgroundView;
    this.bottomLayout = bottomLayout;
    this.bottomView = bottomView;
    this.commentProfile = commentProfile;
    this.commentText = commentText;
    this.flFirstLevelComment = flFirstLevelComment;
    this.layout_2 = layout;
    this.like = like;
    this.likeImage = likeImage;
    this.likeNumber = likeNumber;
    this.llCommentContent = llCommentContent;
    this.llMoreComment = llMoreComment;
    this.mediaLayout = mediaLayout;
    this.mediaScrollView = mediaScrollView;
    this.moreButton = moreButton;
    this.processingText = processingText;
    this.processingView = processingView;
    this.repliesLayout = repliesLayout;
    this.repliesRecyclerView = repliesRecyclerView;
    this.replyButton = replyButton;
    // The root_view child goes here, and the actual root went into rootView_ above.
    this.rootView = rootView;
    this.site = site;
    this.time = time;
    this.topView = topView;
    this.tvMoreComment = tvMoreComment;
    this.urlPhoto = urlPhoto;
    this.urlPhotoLayout = urlPhotoLayout;
    this.urlPreview = urlPreview;
    this.urlTitle = urlTitle;
    this.urlVideoPhoto = urlVideoPhoto;
    this.urlVideoPreview = urlVideoPreview;
    this.urlVideoTitle = urlVideoTitle;
  }

  /**
   * Returns the FrameLayout root, not the public rootView field.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  /**
   * Passes a null parent and no attaching, so the root is inflated without parent-derived layout
   * params and is left detached.
   */
  @NonNull
  public static CommentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params for the inflated root, because inflate is called with
   * attach set to false. The root is added to parent afterwards only when attachToParent is true,
   * and that case needs a non-null parent.
   */
  @NonNull
  public static CommentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of comment_row itself. Lookups search beneath it, so
   * passing an inner view makes some lookup fail, and passing a non-FrameLayout makes the final
   * cast throw.
   */
  @NonNull
  public static CommentRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field-name order, and when several children are missing only the first in
    // that order is reported. For example, if like_image and url_title were both absent, the block
    // would break with id equal to R.id.like_image after finding the eight views before it, and
    // url_title would never be checked.
    missingId: {
      id = R.id.background_view;
      // findChildViewById returns a generic type that is cast on assignment. If background_view
      // exists but is not a FrameLayout, the result is a ClassCastException rather than the
      // missing-view message, and the same applies to every lookup below.
      FrameLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.comment_profile;
      CircleImageView commentProfile = ViewBindings.findChildViewById(rootView, id);
      if (commentProfile == null) {
        break missingId;
      }

      id = R.id.comment_text;
      SpanTouchFixTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.flFirstLevelComment;
      FrameLayout flFirstLevelComment = ViewBindings.findChildViewById(rootView, id);
      if (flFirstLevelComment == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.like;
      FrameLayout like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = ViewBindings.findChildViewById(rootView, id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.like_number;
      TextViewRegular likeNumber = ViewBindings.findChildViewById(rootView, id);
      if (likeNumber == null) {
        break missingId;
      }

      id = R.id.llCommentContent;
      LinearLayout llCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (llCommentContent == null) {
        break missingId;
      }

      id = R.id.llMoreComment;
      LinearLayout llMoreComment = ViewBindings.findChildViewById(rootView, id);
      if (llMoreComment == null) {
        break missingId;
      }

      id = R.id.media_layout;
      LinearLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.media_scroll_view;
      HorizontalScrollView mediaScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mediaScrollView == null) {
        break missingId;
      }

      id = R.id.more_button;
      TextViewRegular moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.processing_text;
      TextView processingText = ViewBindings.findChildViewById(rootView, id);
      if (processingText == null) {
        break missingId;
      }

      id = R.id.processing_view;
      View processingView = ViewBindings.findChildViewById(rootView, id);
      if (processingView == null) {
        break missingId;
      }

      id = R.id.repliesLayout;
      LinearLayout repliesLayout = ViewBindings.findChildViewById(rootView, id);
      if (repliesLayout == null) {
        break missingId;
      }

      id = R.id.repliesRecyclerView;
      // bind only locates the RecyclerView. No adapter or layout manager is set anywhere in this
      // class.
      RecyclerView repliesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (repliesRecyclerView == null) {
        break missingId;
      }

      id = R.id.reply_button;
      TextViewRegular replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.root_view;
      // Stored in rootViewLayout because the name rootView is already taken by the method
      // parameter, which is the FrameLayout root.
      LinearLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      id = R.id.site;
      CircleImageView site = ViewBindings.findChildViewById(rootView, id);
      if (site == null) {
        break missingId;
      }

      id = R.id.time;
      TextViewRegular time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvMoreComment;
      TextView tvMoreComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreComment == null) {
        break missingId;
      }

      id = R.id.url_photo;
      ImageView urlPhoto = ViewBindings.findChildViewById(rootView, id);
      if (urlPhoto == null) {
        break missingId;
      }

      id = R.id.url_photo_layout;
      LinearLayout urlPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlPhotoLayout == null) {
        break missingId;
      }

      id = R.id.url_preview;
      LinearLayout urlPreview = ViewBindings.findChildViewById(rootView, id);
      if (urlPreview == null) {
        break missingId;
      }

      id = R.id.url_title;
      TextView urlTitle = ViewBindings.findChildViewById(rootView, id);
      if (urlTitle == null) {
        break missingId;
      }

      id = R.id.url_video_photo;
      ImageView urlVideoPhoto = ViewBindings.findChildViewById(rootView, id);
      if (urlVideoPhoto == null) {
        break missingId;
      }

      id = R.id.url_video_preview;
      LinearLayout urlVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (urlVideoPreview == null) {
        break missingId;
      }

      id = R.id.url_video_title;
      TextView urlVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (urlVideoTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout is the last check: a root of another class gets through all 32
      // lookups and then throws ClassCastException here.
      return new CommentRowBinding((FrameLayout) rootView, backgroundView, bottomLayout, bottomView,
          commentProfile, commentText, flFirstLevelComment, layout, like, likeImage, likeNumber,
          llCommentContent, llMoreComment, mediaLayout, mediaScrollView, moreButton, processingText,
          processingView, repliesLayout, repliesRecyclerView, replyButton, rootViewLayout, site,
          time, topView, tvMoreComment, urlPhoto, urlPhotoLayout, urlPreview, urlTitle,
          urlVideoPhoto, urlVideoPreview, urlVideoTitle);
    }
    // Reached only by a break, with id holding the ID whose lookup returned null. getResourceName
    // renders it as package:type/name, so a missing url_video_title yields a message ending in
    // id/url_video_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
