/*
 * Holds direct references to every view with an id in the circle_feed_post_row layout, which is
 * used for one post row of a feed. Callers either inflate the layout through one of the inflate
 * overloads, which end by calling bind, or pass an already inflated root straight to bind. bind
 * looks up each required child by id in a fixed order and builds the object only after all of them
 * are found. If any is missing, it throws and names the first missing id. The root must be a
 * FrameLayout, and the instance exposes it both through getRoot and as flRootView. Every reference
 * is final, so a binding stays tied to the one view tree it was built from.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.melmefen.xkchrome.sdk.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TagProductView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;
import cn.iwgang.countdownview.CountdownView;
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;

import io.alterac.blurkit.RoundedImageView;

/**
 * Implements ViewBinding, so code that works with any binding can reach this row's root through
 * getRoot without knowing the concrete layout.
 */
public final class CircleFeedPostRowBinding implements ViewBinding {
  /**
   * This is the root of the bound tree and the same object as flRootView. It is typed FrameLayout
   * because bind casts the inflated root to that class, so a layout whose top element is some
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is final and is set exactly once by the private constructor. bind
   * creates an instance only after every lookup returned non-null, so none of these references is
   * null on a constructed binding.
   */
  @NonNull
  public final FrameLayout actions;

  @NonNull
  public final LinearLayout addComment;

  @NonNull
  public final CircleImageView addCommentProfile;

  @NonNull
  public final ExpandableTextView caption;

  @NonNull
  public final LinearLayout closeDateLl;

  @NonNull
  public final TextViewRegular closeDateText;

  @NonNull
  public final CountdownView countDownView;

  @NonNull
  public final TextViewRegular desTv;

  @NonNull
  public final TextViewRegular expandText;

  /**
   * Unlike the other views, this one is not found by id. bind assigns it the root itself, so it
   * can never be the id reported as missing.
   */
  @NonNull
  public final FrameLayout flRootView;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final TextViewRegular followButton;

  @NonNull
  public final RoundedImageView ivAppLogo;

  @NonNull
  public final ImageView ivDownloadIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPostComment;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextViewRegular likeNumber;

  @NonNull
  public final LinearLayout llCircleTag;

  @NonNull
  public final LinearLayout llDownloadShareJson;

  @NonNull
  public final LinearLayout llPostRow;

  @NonNull
  public final LinearLayout llShareJson;

  @NonNull
  public final LinearLayout llUser;

  /**
   * RecyclerView fields such as this one show nothing until the code using the binding gives them
   * an adapter; the binding only supplies the reference.
   */
  @NonNull
  public final RecyclerView photoRv;

  @NonNull
  public final FrameLayout photosViewLayout;

  @NonNull
  public final LinearLayout pollLl;

  @NonNull
  public final RecyclerView pollOptionRv;

  @NonNull
  public final FrameLayout postComment;

  @NonNull
  public final FrameLayout postFav;

  @NonNull
  public final ImageView postFavImage;

  @NonNull
  public final FrameLayout postLike;

  @NonNull
  public final ImageView postLikeImage;

  /**
   * Declared as a plain View, so only the base View API is reachable here without a cast, and bind
   * accepts any view class under this id.
   */
  @NonNull
  public final View processingView;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RecyclerView rvPostTag;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final RecyclerView rvUserTag;

  @NonNull
  public final TagProductView tagProductView;

  @NonNull
  public final TextViewRegular time;

  @NonNull
  public final TextViewRegular titleText;

  @NonNull
  public final TextViewRegular tvAddAComment;

  @NonNull
  public final ExpandableTextView tvComment1;

  @NonNull
  public final ExpandableTextView tvComment2;

  @NonNull
  public final TextViewRegular tvDownloadNum;

  @NonNull
  public final TextViewRegular tvFavTips;

  @NonNull
  public final TextViewRegular tvLogoTips;

  @NonNull
  public final TextViewRegular tvVideoFavTips;

  @NonNull
  public final ImageView urlImgIv;

  @NonNull
  public final ImageView urlPlayIv;

  @NonNull
  public final RelativeLayout urlRl;

  @NonNull
  public final TextViewRegular urlText;

  @NonNull
  public final TextViewBold username;

  @NonNull
  public final FrameLayout videoItemPlayer;

  /**
   * Holds a YouTubePlayerView from the androidyoutubeplayer library, so player calls can go
   * straight through this field without a cast.
   */
  @NonNull
  public final YouTubePlayerView videoThumbnail;

  @NonNull
  public final TextViewRegular viewAllComments;

  @NonNull
  public final View viewBg;

  /**
   * The pager and the indicator below are separate fields, and nothing in this class connects
   * them, so linking one to the other is left to the code that uses the binding.
   */
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPagerIndicator viewPagerIndicator;

  /**
   * Private, so bind is the only creator and every argument has already been checked for null. The
   * argument order must match the call in bind exactly. Many neighbouring parameters share a type,
   * for example TextViewRegular and ImageView, so a swapped pair would still compile and would
   * quietly bind the wrong view to a field.
   */
  private CircleFeedPostRowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout actions,
      @NonNull LinearLayout addComment, @NonNull CircleImageView addCommentProfile,
      @NonNull ExpandableTextView caption, @NonNull LinearLayout closeDateLl,
      @NonNull TextViewRegular closeDateText, @NonNull CountdownView countDownView,
      @NonNull TextViewRegular desTv, @NonNull TextViewRegular expandText,
      @NonNull FrameLayout flRootView, @NonNull FrameLayout flShare,
      @NonNull TextViewRegular followButton, @NonNull RoundedImageView ivAppLogo,
      @NonNull ImageView ivDownloadIcon, @NonNull ImageView ivMore, @NonNull ImageView ivPostComment,
      @NonNull ImageView ivShare, @NonNull ImageView ivThumbnail, @NonNull TextViewRegular likeNumber,
      @NonNull LinearLayout llCircleTag, @NonNull LinearLayout llDownloadShareJson,
      @NonNull LinearLayout llPostRow, @NonNull LinearLayout llShareJson, @NonNull LinearLayout llUser,
      @NonNull RecyclerView photoRv, @NonNull FrameLayout photosViewLayout,
      @NonNull LinearLayout pollLl, @NonNull RecyclerView pollOptionRv,
      @NonNull FrameLayout postComment, @NonNull FrameLayout postFav, @NonNull ImageView postFavImage,
      @NonNull FrameLayout postLike, @NonNull ImageView postLikeImage,
      @NonNull View processingView, @NonNull CircleImageView profileImage,
      @NonNull RecyclerView rvPostTag, @NonNull RecyclerView rvTag, @NonNull RecyclerView rvUserTag,
      @NonNull TagProductView tagProductView, @NonNull TextViewRegular time,
      @NonNull TextViewRegular titleText, @NonNull TextViewRegular tvAddAComment,
      @NonNull ExpandableTextView tvComment1, @NonNull ExpandableTextView tvComment2,
      @NonNull TextViewRegular tvDownloadNum, @NonNull TextViewRegular tvFavTips,
      @NonNull TextViewRegular tvLogoTips, @NonNull TextViewRegular tvVideoFavTips,
      @NonNull ImageView urlImgIv, @NonNull ImageView urlPlayIv, @NonNull RelativeLayout urlRl,
      @NonNull TextViewRegular urlText, @NonNull TextViewBold username,
      @NonNull FrameLayout videoItemPlayer, @NonNull YouTubePlayerView videoThumbnail,
      @NonNull TextViewRegular viewAllComments, @NonNull View viewBg, @NonNull ViewPager viewPager,
      @NonNull ViewPagerIndicator viewPagerIndicator) {
    // These are plain assignments with no checks; the non-null guarantee comes entirely from the
    // lookups in bind.
    this.rootView = rootView;
    this.actions = actions;
    this.addComment = addComment;
    this.addCommentProfile = addCommentProfile;
    this.caption = caption;
    this.closeDateLl = closeDateLl;
    this.closeDateText = closeDateText;
    this.countDownView = countDownView;
    this.desTv = desTv;
    this.expandText = expandText;
    this.flRootView = flRootView;
    this.flShare = flShare;
    this.followButton = followButton;
    this.ivAppLogo = ivAppLogo;
    this.ivDownloadIcon = ivDownloadIcon;
    this.ivMore = ivMore;
    this.ivPostComment = ivPostComment;
    this.ivShare = ivShare;
    this.ivThumbnail = ivThumbnail;
    this.likeNumber = likeNumber;
    this.llCircleTag = llCircleTag;
    this.llDownloadShareJson = llDownloadShareJson;
    this.llPostRow = llPostRow;
    this.llShareJson = llShareJson;
    this.llUser = llUser;
    this.photoRv = photoRv;
    this.photosViewLayout = photosViewLayout;
    this.pollLl = pollLl;
    this.pollOptionRv = pollOptionRv;
    this.postComment = postComment;
    this.postFav = postFav;
    this.postFavImage = postFavImage;
    this.postLike = postLike;
    this.postLikeImage = postLikeImage;
    this.processingView = processingView;
    this.profileImage = profileImage;
    this.rvPostTag = rvPostTag;
    this.rvTag = rvTag;
    this.rvUserTag = rvUserTag;
    this.tagProductView = tagProductView;
    this.time = time;
    this.titleText = titleText;
    this.tvAddAComment = tvAddAComment;
    this.tvComment1 = tvComment1;
    this.tvComment2 = tvComment2;
    this.tvDownloadNum = tvDownloadNum;
    this.tvFavTips = tvFavTips;
    this.tvLogoTips = tvLogoTips;
    this.tvVideoFavTips = tvVideoFavTips;
    this.urlImgIv = urlImgIv;
    this.urlPlayIv = urlPlayIv;
    this.urlRl = urlRl;
    this.urlText = urlText;
    this.username = username;
    this.videoItemPlayer = videoItemPlayer;
    this.videoThumbnail = videoThumbnail;
    this.viewAllComments = viewAllComments;
    this.viewBg = viewBg;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  /**
   * Satisfies ViewBinding by returning the same FrameLayout that flRootView holds, which is the
   * view a caller adds to a parent or to the screen.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleFeedPostRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to generate layout params. The
    // root's layout_* attributes from the XML are therefore not applied until the view is added
    // somewhere with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleFeedPostRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards. When the inflater
    // attaches the view itself, it returns the parent instead of the new root, and bind needs the
    // row's own root. Passing the parent still lets the inflater build layout params of the
    // parent's type for the root.
    View root = inflater.inflate(R.layout.circle_feed_post_row, parent, false);
    // Precondition: attachToParent set to true requires a non-null parent, because addView is
    // called on it directly. With a null parent and true, the next line throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required view is missing, the exception is thrown while the
    // root is already added to the parent.
    return bind(root);
  }

  /**
   * Can also be called on a view tree inflated elsewhere, as long as that tree has the same ids
   * and view classes. Each lookup goes through ViewBindings.findChildViewById, whose generic
   * result is cast to the local's declared type. A view of the wrong class under a correct id
   * therefore fails with ClassCastException, not with the missing-view error below.
   */
  @NonNull
  public static CircleFeedPostRowBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block works as a forward jump. Each null result breaks straight to the error
    // code after the block, with id still holding the id being looked up, while the success path
    // returns from inside the block and never reaches that code. Lookups run in the order written,
    // so when several views are missing only the first one in this order is named.
    missingId: {
      id = R.id.actions;
      FrameLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      // For example, if actions is found but add_comment is not, id equals R.id.add_comment when
      // this break runs, and the exception names add_comment rather than actions.
      id = R.id.add_comment;
      LinearLayout addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.add_comment_profile;
      CircleImageView addCommentProfile = ViewBindings.findChildViewById(rootView, id);
      if (addCommentProfile == null) {
        break missingId;
      }

      id = R.id.caption;
      ExpandableTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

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

      // The root is cast here instead of being looked up, and the cast throws ClassCastException
      // if the inflated root is not a FrameLayout. Because it sits between lookups, a missing view
      // earlier in the order, such as actions or caption, is reported before a wrong root type
      // would be.
      FrameLayout flRootView = (FrameLayout) rootView;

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

      id = R.id.ivDownloadIcon;
      ImageView ivDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIcon == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivPostComment;
      ImageView ivPostComment = ViewBindings.findChildViewById(rootView, id);
      if (ivPostComment == null) {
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

      id = R.id.llCircleTag;
      LinearLayout llCircleTag = ViewBindings.findChildViewById(rootView, id);
      if (llCircleTag == null) {
        break missingId;
      }

      id = R.id.llDownloadShareJson;
      LinearLayout llDownloadShareJson = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadShareJson == null) {
        break missingId;
      }

      id = R.id.llPostRow;
      LinearLayout llPostRow = ViewBindings.findChildViewById(rootView, id);
      if (llPostRow == null) {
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

      id = R.id.post_comment;
      FrameLayout postComment = ViewBindings.findChildViewById(rootView, id);
      if (postComment == null) {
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

      // Read as a plain View, so any view class placed under this id passes the lookup.
      id = R.id.processing_view;
      View processingView = ViewBindings.findChildViewById(rootView, id);
      if (processingView == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rvPostTag;
      RecyclerView rvPostTag = ViewBindings.findChildViewById(rootView, id);
      if (rvPostTag == null) {
        break missingId;
      }

      id = R.id.rvTag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      id = R.id.rvUserTag;
      RecyclerView rvUserTag = ViewBindings.findChildViewById(rootView, id);
      if (rvUserTag == null) {
        break missingId;
      }

      id = R.id.tag_product_view;
      TagProductView tagProductView = ViewBindings.findChildViewById(rootView, id);
      if (tagProductView == null) {
        break missingId;
      }

      id = R.id.time;
      TextViewRegular time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextViewRegular titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvAddAComment;
      TextViewRegular tvAddAComment = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAComment == null) {
        break missingId;
      }

      id = R.id.tvComment1;
      ExpandableTextView tvComment1 = ViewBindings.findChildViewById(rootView, id);
      if (tvComment1 == null) {
        break missingId;
      }

      id = R.id.tvComment2;
      ExpandableTextView tvComment2 = ViewBindings.findChildViewById(rootView, id);
      if (tvComment2 == null) {
        break missingId;
      }

      id = R.id.tvDownloadNum;
      TextViewRegular tvDownloadNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadNum == null) {
        break missingId;
      }

      id = R.id.tvFavTips;
      TextViewRegular tvFavTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFavTips == null) {
        break missingId;
      }

      id = R.id.tvLogoTips;
      TextViewRegular tvLogoTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoTips == null) {
        break missingId;
      }

      id = R.id.tvVideoFavTips;
      TextViewRegular tvVideoFavTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoFavTips == null) {
        break missingId;
      }

      id = R.id.url_img_iv;
      ImageView urlImgIv = ViewBindings.findChildViewById(rootView, id);
      if (urlImgIv == null) {
        break missingId;
      }

      id = R.id.url_play_iv;
      ImageView urlPlayIv = ViewBindings.findChildViewById(rootView, id);
      if (urlPlayIv == null) {
        break missingId;
      }

      id = R.id.url_rl;
      RelativeLayout urlRl = ViewBindings.findChildViewById(rootView, id);
      if (urlRl == null) {
        break missingId;
      }

      id = R.id.url_text;
      TextViewRegular urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      id = R.id.username;
      TextViewBold username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.video_item_player;
      FrameLayout videoItemPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemPlayer == null) {
        break missingId;
      }

      // The player view was already constructed during inflation; bind only finds it and calls
      // nothing on it.
      id = R.id.video_thumbnail;
      YouTubePlayerView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.view_all_comments;
      TextViewRegular viewAllComments = ViewBindings.findChildViewById(rootView, id);
      if (viewAllComments == null) {
        break missingId;
      }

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

      // This is the last lookup, so reaching the return below means every required id was found.
      id = R.id.view_pager_indicator;
      ViewPagerIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The root is cast again and passed as rootView, while flRootView carries the same object,
      // so getRoot() and the flRootView field refer to one view. The arguments mirror the
      // constructor's parameter list one for one.
      return new CircleFeedPostRowBinding((FrameLayout) rootView, actions, addComment,
          addCommentProfile, caption, closeDateLl, closeDateText, countDownView, desTv,
          expandText, flRootView, flShare, followButton, ivAppLogo, ivDownloadIcon, ivMore,
          ivPostComment, ivShare, ivThumbnail, likeNumber, llCircleTag, llDownloadShareJson,
          llPostRow, llShareJson, llUser, photoRv, photosViewLayout, pollLl, pollOptionRv,
          postComment, postFav, postFavImage, postLike, postLikeImage, processingView,
          profileImage, rvPostTag, rvTag, rvUserTag, tagProductView, time, titleText,
          tvAddAComment, tvComment1, tvComment2, tvDownloadNum, tvFavTips, tvLogoTips,
          tvVideoFavTips, urlImgIv, urlPlayIv, urlRl, urlText, username, videoItemPlayer,
          videoThumbnail, viewAllComments, viewBg, viewPager, viewPagerIndicator);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows a readable id, for example one ending in
    // id/add_comment, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, so callers that want to catch a missing
    // view must catch that type. No partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
