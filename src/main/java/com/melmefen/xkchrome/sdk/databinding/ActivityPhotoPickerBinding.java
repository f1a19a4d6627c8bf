/*
 * Binds the activity_photo_picker layout, whose root is a LinearLayout, to eight typed child
 * views, among them the NoScrollViewPager viewPager. inflate builds the tree and passes it to
 * bind. bind looks up each id in a fixed order, throws a NullPointerException naming the first
 * absent one, and otherwise calls the private constructor once. The fields never change after
 * that.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.NoScrollViewPager;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class ActivityPhotoPickerBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; it is taken by cast, not by id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout next;

  @NonNull
  public final TextViewRegular nextText;

  @NonNull
  public final FrameLayout photo;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final LinearLayout selections;

  @NonNull
  public final FrameLayout video;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final NoScrollViewPager viewPager;

  private ActivityPhotoPickerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout next,
      @NonNull TextViewRegular nextText, @NonNull FrameLayout photo, @NonNull ImageView photoImage,
      @NonNull LinearLayout selections, @NonNull FrameLayout video, @NonNull ImageView videoImage,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.next = next;
    this.nextText = nextText;
    this.photo = photo;
    this.photoImage = photoImage;
    this.selections = selections;
    this.video = video;
    this.videoImage = videoImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params when the
    // view is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent while
    // still returning the root itself, not parent.
    View root = inflater.inflate(R.layout.activity_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoPickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.next;
      FrameLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_text;
      TextViewRegular nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.photo;
      FrameLayout photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photo_image;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.selections;
      LinearLayout selections = ViewBindings.findChildViewById(rootView, id);
      if (selections == null) {
        break missingId;
      }

      id = R.id.video;
      FrameLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_image;
      ImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only after all eight lookups returned non-null. rootView must also be a LinearLayout,
      // or this cast throws.
      return new ActivityPhotoPickerBinding((LinearLayout) rootView, next, nextText, photo,
          photoImage, selections, video, videoImage, viewPager);
    }
    // id holds the last id assigned, which is the one whose lookup failed. For example, if next,
    // next_text, photo and photo_image are all found but selections is not, the message names
    // selections.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
