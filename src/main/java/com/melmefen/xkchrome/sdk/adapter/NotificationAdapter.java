/*
 * Binds each notification to a row. It picks a localized sentence by notification type, puts the
 * account name in bold in front of it through setText, formats the time, and builds an optional
 * strip of image, GIF or video previews from a packed media string. Each bind first resets the
 * follow button, avatar, thumbnail and media strip, because rows are recycled, and the type switch
 * then hides or shows what differs. Clicks on any media preview call the listener set through
 * setNotificationListener with the bound bean. setText also registers a one-shot layout listener
 * that trims an ellipsized last line back to a whole word.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.NotificationBean;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.melmefen.xkchrome.sdk.view.CustomTypefaceSpan;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<NotificationBean, BaseViewHolder> {

    /**
     * Receives media-click callbacks. It may stay null, and every click handler below checks for
     * that and then does nothing.
     */
    private NotificationListener notificationListener;

    public NotificationAdapter() {
        // Every row is inflated from the one notification_row layout; the notification type only
        // changes visibility and text.
        super(R.layout.notification_row);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NotificationBean message) {

        CircleImageView profile_image = baseViewHolder.getView(R.id.profile_image);
        TextView text = baseViewHolder.getView(R.id.text);
        TextView time = baseViewHolder.getView(R.id.time);
        ImageView imageView = baseViewHolder.getView(R.id.image_view);

        HorizontalScrollView mediaScrollView = baseViewHolder.getView(R.id.media_scroll_view);
        LinearLayout mediaView = baseViewHolder.getView(R.id.media_layout);

        TextView followButton = baseViewHolder.getView(R.id.follow_button);
        // Hidden by default. Only FOLLOW and DOWNLOAD_JSON show it, and only when isFollowStatus
        // is false.
        followButton.setVisibility(View.GONE);

        profile_image.setVisibility(View.VISIBLE);
        ImageUtils.loadAvatar(message.getAvatarUrl(), profile_image);

        String imagePostUrl = message.getDefaultImageUrl();
        imageView.setVisibility(View.VISIBLE);
        ImageUtils.loadMediaImage(imagePostUrl, imageView);

        // Stays empty for any type not listed below, so setText then shows the name, a space and
        // no message.
        String mstr = "";
        switch (message.getNotificationType()) {
            case "FOLLOW":
                mstr = getContext().getString(R.string.started_following_you);
                imageView.setVisibility(View.GONE);
                // A follow-back button appears only when the viewer does not yet follow the
                // account; the thumbnail is hidden in both cases.
                if (message.isFollowStatus() == false) {
                    followButton.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
                break;
            case "COMMENT":
                // When there is comment content it is passed as the format argument; otherwise a
                // separate string is used.
                if (!(AppUtils.isNullOrEmpty(message.getCommentContent())))
                    mstr = String.format(getContext().getString(R.string.commented_on_your_post), message.getCommentContent());
                else
                    mstr = String.format(getContext().getString(R.string.commented_on_your_post_news));
                break;
            case "REPLY":
                mstr = String.format(getContext().getString(R.string.replied_to_you), message.getCommentContent());
                break;
            case "POST_MENTION":
                mstr = getContext().getString(R.string.mentioned_you_in_a_post);
                break;
            case "COMMENT_MENTION":
                mstr = getContext().getString(R.string.mentioned_you_in_a_comment);
                break;
            case "LIKE_COMMENT":
                mstr = String.format(getContext().getString(R.string.liked_your_comment), message.getCommentContent());
                break;
            case "LIKE_POST":
                mstr = getContext().getString(R.string.liked_your_post);
                break;
            case "FEATURED_POST":
                mstr = getContext().getString(R.string.your_post_has_been_featured);
                // Clearing the name on the bean itself means setText writes no bold prefix, and
                // the name stays null on that bean for any later bind. The avatar is hidden as
                // well.
                message.setAccountName(null);
                profile_image.setVisibility(View.GONE);
                break;
            case "POLL_ENDED":
                imageView.setVisibility(View.GONE);
                mstr = getContext().getString(R.string.poll_ended);
                break;
            case "VOTE":
                imageView.setVisibility(View.GONE);
                // The chosen option is appended in double quotes after the voted text, e.g. the
                // text followed by "Option A". With no option, a second string is used instead.
                if (message.getOptionDescription() != null && !message.getOptionDescription().isEmpty())
                    mstr = getContext().getString(R.string.voted_in_your_poll) + " " + "\"" + message.getOptionDescription() + "\"";
                else
                    mstr = getContext().getString(R.string.voted_in_your_poll_two);
                break;
            case "DOWNLOAD_JSON":
                mstr = String.format(getContext().getString(R.string.notification_share_json_tips), message.getShareJsonName());
                if (message.isFollowStatus() == false) {
                    followButton.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
                break;
        }

        setText(text, message.getAccountName(), mstr, message.getAccountTags());

        time.setText(TimeUtil.formatTime(message.getNotificationTime()));

        // Hidden and emptied first, then shown again only when the bean carries a rich media type.
        mediaScrollView.setVisibility(View.GONE);
        mediaView.removeAllViews();
        if (message.getRichMideaType() != null) {
            // Every preview is 130 dp tall, and all widths are derived from this pixel height,
            // e.g. 260 px on a density-2 screen.
            int height = DisplayUtils.dpToPx(getContext(), 130);
            mediaScrollView.setVisibility(View.VISIBLE);
            switch (message.getRichMideaType()) {
                case "IMAGE":
                    ArrayList<PhotoData> photoDataList = new ArrayList<>();
                    // The media string holds one entry per image, separated by ';', and each entry
                    // must be shaped url?size=WxH, since the part after ?size= is read below.
                    String[] arr = message.getRichMideaUrl().split(";");
                    for (int i = 0; i < arr.length; i++) {
                        String imageInfo = arr[i];
                        ImageView post1 = new ImageView(getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Every image except the last gets a 10 dp end margin, which spaces the
                        // images without leaving a gap after the last one.
                        if (!(i == arr.length - 1))
                            layoutParams.setMarginEnd(DisplayUtils.dpToPx(getContext(), 10));
                        post1.setLayoutParams(layoutParams);
                        post1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_radius));
                        // Clips the image to the outline of the rounded background, so its corners
                        // are rounded.
                        post1.setClipToOutline(true);
                        mediaView.addView(post1);

                        String url1 = imageInfo.split("\\?size=")[0];

                        String size1 = imageInfo.split("\\?size=")[1];
                        // Sizes are parsed as floats and then truncated, so values such as 1080.0
                        // are accepted.
                        int w1 = (int) Float.parseFloat(size1.split("x")[0]);
                        int h1 = (int) Float.parseFloat(size1.split("x")[1]);
                        float ratio1 = (float) w1 / h1;

                        // Clamp the aspect ratio between 3:4 and 4:3
                        int newWidth;
                        // Worked example at height 260: a ratio of 0.5 gives 195, a ratio of 2.0
                        // gives 346, and a ratio of 1.0 gives 260. Only ratios between 0.75 and
                        // 4/3 keep their own shape.
                        if (ratio1 < 0.75f) {
                            newWidth = height * 3 / 4;
                        } else if (ratio1 > (float) 4 / 3) {
                            newWidth = height * 4 / 3;
                        } else {
                            newWidth = (int) (height * ratio1);
                        }

                        // URLs starting with "http" load with an error drawable. Any other value
                        // is treated as a local file path and loads only if the file exists;
                        // otherwise the view stays empty.
                        if (url1.startsWith("http")) {
                            Glide.with(getContext())
                                    .load(url1)
                                    .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                                    .error(R.drawable.error)
                                    .centerCrop()
                                    .override(newWidth, height)
                                    .into(post1);
                        } else {
                            File imgFile = new File(url1);
                            if (imgFile.exists()) {
                                Glide.with(getContext())
                                        .load(imgFile)
                                        .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                                        .centerCrop()
                                        .override(newWidth, height)
                                        .into(post1);
                            }
                        }
                        photoDataList.add(new PhotoData(url1, w1, h1));
                        // Each image opens the post of the whole notification, not one particular
                        // image.
                        post1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (notificationListener != null) {
                                    notificationListener.gotoPost(message);
                                }
                            }
                        });
                    }

                    break;
                case "GIF":
                    ImageView post2 = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    post2.setLayoutParams(layoutParams2);
                    post2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_radius));
                    post2.setClipToOutline(true);
                    mediaView.addView(post2);

                    String imageInfo = message.getRichMideaUrl();
                    // A GIF entry is a single url&size=WxH, which uses '&size=' rather than
                    // '?size=' as its separator.
                    String url2 = imageInfo.split("&size=")[0];
                    // The size is used only when splitting yields exactly two parts; otherwise the
                    // GIF loads with no size override.
                    if (message.getRichMideaUrl().split("&size=").length == 2) {
                        String size2 = imageInfo.split("&size=")[1];
                        String w2 = size2.split("x")[0];
                        String h2 = size2.split("x")[1];

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) post2.getLayoutParams();
                        // The layout params take the raw width and height from the string, while
                        // the decode size below keeps that aspect ratio at the row height.
                        params.width = Integer.parseInt(w2);
                        params.height = Integer.parseInt(h2);

                        // E.g. a size of 400x200 at height 260 decodes to 520 by 260 pixels. Here
                        // the size values must parse as ints, unlike the float parsing used for
                        // images.
                        Glide.with(getContext())
                                .asGif()
                                .load(url2)
                                .override((Integer.parseInt(w2) * height / Integer.parseInt(h2)), height)
                                .into(post2);
                    } else {
                        Glide.with(getContext())
                                .asGif()
                                .load(url2)
                                .into(post2);
                    }
                    post2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (notificationListener != null) {
                                notificationListener.gotoPost(message);
                            }
                        }
                    });
                    break;
                case "VIDEO": {
                    // Inflated without a parent, so the sizes are set on the inner frame below
                    // rather than taken from the media row.
                    View view4 = LayoutInflater.from(getContext()).inflate(R.layout.comment_video_preview, null, false);
                    mediaView.addView(view4);
                    FrameLayout frameLayout = (FrameLayout) view4.findViewById(R.id.video_item_player);
                    ImageView image_play = (ImageView) view4.findViewById(R.id.image_play);

                    frameLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.corner_radius));
                    frameLayout.setClipToOutline(true);
                    String imageInfo4 = message.getRichMideaUrl();
                    // The video string is shaped videoUrl?size=WxH&photoUrl=photoUrl. Commas are
                    // removed from the size before it is parsed, and the photoUrl part is stored
                    // on the VideoData.
                    String info = imageInfo4.split("&photoUrl=")[0];
                    String url4 = info.split("\\?size=")[0];
                    String size4 = info.split("\\?size=")[1].replace(",", "");
                    int w4 = (int) Float.parseFloat(size4.split("x")[0]);
                    int h4 = (int) Float.parseFloat(size4.split("x")[1]);

                    VideoData data = new VideoData(url4, w4, h4);
                    data.photoUrl = imageInfo4.split("&photoUrl=")[1];
                    // Uses the same 3:4 to 4:3 clamp as images, so a video and an image of the
                    // same shape get the same width.
                    float ratio4 = (float) w4 / h4;
                    int newWidth;
                    if (ratio4 < 0.75f) {
                        newWidth = height * 3 / 4;
                    } else if (ratio4 > (float) 4 / 3) {
                        newWidth = height * 4 / 3;
                    } else {
                        newWidth = (int) (height * ratio4);
                    }

                    // Show video thumbnail image.
                    ImageView imageView4 = new ImageView(getContext());
                    imageView4.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // The thumbnail is a frame taken from the video itself at 1,500,000
                    // microseconds (1.5 s in); the stored photoUrl is not used for it.
                    Glide.with(getContext())
                            .load(data.videoUrl)
                            .frame(1500000)
                            .placeholder(ThemeRepository.getInstance().getPlaceHolderDrawable())
                            .into(imageView4);
                    imageView4.setBackgroundColor(ThemeRepository.getInstance().getLoadingBackgroundColor());

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newWidth, height);
                    imageView4.setLayoutParams(layoutParams);
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(newWidth, height));
                    // The frame is cleared so that a recycled preview only ever holds the new
                    // thumbnail.
                    frameLayout.removeAllViews();

                    if (imageView4.getParent() != null) {  //此container已经有了parent，需要先remove掉parent
                        ((ViewGroup) imageView4.getParent()).removeAllViews();
                    }
                    frameLayout.addView(imageView4);
                    imageView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (notificationListener != null) {
                                notificationListener.gotoPost(message);
                            }
                        }
                    });
                    // Both the thumbnail and the play icon open the post; the video is never
                    // played inside the row.
                    image_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (notificationListener != null) {
                                notificationListener.gotoPost(message);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Builds the row text as an optional bold name and a space, followed by the message. Both
     * parts use the theme's main text color and the text_size_1 dimension.
     */
    private void setText(TextView tv, String name, String text, List<TagBean> tagBeanList) {

        // The regular color is the default; the bold color replaces it only when the theme
        // supplies a bold font.
        int textColor = ThemeRepository.getInstance().getTextColorRegular();

        Typeface textFontBold;
        if (ThemeRepository.getInstance().getTextFontBold() != null) {
            textFontBold = ThemeRepository.getInstance().getTextFontBold();
            textColor = ThemeRepository.getInstance().getTextColorBold();
        } else {
            // Without a bold font from the theme, a bold style is derived from the regular font,
            // or from the platform default when the regular font is null too.
            textFontBold = ThemeRepository.getInstance().getTextFontRegular() != null ? Typeface.create(ThemeRepository.getInstance().getTextFontRegular(), Typeface.BOLD) : Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }

        Typeface textFontRegular = ThemeRepository.getInstance().getTextFontRegular() != null ? ThemeRepository.getInstance().getTextFontRegular() : Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

        SpannableStringBuilder span = new SpannableStringBuilder();

        int text_size_1_2 = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_1);
        int text_size_1_2_reply = getContext().getResources().getDimensionPixelSize(R.dimen.text_size_2);

        // A null name, as FEATURED_POST sets, leaves out both the name and the space after it.
        if (name != null) {
            SpannableString userString = new SpannableString(name);
            userString.setSpan(new AbsoluteSizeSpan(text_size_1_2), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小
            userString.setSpan(new ForegroundColorSpan(ThemeRepository.getInstance().getMainTextColor()), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
            userString.setSpan(new CustomTypefaceSpan("", textFontBold, textColor), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(userString);
            span.append(" ");
        }

        // text must not be null; convert always passes at least an empty string.
        SpannableString textString = new SpannableString(text);
        textString.setSpan(new AbsoluteSizeSpan(text_size_1_2), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小
        textString.setSpan(new ForegroundColorSpan(ThemeRepository.getInstance().getMainTextColor()), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        textString.setSpan(new CustomTypefaceSpan("", textFontRegular, ThemeRepository.getInstance().getTextColorRegular()), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append(textString);

        tv.getLayout();
        // After layout, if the last visible line is ellipsized, the text is cut back to a whole
        // word. The listener removes itself at the first layout of this text, and texts under two
        // lines are left alone.
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Stops the body from running again once a trim pass has completed, even if a call
            // arrives before the removal takes effect.
            boolean isfirstRunning = true;

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if (!isfirstRunning)
                    return;
                Layout layout = tv.getLayout();
                if (tv == null || layout == null)
                    return;
                // The listener is removed only once a layout exists, so a layout pass that has no
                // layout yet leaves it registered for the next pass.
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int lineCount = layout.getLineCount();
                if (lineCount < 2) {
                    return;
                }
                final int line = lineCount - 1;
                if (layout.getEllipsisCount(line) == 0) {
                    return;
                }

                // Cut the ellipsized text at the last space before the ellipsis and append "..."
                String tempStr = tv.getText().toString();
                // Worked example: if the last line ends visibly at index 50 with 5 ellipsized
                // characters, the first 45 characters are searched. A last space at index 40 keeps
                // 40 characters and adds "...". If the last space is at index 0, or there is none,
                // the text is left unchanged.
                if (tempStr.substring(0, layout.getLineVisibleEnd(line) - layout.getEllipsisCount(line)).lastIndexOf(" ") > 0) {
                    tempStr = tempStr.substring(0, tempStr.substring(0, layout.getLineVisibleEnd(line) - layout.getEllipsisCount(line)).lastIndexOf(" ")).concat("...");
                    Log.d("onGlobalLayout", "tempStr" + tempStr);
                    // The new text is built from the TextView's own spanned text, so the bold and
                    // size spans on the name survive the cut; tempStr.length() - 3 is the length
                    // of the kept prefix.
                    tv.setText(new SpannableStringBuilder(tv.getText().subSequence(0, tempStr.length() - 3)).append("..."));
                }
                isfirstRunning = false;
            }
        });

        // The text is set after the listener is added, so the layout triggered by this text is the
        // one the listener inspects.
        tv.setText(span, TextView.BufferType.NORMAL);
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    /**
     * Implemented by the host to open the post behind a notification.
     */
    public interface NotificationListener {
        void gotoPost(NotificationBean bean);
    }

}
