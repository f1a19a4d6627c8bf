/*
 * Wraps the item_product layout, whose root is a CardView holding an ImageView, a FrameLayout and
 * a TextViewForProductName. The inflate overloads produce the root view and pass it to bind. bind
 * resolves the three children by id and only then casts the root, so a binding never holds a null
 * field. Any absent child aborts with a NullPointerException naming that id.
 */
package com.melmefen.xkchrome.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.TextViewForProductName;

public final class ItemProductBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FrameLayout imageLayout;

    @NonNull
    public final TextViewForProductName name;

    private ItemProductBinding(@NonNull CardView rootView, @NonNull ImageView image,
            @NonNull FrameLayout imageLayout, @NonNull TextViewForProductName name) {
        this.rootView = rootView;
        this.image = image;
        this.imageLayout = imageLayout;
        this.name = name;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; the root is added to parent afterwards,
        // which needs parent to be non-null.
        View root = inflater.inflate(R.layout.item_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProductBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId:
        {
            id = R.id.image;
            // findChildViewById is generic, so the cast to ImageView happens at this assignment: a
            // view of another class under this id throws ClassCastException, not the missing-view
            // exception.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_layout;
            FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
                break missingId;
            }

            id = R.id.name;
            TextViewForProductName name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // rootView must be a CardView; the cast runs only after all three lookups have
            // succeeded.
            return new ItemProductBinding((CardView) rootView, image, imageLayout, name);
        }
        // id still holds whichever lookup broke out; for example, it is name when image and
        // image_layout were found but name was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
