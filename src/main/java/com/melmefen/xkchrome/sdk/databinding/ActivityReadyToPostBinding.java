/*
 * Wraps one inflated copy of the activity_ready_to_post layout and exposes its 33 named child
 * views as final fields, so callers can reach them without repeated findViewById calls. Either
 * inflate overload inflates the layout and hands the root to bind. bind looks up every required
 * child in a fixed order and calls the private constructor only when all of them are found. The
 * first absent id stops the lookups and raises a NullPointerException naming that resource.
 * Instances hold no other state, and the views stay in the hierarchy they were inflated into.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.EditTextRegular;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivityReadyToPostBinding implements ViewBinding {
  /**
   * The layout's top-level view, typed FrameLayout because bind casts the passed root to that
   * class; getRoot returns it, and it is the view callers place on screen.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is set once in the constructor to the descendant with the matching id
   * and is never null, because bind refuses to build an instance when any of them is absent.
   */
  @NonNull
  public final ScrollView captionSv;

  @NonNull
  public final EditTextRegular captionText;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final TextViewRegular desTv;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final TextViewRegular doneText;

  @NonNull
  public final EditTextRegular emailEdit;

  @NonNull
  public final FrameLayout emailLayout;

  @NonNull
  public final ImageView ivPostTag;

  @NonNull
  public final ImageView ivShareJsonIcon;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout linkLl;

  @NonNull
  public final ImageView linkPhotoIv;

  @NonNull
  public final LinearLayout linkTextLl;

  @NonNull
  public final LinearLayout llShareJson;

  @NonNull
  public final RecyclerView photoRv;

  @NonNull
  public final LinearLayout postLayout;

  @NonNull
  public final TextViewRegular productNumber;

  @NonNull
  public final TextViewRegular providerTv;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final SearchResultRecyclerView searchResult;

  @NonNull
  public final LinearLayout tagPost;

  @NonNull
  public final LinearLayout tagProduct;

  @NonNull
  public final TextViewRegular termsAndConditions;

  @NonNull
  public final TextViewRegular titleTv;

  @NonNull
  public final TextViewRegular tvShareJson;

  @NonNull
  public final TextViewRegular tvShareJsonTitle;

  @NonNull
  public final View vShareJsonSplit;

  @NonNull
  public final FrameLayout videoFl;

  @NonNull
  public final ImageView videoIv;

  @NonNull
  public final ImageView videoPlay;

  /**
   * Private, so bind is the only way to get an instance. The argument order must match the call in
   * bind exactly: many parameters share a type (the two CheckBoxes, several TextViewRegular,
   * LinearLayout and ImageView views), so a swap would compile but bind the wrong views.
   */
  private ActivityReadyToPostBinding(@NonNull FrameLayout rootView, @NonNull ScrollView captionSv,
      @NonNull EditTextRegular captionText, @NonNull LinearLayout checkLayout,
      @NonNull CheckBox checkbox, @NonNull CheckBox checkbox2, @NonNull TextViewRegular desTv,
      @NonNull FrameLayout done, @NonNull TextViewRegular doneText,
      @NonNull EditTextRegular emailEdit, @NonNull FrameLayout emailLayout,
      @NonNull ImageView ivPostTag, @NonNull ImageView ivShareJsonIcon, @NonNull ImageView ivTag,
      @NonNull LinearLayout linkLl, @NonNull ImageView linkPhotoIv,
      @NonNull LinearLayout linkTextLl, @NonNull LinearLayout llShareJson,
      @NonNull RecyclerView photoRv, @NonNull LinearLayout postLayout,
      @NonNull TextViewRegular productNumber, @NonNull TextViewRegular providerTv,
      @NonNull RecyclerView rvTag, @NonNull SearchResultRecyclerView searchResult,
      @NonNull LinearLayout tagPost, @NonNull LinearLayout tagProduct,
      @NonNull TextViewRegular termsAndConditions, @NonNull TextViewRegular titleTv,
      @NonNull TextViewRegular tvShareJson, @NonNull TextViewRegular tvShareJsonTitle,
      @NonNull View vShareJsonSplit, @NonNull FrameLayout videoFl, @NonNull ImageView videoIv,
      @NonNull ImageView videoPlay) {
    this.rootView = rootView;
    this.captionSv = captionSv;
    this.captionText = captionText;
    this.checkLayout = checkLayout;
    this.checkbox = checkbox;
    this.checkbox2 = checkbox2;
    this.desTv = desTv;
    this.done = done;
    this.doneText = doneText;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.ivPostTag = ivPostTag;
    this.ivShareJsonIcon = ivShareJsonIcon;
    this.ivTag = ivTag;
    this.linkLl = linkLl;
    this.linkPhotoIv = linkPhotoIv;
    this.linkTextLl = linkTextLl;
    this.llShareJson = llShareJson;
    this.photoRv = photoRv;
    this.postLayout = postLayout;
    this.productNumber = productNumber;
    this.providerTv = providerTv;
    this.rvTag = rvTag;
    this.searchResult = searchResult;
    this.tagPost = tagPost;
    this.tagProduct = tagProduct;
    this.termsAndConditions = termsAndConditions;
    this.titleTv = titleTv;
    this.tvShareJson = tvShareJson;
    this.tvShareJsonTitle = tvShareJsonTitle;
    this.vShareJsonSplit = vShareJsonSplit;
    this.videoFl = videoFl;
    this.videoIv = videoIv;
    this.videoPlay = videoPlay;
  }

  /**
   * Satisfies ViewBinding with a covariant FrameLayout return, so callers can use FrameLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Use this form for a root with no parent, such as a view passed to setContentView; with a null
   * parent the inflater builds no parent-specific layout params for the root.
   */
  @NonNull
  public static ActivityReadyToPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and, only if asked, adds the root to the parent
   * afterwards. This keeps the returned view the layout root; with attachToRoot true the inflater
   * would return the parent, and bind would search and cast the wrong view. Passing the parent
   * still lets the inflater build layout params for that parent type. A true attachToParent needs
   * a non-null parent.
   */
  @NonNull
  public static ActivityReadyToPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ready_to_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as it is the root of this layout; if that
   * root is not a FrameLayout, the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityReadyToPostBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the resource it was
    // searching for, so one exit path reports any missing view. Because the order is fixed, only
    // the first absent view is named. For example, if caption_sv is present but caption_text and
    // checkbox are both missing, the message names caption_text.
    missingId: {
      id = R.id.caption_sv;
      // findChildViewById searches the root's descendants and returns null when no descendant
      // carries the id. Its generic result is cast to the declared type at this assignment, so a
      // view that has the id but a different class throws ClassCastException here instead of
      // taking the missing-view path. If two descendants share an id, the first one the search
      // reaches is bound.
      ScrollView captionSv = ViewBindings.findChildViewById(rootView, id);
      if (captionSv == null) {
        break missingId;
      }

      id = R.id.caption_text;
      EditTextRegular captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.check_layout;
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      CheckBox checkbox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.des_tv;
      TextViewRegular desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.done;
      FrameLayout done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.done_text;
      TextViewRegular doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.email_edit;
      EditTextRegular emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.email_layout;
      FrameLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.ivPostTag;
      ImageView ivPostTag = ViewBindings.findChildViewById(rootView, id);
      if (ivPostTag == null) {
        break missingId;
      }

      id = R.id.ivShareJsonIcon;
      ImageView ivShareJsonIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShareJsonIcon == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.link_ll;
      LinearLayout linkLl = ViewBindings.findChildViewById(rootView, id);
      if (linkLl == null) {
        break missingId;
      }

      id = R.id.link_photo_iv;
      ImageView linkPhotoIv = ViewBindings.findChildViewById(rootView, id);
      if (linkPhotoIv == null) {
        break missingId;
      }

      id = R.id.link_text_ll;
      LinearLayout linkTextLl = ViewBindings.findChildViewById(rootView, id);
      if (linkTextLl == null) {
        break missingId;
      }

      id = R.id.llShareJson;
      LinearLayout llShareJson = ViewBindings.findChildViewById(rootView, id);
      if (llShareJson == null) {
        break missingId;
      }

      id = R.id.photo_rv;
      RecyclerView photoRv = ViewBindings.findChildViewById(rootView, id);
      if (photoRv == null) {
        break missingId;
      }

      id = R.id.post_layout;
      LinearLayout postLayout = ViewBindings.findChildViewById(rootView, id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.product_number;
      TextViewRegular productNumber = ViewBindings.findChildViewById(rootView, id);
      if (productNumber == null) {
        break missingId;
      }

      id = R.id.provider_tv;
      TextViewRegular providerTv = ViewBindings.findChildViewById(rootView, id);
      if (providerTv == null) {
        break missingId;
      }

      id = R.id.rvTag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      // The view with id search_result must be an instance of the project's
      // SearchResultRecyclerView; a plain RecyclerView there would fail the cast rather than count
      // as missing.
      id = R.id.search_result;
      SearchResultRecyclerView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.tag_post;
      LinearLayout tagPost = ViewBindings.findChildViewById(rootView, id);
      if (tagPost == null) {
        break missingId;
      }

      id = R.id.tag_product;
      LinearLayout tagProduct = ViewBindings.findChildViewById(rootView, id);
      if (tagProduct == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      TextViewRegular termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextViewRegular titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvShareJson;
      TextViewRegular tvShareJson = ViewBindings.findChildViewById(rootView, id);
      if (tvShareJson == null) {
        break missingId;
      }

      id = R.id.tvShareJsonTitle;
      TextViewRegular tvShareJsonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShareJsonTitle == null) {
        break missingId;
      }

      // Declared as plain View, so any widget class carrying vShareJsonSplit passes this lookup.
      id = R.id.vShareJsonSplit;
      View vShareJsonSplit = ViewBindings.findChildViewById(rootView, id);
      if (vShareJsonSplit == null) {
        break missingId;
      }

      id = R.id.video_fl;
      FrameLayout videoFl = ViewBindings.findChildViewById(rootView, id);
      if (videoFl == null) {
        break missingId;
      }

      id = R.id.video_iv;
      ImageView videoIv = ViewBindings.findChildViewById(rootView, id);
      if (videoIv == null) {
        break missingId;
      }

      id = R.id.video_play;
      ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast of the root to
      // FrameLayout is the one check in bind that is not a child lookup.
      return new ActivityReadyToPostBinding((FrameLayout) rootView, captionSv, captionText,
          checkLayout, checkbox, checkbox2, desTv, done, doneText, emailEdit, emailLayout, ivPostTag,
          ivShareJsonIcon, ivTag, linkLl, linkPhotoIv, linkTextLl, llShareJson, photoRv, postLayout,
          productNumber, providerTv, rvTag, searchResult, tagPost, tagProduct, termsAndConditions,
          titleTv, tvShareJson, tvShareJsonTitle, vShareJsonSplit, videoFl, videoIv, videoPlay);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, so
    // the message reads, for example, id/video_play rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A caller that wants to handle a missing view must catch NullPointerException; nothing is
    // returned on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
