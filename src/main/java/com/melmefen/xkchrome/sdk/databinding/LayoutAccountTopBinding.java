/*
 * Wraps the layout_account_top layout: a LinearLayout root containing twenty named descendants,
 * namely text views, nested layouts, an ImageView and a CircleImageView, a RecyclerView and a
 * notification counter view. Callers get the binding from either inflate overload or from bind on
 * an already inflated view. Every path ends in bind, which resolves the twenty ids strictly in
 * declared order. Only after all lookups succeed is the root cast and the private constructor
 * called, so the public fields are either all set or no binding exists. The first missing id
 * raises a NullPointerException carrying its resource name.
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

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.view.CircleFilletTextView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.TextViewBold;
import com.melmefen.xkchrome.sdk.view.TextViewForAction;
import com.melmefen.xkchrome.sdk.view.TextViewRegular;

public final class LayoutAccountTopBinding implements ViewBinding {
    /**
     * The root handed to bind, cast to LinearLayout; getRoot returns it, and it is not among the
     * twenty looked-up children.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextViewRegular bio;

    /**
     * editProfile, followersLayout, followingLayout, llAction, llPostNum, meLayout and
     * notification are all LinearLayouts, so swapping their ids in the layout would bind without
     * error but wire the wrong views.
     */
    @NonNull
    public final LinearLayout editProfile;

    @NonNull
    public final FrameLayout flAvatar;

    @NonNull
    public final TextViewForAction followButton;

    /**
     * followerNum, followingNum, postNumber and tvUserName share the TextViewBold type; each is
     * found by its own id.
     */
    @NonNull
    public final TextViewBold followerNum;

    @NonNull
    public final LinearLayout followersLayout;

    @NonNull
    public final LinearLayout followingLayout;

    @NonNull
    public final TextViewBold followingNum;

    /**
     * ivAvatar and profileImage are separate views, a plain ImageView and a CircleImageView from
     * the de.hdodenhof library, found under different ids.
     */
    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final LinearLayout llAction;

    @NonNull
    public final LinearLayout llPostNum;

    @NonNull
    public final LinearLayout meLayout;

    @NonNull
    public final LinearLayout notification;

    @NonNull
    public final RelativeLayout notificationIcon;

    /**
     * CircleFilletTextView is a view class of this package, found under notification_number.
     */
    @NonNull
    public final CircleFilletTextView notificationNumber;

    @NonNull
    public final TextViewBold postNumber;

    @NonNull
    public final CircleImageView profileImage;

    /**
     * Only the view reference is held; nothing here sets an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvUserTag;

    @NonNull
    public final TextViewForAction tvSendMessage;

    @NonNull
    public final TextViewBold tvUserName;

    /**
     * The constructor is private, so instances come only from bind, after every lookup has
     * returned a non-null view.
     */
    private LayoutAccountTopBinding(@NonNull LinearLayout rootView, @NonNull TextViewRegular bio,
                                    @NonNull LinearLayout editProfile, @NonNull FrameLayout flAvatar,
                                    @NonNull TextViewForAction followButton, @NonNull TextViewBold followerNum,
                                    @NonNull LinearLayout followersLayout, @NonNull LinearLayout followingLayout,
                                    @NonNull TextViewBold followingNum, @NonNull ImageView ivAvatar, @NonNull LinearLayout llAction,
                                    @NonNull LinearLayout llPostNum, @NonNull LinearLayout meLayout,
                                    @NonNull LinearLayout notification, @NonNull RelativeLayout notificationIcon,
                                    @NonNull CircleFilletTextView notificationNumber, @NonNull TextViewBold postNumber,
                                    @NonNull CircleImageView profileImage, @NonNull RecyclerView rvUserTag,
                                    @NonNull TextViewForAction tvSendMessage, @NonNull TextViewBold tvUserName) {
        this.rootView = rootView;
        this.bio = bio;
        this.editProfile = editProfile;
        this.flAvatar = flAvatar;
        this.followButton = followButton;
        this.followerNum = followerNum;
        this.followersLayout = followersLayout;
        this.followingLayout = followingLayout;
        this.followingNum = followingNum;
        this.ivAvatar = ivAvatar;
        this.llAction = llAction;
        this.llPostNum = llPostNum;
        this.meLayout = meLayout;
        this.notification = notification;
        this.notificationIcon = notificationIcon;
        this.notificationNumber = notificationNumber;
        this.postNumber = postNumber;
        this.profileImage = profileImage;
        this.rvUserTag = rvUserTag;
        this.tvSendMessage = tvSendMessage;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAccountTopBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent: the root gets no parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAccountTopBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout parameters only; attaching is done by the
        // addView below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_account_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAccountTopBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId:
        {
            // Each block sets id, searches the descendants of rootView for it and breaks out on
            // null; since id is written first, the failing view's id survives the break.
            id = R.id.bio;
            // The generic lookup casts at this assignment, so a view of the wrong class under an
            // id throws ClassCastException rather than reaching the null check.
            TextViewRegular bio = ViewBindings.findChildViewById(rootView, id);
            if (bio == null) {
                break missingId;
            }

            id = R.id.edit_profile;
            LinearLayout editProfile = ViewBindings.findChildViewById(rootView, id);
            if (editProfile == null) {
                break missingId;
            }

            // flAvatar is the FrameLayout and ivAvatar, found later, is the ImageView; both must
            // be present for a binding.
            id = R.id.flAvatar;
            FrameLayout flAvatar = ViewBindings.findChildViewById(rootView, id);
            if (flAvatar == null) {
                break missingId;
            }

            id = R.id.follow_button;
            TextViewForAction followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = R.id.follower_num;
            TextViewBold followerNum = ViewBindings.findChildViewById(rootView, id);
            if (followerNum == null) {
                break missingId;
            }

            id = R.id.followers_layout;
            LinearLayout followersLayout = ViewBindings.findChildViewById(rootView, id);
            if (followersLayout == null) {
                break missingId;
            }

            id = R.id.following_layout;
            LinearLayout followingLayout = ViewBindings.findChildViewById(rootView, id);
            if (followingLayout == null) {
                break missingId;
            }

            id = R.id.following_num;
            TextViewBold followingNum = ViewBindings.findChildViewById(rootView, id);
            if (followingNum == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.llAction;
            LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
            if (llAction == null) {
                break missingId;
            }

            id = R.id.llPostNum;
            LinearLayout llPostNum = ViewBindings.findChildViewById(rootView, id);
            if (llPostNum == null) {
                break missingId;
            }

            id = R.id.me_layout;
            LinearLayout meLayout = ViewBindings.findChildViewById(rootView, id);
            if (meLayout == null) {
                break missingId;
            }

            // notification, notification_icon and notification_number are three distinct lookups
            // of three different view types: LinearLayout, RelativeLayout and
            // CircleFilletTextView.
            id = R.id.notification;
            LinearLayout notification = ViewBindings.findChildViewById(rootView, id);
            if (notification == null) {
                break missingId;
            }

            id = R.id.notification_icon;
            RelativeLayout notificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (notificationIcon == null) {
                break missingId;
            }

            id = R.id.notification_number;
            CircleFilletTextView notificationNumber = ViewBindings.findChildViewById(rootView, id);
            if (notificationNumber == null) {
                break missingId;
            }

            id = R.id.post_number;
            TextViewBold postNumber = ViewBindings.findChildViewById(rootView, id);
            if (postNumber == null) {
                break missingId;
            }

            id = R.id.profile_image;
            CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }

            // Requires a RecyclerView or a subclass of it under rvUserTag.
            id = R.id.rvUserTag;
            RecyclerView rvUserTag = ViewBindings.findChildViewById(rootView, id);
            if (rvUserTag == null) {
                break missingId;
            }

            id = R.id.tvSendMessage;
            TextViewForAction tvSendMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvSendMessage == null) {
                break missingId;
            }

            // This is the twentieth and last lookup; if it fails, the nineteen earlier views were
            // all found.
            id = R.id.tvUserName;
            TextViewBold tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }

            // The LinearLayout cast of the root runs only after all lookups, so a root of another
            // type fails here with ClassCastException.
            return new LayoutAccountTopBinding((LinearLayout) rootView, bio, editProfile, flAvatar,
                    followButton, followerNum, followersLayout, followingLayout, followingNum,
                    ivAvatar, llAction, llPostNum, meLayout, notification, notificationIcon,
                    notificationNumber, postNumber, profileImage, rvUserTag, tvSendMessage,
                    tvUserName);
        }
        // For example, if only tvSendMessage is absent, the block breaks with id equal to
        // R.id.tvSendMessage and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
