/*
 * Holds the views of search_row, a LinearLayout root with two CircleImageView children
 * (hashtag_image and image) and a bold name text. Inflation in either overload leads to bind. bind
 * checks the three ids in that order and fails fast with a NullPointerException naming the first
 * absent one. It returns a holder whose fields stay fixed for its lifetime.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;

public final class SearchRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView hashtagImage;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextViewBold name;

  private SearchRowBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView hashtagImage, @NonNull CircleImageView image,
      @NonNull TextViewBold name) {
    this.rootView = rootView;
    this.hashtagImage = hashtagImage;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the view joins parent through addView below when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.search_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order, and id keeps the last one tried; if hashtag_image is
    // absent, neither image nor name is searched.
    missingId: {
      id = R.id.hashtag_image;
      CircleImageView hashtagImage = ViewBindings.findChildViewById(rootView, id);
      if (hashtagImage == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextViewBold name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new SearchRowBinding((LinearLayout) rootView, hashtagImage, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
