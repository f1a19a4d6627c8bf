/*
 * Binds the fragment_photo_gallery layout: a FrameLayout root holding eight required views,
 * including a UCropView, a RecyclerView, several FrameLayouts and an ImageView. inflate creates
 * the root and passes it to bind. bind searches the ids in field order and returns a binding with
 * every final field set, or throws a NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.ins.UCropView;

public final class FragmentPhotoGalleryBinding implements ViewBinding {
  /**
   * bind casts the supplied view to FrameLayout before it is stored here, so the layout root must
   * be of that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * imageLayout, resize, toggleLayout and togglePhotos are all FrameLayouts, so the types cannot
   * tell them apart; each one is matched to its field purely by the id it was found under.
   */
  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final UCropView mUCropView;

  @NonNull
  public final RecyclerView photoGallery;

  @NonNull
  public final FrameLayout resize;

  @NonNull
  public final FrameLayout toggleLayout;

  @NonNull
  public final FrameLayout togglePhotos;

  @NonNull
  public final ImageView togglePhotosImage;

  /**
   * Invoked only from bind, with all eight views already checked to be non-null.
   */
  private FragmentPhotoGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull FrameLayout imageLayout,
      @NonNull UCropView mUCropView, @NonNull RecyclerView photoGallery,
      @NonNull FrameLayout resize, @NonNull FrameLayout toggleLayout,
      @NonNull FrameLayout togglePhotos, @NonNull ImageView togglePhotosImage) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.imageLayout = imageLayout;
    this.mUCropView = mUCropView;
    this.photoGallery = photoGallery;
    this.resize = resize;
    this.toggleLayout = toggleLayout;
    this.togglePhotos = togglePhotos;
    this.togglePhotosImage = togglePhotosImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates the layout detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that bind always sees the layout root; the conditional addView
    // below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photo_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoGalleryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id still set for the error message.
    int id;
    // Lookups follow field order, so if photo_gallery is absent, the three earlier views are
    // found, the fourth check breaks out, and resize through toggle_photos_image are never
    // searched.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.mUCropView;
      UCropView mUCropView = ViewBindings.findChildViewById(rootView, id);
      if (mUCropView == null) {
        break missingId;
      }

      id = R.id.photo_gallery;
      RecyclerView photoGallery = ViewBindings.findChildViewById(rootView, id);
      if (photoGallery == null) {
        break missingId;
      }

      id = R.id.resize;
      FrameLayout resize = ViewBindings.findChildViewById(rootView, id);
      if (resize == null) {
        break missingId;
      }

      id = R.id.toggleLayout;
      FrameLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.toggle_photos;
      FrameLayout togglePhotos = ViewBindings.findChildViewById(rootView, id);
      if (togglePhotos == null) {
        break missingId;
      }

      id = R.id.toggle_photos_image;
      ImageView togglePhotosImage = ViewBindings.findChildViewById(rootView, id);
      if (togglePhotosImage == null) {
        break missingId;
      }

      return new FragmentPhotoGalleryBinding((FrameLayout) rootView, bottomLayout, imageLayout,
          mUCropView, photoGallery, resize, toggleLayout, togglePhotos, togglePhotosImage);
    }
    // id still holds the value set just before the failed lookup, so its resource name points to
    // the exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
