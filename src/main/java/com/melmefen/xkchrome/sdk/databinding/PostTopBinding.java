/*
 * Holds typed references to the views of the post_top layout, so callers can reach each view
 * without their own id lookups. Both inflate overloads build the layout and pass its root to bind.
 * bind finds each required child by id in a fixed order, then passes all of them, with the root
 * cast to LinearLayout, to the private constructor. A caller can also inflate the layout elsewhere
 * and call bind directly on that view tree. Every reference is final and set once, so the binding
 * holds the views that existed when bind ran.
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
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;

import io.alterac.blurkit.RoundedImageView;

/**
 * Implements ViewBinding so that generic code can reach the tree through getRoot. Instances come
 * only from bind, because the constructor is private.
 */
public final class PostTopBinding implements ViewBinding {
  /**
   * The outermost view of the layout, exposed only through getRoot. bind gets it by casting the
   * view it was given, not by looking up an id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.caption. Like every public field here, it is final and non-null once the
   * object exists, because bind refuses to build the binding if any lookup fails.
   */
  @NonNull
  public final ExpandableTextView caption;

  @NonNull
  public final TextViewRegular closingTimeText;

  @NonNull
  public final LinearLayout commentView;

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
  public final FrameLayout postFav;

  @NonNull
  public final ImageView postFavImage;

  @NonNull
  public final FrameLayout postLike;

  @NonNull
  public final ImageView postLikeImage;

  /**
   * Found by its id among the root's descendants, so it is a different view from rootView even
   * though both are LinearLayouts.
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
   * Despite the name, this field holds a YouTubePlayerView, so calls on it follow that library's
   * player API rather than an image view's.
   */
  @NonNull
  public final YouTubePlayerView videoThumbnail;

  /**
   * Held as a plain View, so only base View operations are available on it without a cast.
   */
  @NonNull
  public final View viewBg;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPagerIndicator viewPagerIndicator;

  /**
   * Parameters come in the same order as the field declarations and as the arguments bind passes.
   * Adding a view means adding a field, a parameter, an assignment here and a lookup in bind, all
   * in matching positions.
   */
  private PostTopBinding(@NonNull LinearLayout rootView, @NonNull ExpandableTextView caption,
      @NonNull TextViewRegular closingTimeText, @NonNull LinearLayout commentView,
      @NonNull TextViewRegular desTv, @NonNull TextViewRegular expandText,
      @NonNull FrameLayout flAction, @NonNull FrameLayout flComment, @NonNull FrameLayout flShare,
      @NonNull TextViewRegular followButton, @NonNull RoundedImageView ivAppLogo,
      @NonNull ImageView ivComment, @NonNull ImageView ivDownloadIcon, @NonNull ImageView ivShare,
      @NonNull ImageView ivThumbnail, @NonNull TextViewRegular likeNumber,
      @NonNull LinearLayout llCaption, @NonNull LinearLayout llDownloadShareJson,
      @NonNull LinearLayout llShareJson, @NonNull LinearLayout llUser,
      @NonNull RecyclerView myCommentLayout, @NonNull RecyclerView photoRv,
      @NonNull FrameLayout photosViewLayout, @NonNull FrameLayout postFav,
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
    // No null checks happen here. The non-null guarantee comes entirely from bind, which is the
    // only caller.
    this.rootView = rootView;
    this.caption = caption;
    this.closingTimeText = closingTimeText;
    this.commentView = commentView;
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
   * Returns the same LinearLayout that bind received, not postRootView. This is the view to add to
   * a parent container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes from the XML are not resolved
   * against any container. Use the three-argument form when the parent is known.
   */
  @NonNull
  public static PostTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called directly and a null parent throws a NullPointerException there.
   */
  @NonNull
  public static PostTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters that suit parent without
    // attaching. The call then returns the layout's own root rather than the parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.post_top, parent, false);
    // Attaching is done here, not inside inflate, so the view handed to bind is always the
    // layout's root. For example, inflate(inflater, list, true) adds the root as the last child of
    // list and still binds the root.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view makes bind throw. If a layout edit removes or renames one of these
    // ids, the failure appears here at inflation, not later when the field is used.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout and that holds all 53 required ids below
   * the root. Lookups stop at the first miss, so only one missing id is reported. For example, if
   * both des_tv and time were absent, the message names des_tv, because it is checked earlier.
   */
  @NonNull
  public static PostTopBinding bind(@NonNull View rootView) {
    // Each lookup that comes back null breaks out with its id for the error message.
    int id;
    // The labeled block lets every failed lookup jump straight past the return. The only exit
    // without a break is the return at its end, so reaching the code after the block always means
    // a lookup returned null.
    missingId: {
      // id is set before each lookup, so at a break it still holds the id that failed.
      id = R.id.caption;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself. An id placed on the root element would therefore not be found.
      ExpandableTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.closing_time_text;
      TextViewRegular closingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (closingTimeText == null) {
        break missingId;
      }

      id = R.id.comment_view;
      LinearLayout commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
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
      // The result is assigned to SampleCoverVideo, which casts it. A view of an unrelated class
      // under this id throws ClassCastException here instead of causing a break.
      SampleCoverVideo videoItemPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemPlayer == null) {
        break missingId;
      }

      id = R.id.video_thumbnail;
      YouTubePlayerView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.viewBg;
      // The target type is plain View, so only the presence of the id is checked here, not the
      // view's class.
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
      // This is the last lookup. If it succeeds, all required views were found and control reaches
      // the return.
      ViewPagerIndicator viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The root is not type-checked before this cast. A tree whose root is another kind of
      // ViewGroup passes every lookup and then throws ClassCastException here. Many arguments
      // share a type, so swapping two of them would still compile while binding the wrong views.
      return new PostTopBinding((LinearLayout) rootView, caption, closingTimeText, commentView,
          desTv, expandText, flAction, flComment, flShare, followButton, ivAppLogo, ivComment,
          ivDownloadIcon, ivShare, ivThumbnail, likeNumber, llCaption, llDownloadShareJson,
          llShareJson, llUser, myCommentLayout, photoRv, photosViewLayout, postFav, postFavImage,
          postLike, postLikeImage, postRootView, profileImage, profileImage2, rvPostTag, rvUserTag,
          tagsRecyclerView, time, titleTv, tvDownloadNum, tvLogoTips, urlImgIv, urlPhoto,
          urlPhotoLayout, urlPlayIv, urlPreview, urlRl, urlTitle, urlTv, urlVideoPhoto,
          urlVideoPreview, urlVideoTitle, username, videoItemPlayer, videoThumbnail, viewBg,
          viewPager, viewPagerIndicator);
    }
    // getResourceName turns the failing id into its full package:type/name form for the message.
    // Reusing the label's name for this variable is legal Java, because labels and variables are
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a failed bind should expect a NullPointerException with this
    // message prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
