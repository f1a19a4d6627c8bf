/*
 * Holds typed references to the views of the circle_activity_new_post layout, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * each of the thirty-two required children in a fixed order and, only when all are found, passes
 * them to the private constructor. The first child that cannot be found stops the lookups and
 * causes an exception naming its ID, so callers never see an instance with a missing view. Callers
 * use getRoot() as the screen content and then reach each view through the public fields.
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

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.EditTextRegular;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;
import com.melmefen.xkchrome.sdk.view.bottomsheet.BottomSheetLayout;
import cn.iwgang.countdownview.CountdownView;

public final class CircleActivityNewPostBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final BottomSheetLayout bottomSheetLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout closeDateLl;

  @NonNull
  public final TextViewRegular closingTimeText;

  @NonNull
  public final CountdownView countDownView;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final ImageView deletePoll;

  @NonNull
  public final TextViewRegular desTv;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final TextViewRegular doneText;

  /**
   * Typed EditTextRegular, so the view with R.id.edit_text in the layout must be of that class or
   * a subclass.
   */
  @NonNull
  public final EditTextRegular editText;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final TextViewRegular headTv;

  @NonNull
  public final ImageView imgIv;

  /**
   * Bound from R.id.iv_back, a different ID from the R.id.ivBack used by
   * CircleActivityImuserDetailBinding, even though the field names match.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout optionFl;

  @NonNull
  public final RelativeLayout optionRl;

  @NonNull
  public final RecyclerView optionRv;

  @NonNull
  public final RecyclerView photoRv;

  @NonNull
  public final RelativeLayout photoVideoRl;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final TextViewRegular providerTv;

  /**
   * Typed SearchResultRecyclerView rather than plain RecyclerView, so a plain RecyclerView under
   * R.id.search_result would not satisfy it.
   */
  @NonNull
  public final SearchResultRecyclerView searchResult;

  @NonNull
  public final FrameLayout sound;

  @NonNull
  public final ImageView soundImage;

  @NonNull
  public final TextViewRegular timeTv;

  @NonNull
  public final TextViewRegular titleTv;

  @NonNull
  public final ImageView urlImgIv;

  @NonNull
  public final RelativeLayout urlRl;

  /**
   * Declared as plain View, so a view of any class carrying R.id.viewLine satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  /**
   * Bound from R.id.view_pager, not the R.id.viewPager used by CircleActivityNotificationBinding.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, after bind has checked every argument for null.
   */
  private CircleActivityNewPostBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout back, @NonNull BottomSheetLayout bottomSheetLayout,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayout closeDateLl,
      @NonNull TextViewRegular closingTimeText, @NonNull CountdownView countDownView,
      @NonNull ImageView deleteIv, @NonNull ImageView deletePoll, @NonNull TextViewRegular desTv,
      @NonNull FrameLayout done, @NonNull TextViewRegular doneText, @NonNull EditTextRegular editText,
      @NonNull FrameLayout flTitle, @NonNull TextViewRegular headTv, @NonNull ImageView imgIv,
      @NonNull ImageView ivBack, @NonNull FrameLayout optionFl, @NonNull RelativeLayout optionRl,
      @NonNull RecyclerView optionRv, @NonNull RecyclerView photoRv,
      @NonNull RelativeLayout photoVideoRl, @NonNull ImageView playIv,
      @NonNull TextViewRegular providerTv, @NonNull SearchResultRecyclerView searchResult,
      @NonNull FrameLayout sound, @NonNull ImageView soundImage, @NonNull TextViewRegular timeTv,
      @NonNull TextViewRegular titleTv, @NonNull ImageView urlImgIv, @NonNull RelativeLayout urlRl,
      @NonNull View viewLine, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.bottomSheetLayout = bottomSheetLayout;
    this.buttonLayout = buttonLayout;
    this.closeDateLl = closeDateLl;
    this.closingTimeText = closingTimeText;
    this.countDownView = countDownView;
    this.deleteIv = deleteIv;
    this.deletePoll = deletePoll;
    this.desTv = desTv;
    this.done = done;
    this.doneText = doneText;
    this.editText = editText;
    this.flTitle = flTitle;
    this.headTv = headTv;
    this.imgIv = imgIv;
    this.ivBack = ivBack;
    this.optionFl = optionFl;
    this.optionRl = optionRl;
    this.optionRv = optionRv;
    this.photoRv = photoRv;
    this.photoVideoRl = photoVideoRl;
    this.playIv = playIv;
    this.providerTv = providerTv;
    this.searchResult = searchResult;
    this.sound = sound;
    this.soundImage = soundImage;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
    this.urlImgIv = urlImgIv;
    this.urlRl = urlRl;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleActivityNewPostBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is neither attached nor sized by a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleActivityNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the RelativeLayout root rather than the
    // parent. bind needs that root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.circle_activity_new_post, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleActivityNewPostBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each lookup first stores its ID in id, then breaks out if the view is absent, so the code
    // after this block sees the ID of the view that failed. For example, with back and
    // bottomSheetLayout present but button_layout absent, id is R.id.button_layout at the break,
    // and the message names button_layout. Later lookups are skipped, so only the first missing
    // view in this order is reported.
    missingId: {
      id = R.id.back;
      // findChildViewById takes its return type from the variable it is assigned to. A view with
      // the right ID but an incompatible class fails with ClassCastException rather than with the
      // missing-view exception.
      @Nullable FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      @Nullable BottomSheetLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.button_layout;
      @Nullable LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.close_date_ll;
      @Nullable LinearLayout closeDateLl = ViewBindings.findChildViewById(rootView, id);
      if (closeDateLl == null) {
        break missingId;
      }

      id = R.id.closing_time_text;
      @Nullable TextViewRegular closingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (closingTimeText == null) {
        break missingId;
      }

      id = R.id.countDownView;
      @Nullable CountdownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      @Nullable ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.delete_poll;
      @Nullable ImageView deletePoll = ViewBindings.findChildViewById(rootView, id);
      if (deletePoll == null) {
        break missingId;
      }

      id = R.id.des_tv;
      @Nullable TextViewRegular desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.done;
      @Nullable FrameLayout done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.done_text;
      @Nullable TextViewRegular doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.edit_text;
      @Nullable EditTextRegular editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.flTitle;
      @Nullable FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.head_tv;
      @Nullable TextViewRegular headTv = ViewBindings.findChildViewById(rootView, id);
      if (headTv == null) {
        break missingId;
      }

      id = R.id.img_iv;
      @Nullable ImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      @Nullable ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.option_fl;
      @Nullable FrameLayout optionFl = ViewBindings.findChildViewById(rootView, id);
      if (optionFl == null) {
        break missingId;
      }

      id = R.id.option_rl;
      @Nullable RelativeLayout optionRl = ViewBindings.findChildViewById(rootView, id);
      if (optionRl == null) {
        break missingId;
      }

      id = R.id.option_rv;
      @Nullable RecyclerView optionRv = ViewBindings.findChildViewById(rootView, id);
      if (optionRv == null) {
        break missingId;
      }

      id = R.id.photo_rv;
      @Nullable RecyclerView photoRv = ViewBindings.findChildViewById(rootView, id);
      if (photoRv == null) {
        break missingId;
      }

      id = R.id.photo_video_rl;
      @Nullable RelativeLayout photoVideoRl = ViewBindings.findChildViewById(rootView, id);
      if (photoVideoRl == null) {
        break missingId;
      }

      id = R.id.play_iv;
      @Nullable ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.provider_tv;
      @Nullable TextViewRegular providerTv = ViewBindings.findChildViewById(rootView, id);
      if (providerTv == null) {
        break missingId;
      }

      id = R.id.search_result;
      @Nullable SearchResultRecyclerView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.sound;
      @Nullable FrameLayout sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.sound_image;
      @Nullable ImageView soundImage = ViewBindings.findChildViewById(rootView, id);
      if (soundImage == null) {
        break missingId;
      }

      id = R.id.time_tv;
      @Nullable TextViewRegular timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      @Nullable TextViewRegular titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.url_img_iv;
      @Nullable ImageView urlImgIv = ViewBindings.findChildViewById(rootView, id);
      if (urlImgIv == null) {
        break missingId;
      }

      id = R.id.url_rl;
      @Nullable RelativeLayout urlRl = ViewBindings.findChildViewById(rootView, id);
      if (urlRl == null) {
        break missingId;
      }

      id = R.id.viewLine;
      @Nullable View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_pager;
      @Nullable ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, for instance when bind is
      // handed the root of another layout.
      return new CircleActivityNewPostBinding((RelativeLayout) rootView, back, bottomSheetLayout,
          buttonLayout, closeDateLl, closingTimeText, countDownView, deleteIv, deletePoll, desTv,
          done, doneText, editText, flTitle, headTv, imgIv, ivBack, optionFl, optionRl, optionRv,
          photoRv, photoVideoRl, playIv, providerTv, searchResult, sound, soundImage, timeTv,
          titleTv, urlImgIv, urlRl, viewLine, viewPager);
    }
    // Reached only through a break. getResourceName gives a package:type/entry name, such as
    // "<package>:id/button_layout", which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
