/*
 * Binds the circle_activity_ready_to_post layout into one object whose final fields give typed
 * access to its views, so callers need no lookups of their own. Each inflate overload inflates the
 * layout detached, adds it to a parent only on request, and hands the root to bind. bind finds
 * each of the 38 child views by ID and passes them, with the root cast to FrameLayout, to the
 * private constructor. Because that constructor is private, bind is the only way to get an
 * instance, and a successful bind leaves no child field null. A missing child ends bind with a
 * NullPointerException that names its ID.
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
import cn.iwgang.countdownview.CountdownView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot(). Here the root is
 * typed as FrameLayout, matching the cast that bind applies to the view it receives.
 */
public final class CircleActivityReadyToPostBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the very view passed to bind, not a copy
   * or a child.
   */
  @NonNull
  private final FrameLayout rootView;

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
  public final LinearLayout closeDateLl;

  @NonNull
  public final TextViewRegular closingTimeText;

  /**
   * Its type comes from the cn.iwgang countdownview library. bind assigns the found view to this
   * type, so the view under countDownView must be that class or a subclass. Otherwise the generic
   * lookup fails with ClassCastException instead of the missing-view exception, and the same holds
   * for every typed field here.
   */
  @NonNull
  public final CountdownView countDownView;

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
  public final RecyclerView optionRv;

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

  /**
   * Declared as a plain View, so any view class under vShareJsonSplit satisfies bind. Only its
   * presence is checked, never its type.
   */
  @NonNull
  public final View vShareJsonSplit;

  @NonNull
  public final FrameLayout videoFl;

  @NonNull
  public final ImageView videoIv;

  @NonNull
  public final ImageView videoPlay;

  /**
   * Also a plain View, so like vShareJsonSplit it can fail bind only by being absent.
   */
  @NonNull
  public final View viewTagProduct;

  /**
   * Stores each argument without checks, because bind has already rejected any null child. The
   * argument order in bind must match this parameter list exactly. Several neighbouring parameters
   * share a type, such as the runs of TextViewRegular and ImageView, so a swapped pair would still
   * compile and silently bind the wrong views.
   */
  private CircleActivityReadyToPostBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView captionSv, @NonNull EditTextRegular captionText,
      @NonNull LinearLayout checkLayout, @NonNull CheckBox checkbox, @NonNull CheckBox checkbox2,
      @NonNull LinearLayout closeDateLl, @NonNull TextViewRegular closingTimeText,
      @NonNull CountdownView countDownView, @NonNull TextViewRegular desTv,
      @NonNull FrameLayout done, @NonNull TextViewRegular doneText,
      @NonNull EditTextRegular emailEdit, @NonNull FrameLayout emailLayout,
      @NonNull ImageView ivPostTag, @NonNull ImageView ivShareJsonIcon, @NonNull ImageView ivTag,
      @NonNull LinearLayout linkLl, @NonNull ImageView linkPhotoIv, @NonNull LinearLayout linkTextLl,
      @NonNull LinearLayout llShareJson, @NonNull RecyclerView optionRv,
      @NonNull RecyclerView photoRv, @NonNull LinearLayout postLayout,
      @NonNull TextViewRegular productNumber, @NonNull TextViewRegular providerTv,
      @NonNull RecyclerView rvTag, @NonNull SearchResultRecyclerView searchResult,
      @NonNull LinearLayout tagPost, @NonNull LinearLayout tagProduct,
      @NonNull TextViewRegular termsAndConditions, @NonNull TextViewRegular titleTv,
      @NonNull TextViewRegular tvShareJson, @NonNull TextViewRegular tvShareJsonTitle,
      @NonNull View vShareJsonSplit, @NonNull FrameLayout videoFl, @NonNull ImageView videoIv,
      @NonNull ImageView videoPlay, @NonNull View viewTagProduct) {
    this.rootView = rootView;
    this.captionSv = captionSv;
    this.captionText = captionText;
    this.checkLayout = checkLayout;
    this.checkbox = checkbox;
    this.checkbox2 = checkbox2;
    this.closeDateLl = closeDateLl;
    this.closingTimeText = closingTimeText;
    this.countDownView = countDownView;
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
    this.optionRv = optionRv;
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
    this.viewTagProduct = viewTagProduct;
  }

  /**
   * Returns the root handed to bind. On the inflate paths that is the freshly inflated layout
   * root, whether or not it was added to a parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attach. The root therefore gets
   * no layout params from a parent during inflation and stays detached until the caller places it.
   */
  @NonNull
  public static CircleActivityReadyToPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly and a null parent throws NullPointerException. With attachToParent false, a parent is
   * still worth passing, since the inflater uses it to build the root's layout params.
   */
  @NonNull
  public static CircleActivityReadyToPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so inflate returns the layout root itself rather than
    // the parent. Passing true would return the parent, and bind would then cast and search the
    // wrong view. Attaching is done by hand just below instead.
    View root = inflater.inflate(R.layout.circle_activity_ready_to_post, parent, false);
    // addView runs before bind. If a child turns out to be missing, the exception is thrown after
    // the root has already joined the parent's hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding comes straight from bind; inflate adds no lookups or checks of its own.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view, not only one produced by inflate. rootView must be a
   * FrameLayout, though, or the cast at the final return throws ClassCastException, and that
   * happens only after all 38 lookups have succeeded.
   */
  @NonNull
  public static CircleActivityReadyToPostBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed check leave with break, which skips the return at the end
    // and falls through to the throw below. Because id is assigned just before each lookup, it
    // still holds the ID that failed once the break is taken.
    missingId: {
      // Children are checked in the order written here, and the first failure stops the search.
      // For example, if both caption_sv and done are absent, the message names caption_sv, and
      // done is never looked up.
      id = R.id.caption_sv;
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

      id = R.id.close_date_ll;
      LinearLayout closeDateLl = ViewBindings.findChildViewById(rootView, id);
      if (closeDateLl == null) {
        break missingId;
      }

      id = R.id.closing_time_text;
      TextViewRegular closingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (closingTimeText == null) {
        break missingId;
      }

      // The lookup target type is inferred from this variable's declared CountdownView type. A
      // view of another class under this ID fails here by cast, not through the break path.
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

      id = R.id.option_rv;
      RecyclerView optionRv = ViewBindings.findChildViewById(rootView, id);
      if (optionRv == null) {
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

      // SearchResultRecyclerView is requested as its own type, so a plain RecyclerView placed
      // under search_result would not satisfy this lookup.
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

      // Because vShareJsonSplit is a plain View, the only thing this step can fail on is absence.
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

      // This is the last lookup. Reaching the return below means all 38 children were found and
      // none is null.
      id = R.id.viewTagProduct;
      View viewTagProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewTagProduct == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. The FrameLayout cast on
      // rootView happens only here, after every child lookup has passed.
      return new CircleActivityReadyToPostBinding((FrameLayout) rootView, captionSv, captionText,
          checkLayout, checkbox, checkbox2, closeDateLl, closingTimeText, countDownView, desTv,
          done, doneText, emailEdit, emailLayout, ivPostTag, ivShareJsonIcon, ivTag, linkLl,
          linkPhotoIv, linkTextLl, llShareJson, optionRv, photoRv, postLayout, productNumber,
          providerTv, rvTag, searchResult, tagPost, tagProduct, termsAndConditions, titleTv,
          tvShareJson, tvShareJsonTitle, vShareJsonSplit, videoFl, videoIv, videoPlay,
          viewTagProduct);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name in package:type/entry form, so a missing caption_sv yields a name ending in
    // id/caption_sv.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding. The
    // exception also propagates out of both inflate overloads unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
