/*
 * Holds direct references to the views of one post row layout, so callers read fields instead of
 * repeating id lookups. A caller either inflates the row through inflate, which builds the view
 * tree and then hands it to bind, or passes an already built tree straight to bind. bind finds
 * each required child by id in a fixed order and constructs the object only when every lookup
 * succeeds; the first absent id instead raises a NullPointerException that names it. The object
 * never changes afterwards, since every field is final and set once in the private constructor.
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
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;

import io.alterac.blurkit.RoundedImageView;

/**
 * Implements ViewBinding so code that handles bindings generically can still reach the top view
 * through getRoot. The public fields are typed to the concrete widget classes the layout must
 * contain, so callers use them without casts and get a ClassCastException from bind rather than
 * later if a class in the layout changes.
 */
public final class FeedPostRowBinding implements ViewBinding {
  /**
   * Top of the tree that bind received; kept private and exposed only through getRoot, which
   * narrows the return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout actions;

  @NonNull
  public final LinearLayout addComment;

  @NonNull
  public final CircleImageView addCommentProfile;

  @NonNull
  public final ExpandableTextView caption;

  @NonNull
  public final TextViewRegular closingTimeText;

  @NonNull
  public final TextViewRegular desTv;

  @NonNull
  public final TextViewRegular expandText;

  /**
   * Refers to the same object as rootView, because bind assigns it by casting the root itself
   * instead of searching for a child, so it is simply a public handle to the root.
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

  @NonNull
  public final RecyclerView photoRv;

  @NonNull
  public final FrameLayout photosViewLayout;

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
   * Declared as a plain View, so the layout may put a widget of any class under this id without
   * the assignment in bind failing.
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
   * Despite its name, bind requires this id to resolve to a YouTubePlayerView; a view of another
   * class under the same id fails with a ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final YouTubePlayerView videoThumbnail;

  @NonNull
  public final TextViewRegular viewAllComments;

  /**
   * Like processingView, typed as a plain View, so bind checks only that the id is present.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPagerIndicator viewPagerIndicator;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * no checks are repeated here. The argument order must match the call at the end of bind
   * exactly, because many neighbouring parameters share a type and a swapped pair would still
   * compile.
   */
  private FeedPostRowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout actions,
      @NonNull LinearLayout addComment, @NonNull CircleImageView addCommentProfile,
      @NonNull ExpandableTextView caption, @NonNull TextViewRegular closingTimeText,
      @NonNull TextViewRegular desTv, @NonNull TextViewRegular expandText,
      @NonNull FrameLayout flRootView, @NonNull FrameLayout flShare,
      @NonNull TextViewRegular followButton, @NonNull RoundedImageView ivAppLogo,
      @NonNull ImageView ivDownloadIcon, @NonNull ImageView ivMore, @NonNull ImageView ivPostComment,
      @NonNull ImageView ivShare, @NonNull ImageView ivThumbnail, @NonNull TextViewRegular likeNumber,
      @NonNull LinearLayout llCircleTag, @NonNull LinearLayout llDownloadShareJson,
      @NonNull LinearLayout llPostRow, @NonNull LinearLayout llShareJson,
      @NonNull LinearLayout llUser, @NonNull RecyclerView photoRv,
      @NonNull FrameLayout photosViewLayout, @NonNull FrameLayout postComment,
      @NonNull FrameLayout postFav, @NonNull ImageView postFavImage, @NonNull FrameLayout postLike,
      @NonNull ImageView postLikeImage, @NonNull View processingView,
      @NonNull CircleImageView profileImage, @NonNull RecyclerView rvPostTag,
      @NonNull RecyclerView rvTag, @NonNull RecyclerView rvUserTag,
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
    this.rootView = rootView;
    this.actions = actions;
    this.addComment = addComment;
    this.addCommentProfile = addCommentProfile;
    this.caption = caption;
    this.closingTimeText = closingTimeText;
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
   * Returns the root given to bind; after an inflate call with attachToParent false, adding this
   * view to a container is left to the caller.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so layout attributes on the root that need a
   * parent's LayoutParams are dropped by the inflater.
   */
  @NonNull
  public static FeedPostRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedPostRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root, which bind needs to cast; with
    // true the inflater would return parent instead. The parent is still passed so the root gets
    // layout parameters suited to that container.
    View root = inflater.inflate(R.layout.feed_post_row, parent, false);
    // Attaching is done here by hand; attachToParent true together with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing the root stays added to parent
    // when the exception propagates.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains every required id, whether just inflated or already on
   * screen. The root must itself be a FrameLayout: a root of another class fails with a
   * ClassCastException at the flRootView cast, unless one of the seven lookups before that cast
   * has already broken out with a missing id.
   */
  @NonNull
  public static FeedPostRowBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, for use in the error message.
    int id;
    // The labeled block sends every failed lookup to the shared error path below; only if all
    // lookups find a view does control reach the return at its end. For example, if like_number is
    // absent, id equals R.id.like_number at the break, and llCircleTag and every later id are
    // never searched.
    missingId: {
      id = R.id.actions;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and returns
      // null when none matches; its generic result is cast to the declared type on assignment.
      FrameLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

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

      id = R.id.closing_time_text;
      TextViewRegular closingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (closingTimeText == null) {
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

      // Not looked up, because the root view fills this role; the cast runs here in the middle of
      // the sequence, so its ClassCastException wins over any missing id that comes later in the
      // order.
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

      id = R.id.view_pager_indicator;
      ViewPagerIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // Every local is non-null at this point; rootView is cast again for the first argument,
      // giving the same object that was passed as flRootView.
      return new FeedPostRowBinding((FrameLayout) rootView, actions, addComment, addCommentProfile,
          caption, closingTimeText, desTv, expandText, flRootView, flShare, followButton, ivAppLogo,
          ivDownloadIcon, ivMore, ivPostComment, ivShare, ivThumbnail, likeNumber, llCircleTag,
          llDownloadShareJson, llPostRow, llShareJson, llUser, photoRv, photosViewLayout,
          postComment, postFav, postFavImage, postLike, postLikeImage, processingView,
          profileImage, rvPostTag, rvTag, rvUserTag, tagProductView, time, titleText, tvAddAComment,
          tvComment1, tvComment2, tvDownloadNum, tvFavTips, tvLogoTips, tvVideoFavTips, urlImgIv,
          urlPlayIv, urlRl, urlText, username, videoItemPlayer, videoThumbnail, viewAllComments,
          viewBg, viewPager, viewPagerIndicator);
    }
    // Turns the numeric id back into its full resource name for the message; getResourceName
    // throws Resources.NotFoundException instead if the id has no entry in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no throws clause, and a layout
    // that lacks a required id fails at binding time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
