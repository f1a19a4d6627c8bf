/*
 * Connects a post-header layout to typed Java references for its views, so callers can reach each
 * view without calling findViewById themselves. Callers build the header with inflate, or wrap an
 * already inflated tree with bind. Both paths go through bind, which looks up every child view by
 * its resource id in a fixed order. If any required view is missing, bind throws an exception
 * naming that id. The resulting object holds only final references that are set once in the
 * private constructor and never changed, with getRoot giving back the top-level LinearLayout.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.player.SampleCoverVideo;
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;
import cn.iwgang.countdownview.CountdownView;
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;

import io.alterac.blurkit.RoundedImageView;

/**
 * Instances exist only through bind, because the constructor is private, so an object of this type
 * always has every view field filled. Holding an instance keeps strong references to the whole
 * view tree, so it should not outlive the screen or list item that owns the views.
 */
public final class CirclePostTopBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to LinearLayout, and the object that getRoot returns. It
   * is separate from postRootView, which is a descendant found by its own id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableTextView caption;

  @NonNull
  public final LinearLayout closeDateLl;

  @NonNull
  public final TextViewRegular closeDateText;

  @NonNull
  public final LinearLayout commentView;

  @NonNull
  public final CountdownView countDownView;

  @NonNull
  public final TextViewRegular desTv;

  @NonNull
  public final TextViewRegular expandText;

  @NonNull
  public final FrameLayout flAction;

  @NonNull
  public final FrameLayout flComment;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final TextViewRegular followButton;

  @NonNull
  public final RoundedImageView ivAppLogo;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivDownloadIcon;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextViewRegular likeNumber;

  @NonNull
  public final LinearLayout llCaption;

  @NonNull
  public final LinearLayout llDownloadShareJson;

  @NonNull
  public final LinearLayout llShareJson;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final RecyclerView myCommentLayout;

  @NonNull
  public final RecyclerView photoRv;

  @NonNull
  public final FrameLayout photosViewLayout;

  @NonNull
  public final LinearLayout pollLl;

  @NonNull
  public final RecyclerView pollOptionRv;

  @NonNull
  public final FrameLayout postFav;

  @NonNull
  public final ImageView postFavImage;

  @NonNull
  public final FrameLayout postLike;

  @NonNull
  public final ImageView postLikeImage;

  /**
   * A descendant found under R.id.postRootView. Despite its name it is not the root that getRoot
   * returns; the two can only be the same object if the root itself matched the lookup, which
   * bind's child search does not do.
   */
  @NonNull
  public final LinearLayout postRootView;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final CircleImageView profileImage2;

  @NonNull
  public final RecyclerView rvPostTag;

  @NonNull
  public final RecyclerView rvUserTag;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  @NonNull
  public final TextViewRegular time;

  @NonNull
  public final TextViewRegular titleTv;

  @NonNull
  public final TextViewRegular tvDownloadNum;

  @NonNull
  public final TextViewRegular tvLogoTips;

  @NonNull
  public final ImageView urlImgIv;

  @NonNull
  public final ImageView urlPhoto;

  @NonNull
  public final LinearLayout urlPhotoLayout;

  @NonNull
  public final ImageView urlPlayIv;

  @NonNull
  public final LinearLayout urlPreview;

  @NonNull
  public final RelativeLayout urlRl;

  @NonNull
  public final TextView urlTitle;

  @NonNull
  public final TextViewRegular urlTv;

  @NonNull
  public final ImageView urlVideoPhoto;

  @NonNull
  public final LinearLayout urlVideoPreview;

  @NonNull
  public final TextView urlVideoTitle;

  @NonNull
  public final TextViewRegular username;

  @NonNull
  public final SampleCoverVideo videoItemPlayer;

  /**
   * Typed as the YouTube player view from the androidyoutubeplayer library even though its name
   * says thumbnail. The layout must declare that class at video_thumbnail, or the assignment in
   * bind fails with a ClassCastException.
   */
  @NonNull
  public final YouTubePlayerView videoThumbnail;

  /**
   * Declared as plain View, so any widget at R.id.viewBg satisfies the binding. Only View methods
   * are available through this field.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPagerIndicator viewPagerIndicator;

  /**
   * Receives views that bind has already checked for null, in the same order bind passes them. The
   * order of the arguments matters: several neighbouring parameters share a type, such as the many
   * TextViewRegular and ImageView ones. Swapping two of them at the call site would still compile
   * but would silently bind the wrong views.
   */
  private CirclePostTopBinding(@NonNull LinearLayout rootView, @NonNull ExpandableTextView caption,
      @NonNull LinearLayout closeDateLl, @NonNull TextViewRegular closeDateText,
      @NonNull LinearLayout commentView, @NonNull CountdownView countDownView,
      @NonNull TextViewRegular desTv, @NonNull TextViewRegular expandText,
      @NonNull FrameLayout flAction, @NonNull FrameLayout flComment, @NonNull FrameLayout flShare,
      @NonNull TextViewRegular followButton, @NonNull RoundedImageView ivAppLogo,
      @NonNull ImageView ivComment, @NonNull ImageView ivDownloadIcon, @NonNull ImageView ivShare,
      @NonNull ImageView ivThumbnail, @NonNull TextViewRegular likeNumber,
      @NonNull LinearLayout llCaption, @NonNull LinearLayout llDownloadShareJson,
      @NonNull LinearLayout llShareJson, @NonNull LinearLayout llUser,
      @NonNull RecyclerView myCommentLayout, @NonNull RecyclerView photoRv,
      @NonNull FrameLayout photosViewLayout, @NonNull LinearLayout pollLl,
      @NonNull RecyclerView pollOptionRv, @NonNull FrameLayout postFav,
      @NonNull ImageView postFavImage, @NonNull FrameLayout postLike,
      @NonNull ImageView postLikeImage, @NonNull LinearLayout postRootView,
      @NonNull CircleImageView profileImage, @NonNull CircleImageView profileImage2,
      @NonNull RecyclerView rvPostTag, @NonNull RecyclerView rvUserTag,
      @NonNull RecyclerView tagsRecyclerView, @NonNull TextViewRegular time,
      @NonNull TextViewRegular titleTv, @NonNull TextViewRegular tvDownloadNum,
      @NonNull TextViewRegular tvLogoTips, @NonNull ImageView urlImgIv, @NonNull ImageView urlPhoto,
      @NonNull LinearLayout urlPhotoLayout, @NonNull ImageView urlPlayIv,
      @NonNull LinearLayout urlPreview, @NonNull RelativeLayout urlRl, @NonNull TextView urlTitle,
      @NonNull TextViewRegular urlTv, @NonNull ImageView urlVideoPhoto,
      @NonNull LinearLayout urlVideoPreview, @NonNull TextView urlVideoTitle,
      @NonNull TextViewRegular username, @NonNull SampleCoverVideo videoItemPlayer,
      @NonNull YouTubePlayerView videoThumbnail, @NonNull View viewBg, @NonNull ViewPager viewPager,
      @NonNull ViewPagerIndicator viewPagerIndicator) {
    // The assignments only copy references; no view is touched, measured or changed here.
    this.rootView = rootView;
    this.caption = caption;
    this.closeDateLl = closeDateLl;
    this.closeDateText = closeDateText;
    this.commentView = commentView;
    this.countDownView = countDownView;
    this.desTv = desTv;
    this.expandText = expandText;
    this.flAction = flAction;
    this.flComment = flComment;
    this.flShare = flShare;
    this.followButton = followButton;
    this.ivAppLogo = ivAppLogo;
    this.ivComment = ivComment;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivShare = ivShare;
    this.ivThumbnail = ivThumbnail;
    this.likeNumber = likeNumber;
    this.llCaption = llCaption;
    this.llDownloadShareJson = llDownloadShareJson;
    this.llShareJson = llShareJson;
    this.llUser = llUser;
    this.myCommentLayout = myCommentLayout;
    this.photoRv = photoRv;
    this.photosViewLayout = photosViewLayout;
    this.pollLl = pollLl;
    this.pollOptionRv = pollOptionRv;
    this.postFav = postFav;
    this.postFavImage = postFavImage;
    this.postLike = postLike;
    this.postLikeImage = postLikeImage;
    this.postRootView = postRootView;
    this.profileImage = profileImage;
    this.profileImage2 = profileImage2;
    this.rvPostTag = rvPostTag;
    this.rvUserTag = rvUserTag;
    this.tagsRecyclerView = tagsRecyclerView;
    this.time = time;
    this.titleTv = titleTv;
    this.tvDownloadNum = tvDownloadNum;
    this.tvLogoTips = tvLogoTips;
    this.urlImgIv = urlImgIv;
    this.urlPhoto = urlPhoto;
    this.urlPhotoLayout = urlPhotoLayout;
    this.urlPlayIv = urlPlayIv;
    this.urlPreview = urlPreview;
    this.urlRl = urlRl;
    this.urlTitle = urlTitle;
    this.urlTv = urlTv;
    this.urlVideoPhoto = urlVideoPhoto;
    this.urlVideoPreview = urlVideoPreview;
    this.urlVideoTitle = urlVideoTitle;
    this.username = username;
    this.videoItemPlayer = videoItemPlayer;
    this.videoThumbnail = videoThumbnail;
    this.viewBg = viewBg;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  /**
   * Returns the view that bind received and cast, so for a binding made by inflate it is the view
   * that inflate created. This is the view a caller adds to a container or returns from a
   * fragment's onCreateView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so there is no container to build LayoutParams from. The layout_
   * attributes on the layout's root element are therefore not applied until the caller adds the
   * view somewhere.
   */
  @NonNull
  public static CirclePostTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because addView is then called on it
   * directly. With attachToParent false, the parent may be null or not; if given, it only supplies
   * LayoutParams, as in a RecyclerView adapter's onCreateViewHolder.
   */
  @NonNull
  public static CirclePostTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when the caller asked to attach. That way the
    // inflater returns the new layout root itself rather than the parent, which is what bind must
    // receive; attaching is then done by hand on the next lines.
    View root = inflater.inflate(R.layout.circle_post_top, parent, false);
    // The view is added to the parent before bind runs. If bind then throws for a missing view,
    // the view stays attached to the parent even though no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because inflate ends in bind, inflated and pre-inflated layouts go through the same lookups
    // and failure rule.
    return bind(root);
  }

  /**
   * Works on a view that is already inflated, for example one that an include or a list item
   * created. rootView must be a LinearLayout, or the cast at the end throws a ClassCastException.
   * This only happens after all lookups have succeeded, so a missing view is reported first.
   */
  @NonNull
  public static CirclePostTopBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Because it is assigned before each search, its value
    // at a break always names the view that was not found. This lets one error path after the
    // block serve every lookup.
    int id;
    // The labeled block acts as a single exit for failure: every null check breaks out of it. Only
    // a full set of views reaches the return inside it, so the code after the block runs only when
    // a lookup failed.
    missingId: {
      id = R.id.caption;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself. Its return type is inferred from the variable, so a view of a different class at
      // this id fails with a ClassCastException rather than a null.
      ExpandableTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // Lookups run in the order of the fields, and the first missing view stops the search. For
      // example, if caption is found but close_date_ll is absent, id equals R.id.close_date_ll
      // when the break happens, and no later view is looked at.
      id = R.id.close_date_ll;
      LinearLayout closeDateLl = ViewBindings.findChildViewById(rootView, id);
      if (closeDateLl == null) {
        break missingId;
      }

      id = R.id.close_date_text;
      TextViewRegular closeDateText = ViewBindings.findChildViewById(rootView, id);
      if (closeDateText == null) {
        break missingId;
      }

      id = R.id.comment_view;
      LinearLayout commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.countDownView;
      CountdownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.des_tv;
      TextViewRegular desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.expand_text;
      TextViewRegular expandText = ViewBindings.findChildViewById(rootView, id);
      if (expandText == null) {
        break missingId;
      }

      id = R.id.flAction;
      FrameLayout flAction = ViewBindings.findChildViewById(rootView, id);
      if (flAction == null) {
        break missingId;
      }

      id = R.id.flComment;
      FrameLayout flComment = ViewBindings.findChildViewById(rootView, id);
      if (flComment == null) {
        break missingId;
      }

      id = R.id.flShare;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextViewRegular followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.ivAppLogo;
      RoundedImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivDownloadIcon;
      ImageView ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.like_number;
      TextViewRegular likeNumber = ViewBindings.findChildViewById(rootView, id);
      if (likeNumber == null) {
        break missingId;
      }

      id = R.id.llCaption;
      LinearLayout llCaption = ViewBindings.findChildViewById(rootView, id);
      if (llCaption == null) {
        break missingId;
      }

      id = R.id.llDownloadShareJson;
      LinearLayout llDownloadShareJson = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadShareJson == null) {
        break missingId;
      }

      id = R.id.llShareJson;
      LinearLayout llShareJson = ViewBindings.findChildViewById(rootView, id);
      if (llShareJson == null) {
        break missingId;
      }

      id = R.id.llUser;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.my_comment_layout;
      RecyclerView myCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCommentLayout == null) {
        break missingId;
      }

      id = R.id.photo_rv;
      RecyclerView photoRv = ViewBindings.findChildViewById(rootView, id);
      if (photoRv == null) {
        break missingId;
      }

      id = R.id.photos_view_layout;
      FrameLayout photosViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (photosViewLayout == null) {
        break missingId;
      }

      id = R.id.poll_ll;
      LinearLayout pollLl = ViewBindings.findChildViewById(rootView, id);
      if (pollLl == null) {
        break missingId;
      }

      id = R.id.poll_option_rv;
      RecyclerView pollOptionRv = ViewBindings.findChildViewById(rootView, id);
      if (pollOptionRv == null) {
        break missingId;
      }

      id = R.id.post_fav;
      FrameLayout postFav = ViewBindings.findChildViewById(rootView, id);
      if (postFav == null) {
        break missingId;
      }

      id = R.id.post_fav_image;
      ImageView postFavImage = ViewBindings.findChildViewById(rootView, id);
      if (postFavImage == null) {
        break missingId;
      }

      id = R.id.post_like;
      FrameLayout postLike = ViewBindings.findChildViewById(rootView, id);
      if (postLike == null) {
        break missingId;
      }

      id = R.id.post_like_image;
      ImageView postLikeImage = ViewBindings.findChildViewById(rootView, id);
      if (postLikeImage == null) {
        break missingId;
      }

      // A match is searched for among the descendants of rootView, so it is a different object
      // from the rootView argument. If several descendants share one id, the lookup binds the
      // first one it finds.
      id = R.id.postRootView;
      LinearLayout postRootView = ViewBindings.findChildViewById(rootView, id);
      if (postRootView == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_2;
      CircleImageView profileImage2 = ViewBindings.findChildViewById(rootView, id);
      if (profileImage2 == null) {
        break missingId;
      }

      id = R.id.rvPostTag;
      RecyclerView rvPostTag = ViewBindings.findChildViewById(rootView, id);
      if (rvPostTag == null) {
        break missingId;
      }

      id = R.id.rvUserTag;
      RecyclerView rvUserTag = ViewBindings.findChildViewById(rootView, id);
      if (rvUserTag == null) {
        break missingId;
      }

      id = R.id.tags_recycler_view;
      RecyclerView tagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.time;
      TextViewRegular time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextViewRegular titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvDownloadNum;
      TextViewRegular tvDownloadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadNum == null) {
        break missingId;
      }

      id = R.id.tvLogoTips;
      TextViewRegular tvLogoTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoTips == null) {
        break missingId;
      }

      id = R.id.url_img_iv;
      ImageView urlImgIv = ViewBindings.findChildViewById(rootView, id);
      if (urlImgIv == null) {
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

      id = R.id.url_play_iv;
      ImageView urlPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (urlPlayIv == null) {
        break missingId;
      }

      id = R.id.url_preview;
      LinearLayout urlPreview = ViewBindings.findChildViewById(rootView, id);
      if (urlPreview == null) {
        break missingId;
      }

      id = R.id.url_rl;
      RelativeLayout urlRl = ViewBindings.findChildViewById(rootView, id);
      if (urlRl == null) {
        break missingId;
      }

      id = R.id.url_title;
      TextView urlTitle = ViewBindings.findChildViewById(rootView, id);
      if (urlTitle == null) {
        break missingId;
      }

      id = R.id.url_tv;
      TextViewRegular urlTv = ViewBindings.findChildViewById(rootView, id);
      if (urlTv == null) {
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

      id = R.id.username;
      TextViewRegular username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.video_item_player;
      SampleCoverVideo videoItemPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemPlayer == null) {
        break missingId;
      }

      id = R.id.video_thumbnail;
      YouTubePlayerView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // Any view type is accepted here, because the local variable is plain View, so this lookup
      // can fail only when the id is absent.
      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The last required lookup. Passing this check means every field will be non-null, which is
      // what the @NonNull marks on the fields promise.
      id = R.id.view_pager_indicator;
      ViewPagerIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The cast applies to the argument itself, not to a found child. A tree whose top view is,
      // for example, a FrameLayout would pass every lookup above and still fail here.
      return new CirclePostTopBinding((LinearLayout) rootView, caption, closeDateLl, closeDateText,
          commentView, countDownView, desTv, expandText, flAction, flComment, flShare, followButton,
          ivAppLogo, ivComment, ivDownloadIcon, ivShare, ivThumbnail, likeNumber, llCaption,
          llDownloadShareJson, llShareJson, llUser, myCommentLayout, photoRv, photosViewLayout,
          pollLl, pollOptionRv, postFav, postFavImage, postLike, postLikeImage, postRootView,
          profileImage, profileImage2, rvPostTag, rvUserTag, tagsRecyclerView, time, titleTv,
          tvDownloadNum, tvLogoTips, urlImgIv, urlPhoto, urlPhotoLayout, urlPlayIv, urlPreview,
          urlRl, urlTitle, urlTv, urlVideoPhoto, urlVideoPreview, urlVideoTitle, username,
          videoItemPlayer, videoThumbnail, viewBg, viewPager, viewPagerIndicator);
    }
    // Reached only through a break, so id holds the id of the first view that was not found.
    // getResourceName turns it into a readable name of the form package:id/entry, for example
    // ending in id/close_date_ll in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, not a checked exception, so callers are not made to
    // handle it. A layout that lacks any listed id crashes when the binding is created rather than
    // later, when the missing view would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
