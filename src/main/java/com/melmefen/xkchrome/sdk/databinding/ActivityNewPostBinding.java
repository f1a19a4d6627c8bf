/*
 * Wraps the activity_new_post layout in an object with one typed field for each of twenty-three
 * child views plus a private root that must be a RelativeLayout. inflate builds the layout,
 * optionally adds it to a parent, and always passes the root on to bind. bind resolves the
 * children one by one in a fixed order, and the first one it cannot find ends the search with a
 * NullPointerException naming that ID. Only when every lookup succeeds does bind call the private
 * constructor, so an instance never holds a null view. Several field names are camel-cased forms
 * of underscored IDs, for example buttonLayout for button_layout and viewPager for view_pager, so
 * searches in the layout need the ID spelling.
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

public final class ActivityNewPostBinding implements ViewBinding {
  /**
   * Top element of the layout; bind casts the root to RelativeLayout, so any other root type
   * throws a ClassCastException, but only after all child lookups have succeeded.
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
  public final ImageView deleteIv;

  @NonNull
  public final TextViewRegular desTv;

  @NonNull
  public final FrameLayout done;

  @NonNull
  public final TextViewRegular doneText;

  @NonNull
  public final EditTextRegular editText;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final TextViewRegular headTv;

  @NonNull
  public final ImageView imgIv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView photoRv;

  @NonNull
  public final RelativeLayout photoVideoRl;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final TextViewRegular providerTv;

  @NonNull
  public final SearchResultRecyclerView searchResult;

  @NonNull
  public final TextViewRegular timeTv;

  @NonNull
  public final TextViewRegular titleTv;

  @NonNull
  public final ImageView urlImgIv;

  @NonNull
  public final RelativeLayout urlRl;

  /**
   * Typed as plain View, so any kind of element with the ID viewLine is accepted, unlike the other
   * fields, whose assignments also check the element's class.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already rejected null views; the
   * constructor copies each argument into the field of the same name.
   */
  private ActivityNewPostBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout back,
      @NonNull BottomSheetLayout bottomSheetLayout, @NonNull LinearLayout buttonLayout,
      @NonNull ImageView deleteIv, @NonNull TextViewRegular desTv, @NonNull FrameLayout done,
      @NonNull TextViewRegular doneText, @NonNull EditTextRegular editText,
      @NonNull FrameLayout flTitle, @NonNull TextViewRegular headTv, @NonNull ImageView imgIv,
      @NonNull ImageView ivBack, @NonNull RecyclerView photoRv, @NonNull RelativeLayout photoVideoRl,
      @NonNull ImageView playIv, @NonNull TextViewRegular providerTv,
      @NonNull SearchResultRecyclerView searchResult, @NonNull TextViewRegular timeTv,
      @NonNull TextViewRegular titleTv, @NonNull ImageView urlImgIv, @NonNull RelativeLayout urlRl,
      @NonNull View viewLine, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.bottomSheetLayout = bottomSheetLayout;
    this.buttonLayout = buttonLayout;
    this.deleteIv = deleteIv;
    this.desTv = desTv;
    this.done = done;
    this.doneText = doneText;
    this.editText = editText;
    this.flTitle = flTitle;
    this.headTv = headTv;
    this.imgIv = imgIv;
    this.ivBack = ivBack;
    this.photoRv = photoRv;
    this.photoVideoRl = photoVideoRl;
    this.playIv = playIv;
    this.providerTv = providerTv;
    this.searchResult = searchResult;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
    this.urlImgIv = urlImgIv;
    this.urlRl = urlRl;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
  }

  /**
   * Returns the root as a RelativeLayout rather than a View, so callers can use RelativeLayout
   * methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attach; the root is then laid out
   * without a parent's layout params until something adds it to a container.
   */
  @NonNull
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view to parent only afterwards, so the returned
   * binding's root is the layout itself; parent still lets the inflater build layout params for
   * it. If attachToParent is true and parent is null, addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityNewPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step first stores the ID in id and then looks it up, so a break out of the labeled block
   * leaves id holding the first ID that was not found. Example: if back, bottomSheetLayout and
   * button_layout are present but delete_iv is absent, id equals R.id.delete_iv when the block
   * ends, and the nineteen lookups after it never run. Assigning each result to a typed local also
   * checks its class, so an element with the right ID but a different view class throws a
   * ClassCastException there.
   */
  @NonNull
  public static ActivityNewPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomSheetLayout;
      BottomSheetLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      // The ID is button_layout while the field is buttonLayout; the same pattern applies to the
      // underscored IDs that follow.
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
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

      id = R.id.edit_text;
      EditTextRegular editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.flTitle;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.head_tv;
      TextViewRegular headTv = ViewBindings.findChildViewById(rootView, id);
      if (headTv == null) {
        break missingId;
      }

      id = R.id.img_iv;
      ImageView imgIv = ViewBindings.findChildViewById(rootView, id);
      if (imgIv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.photo_rv;
      RecyclerView photoRv = ViewBindings.findChildViewById(rootView, id);
      if (photoRv == null) {
        break missingId;
      }

      id = R.id.photo_video_rl;
      RelativeLayout photoVideoRl = ViewBindings.findChildViewById(rootView, id);
      if (photoVideoRl == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.provider_tv;
      TextViewRegular providerTv = ViewBindings.findChildViewById(rootView, id);
      if (providerTv == null) {
        break missingId;
      }

      id = R.id.search_result;
      SearchResultRecyclerView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextViewRegular timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextViewRegular titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.url_img_iv;
      ImageView urlImgIv = ViewBindings.findChildViewById(rootView, id);
      if (urlImgIv == null) {
        break missingId;
      }

      id = R.id.url_rl;
      RelativeLayout urlRl = ViewBindings.findChildViewById(rootView, id);
      if (urlRl == null) {
        break missingId;
      }

      // The ID viewLine is camel-cased like flTitle, while its neighbours use underscores.
      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups have returned a view; the argument order must
      // match the constructor's parameter order.
      return new ActivityNewPostBinding((RelativeLayout) rootView, back, bottomSheetLayout,
          buttonLayout, deleteIv, desTv, done, doneText, editText, flTitle, headTv, imgIv, ivBack,
          photoRv, photoVideoRl, playIv, providerTv, searchResult, timeTv, titleTv, urlImgIv,
          urlRl, viewLine, viewPager);
    }
    // Resolves the failing numeric ID to its full resource name, such as one ending in
    // id/delete_iv, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
