/*
 * Turns post and comment data into styled, clickable text for Android `TextView`s, and opens the
 * matching screen when a user name, hashtag, link or email is tapped. `setLikeNumber` fills a
 * like-count line. `normalTextClick` builds a `SpannableStringBuilder` whose touch spans start
 * activities directly. The two expandable renderers build a plain `[label](target)` string for
 * `ExpandableTextView` and install one link listener that routes on the prefix of the tapped
 * target. Hashtag taps go through an asynchronous search before a screen opens; link taps go
 * through `startWebActivity`, which adds a scheme when the address has none.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.base.span.SpanTouchFixTextView;
import com.melmefen.xkchrome.sdk.base.span.TouchableSpan;
import com.melmefen.xkchrome.sdk.model.CommentContentData;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.bean.SearchTagBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.AccountActivity;
import com.melmefen.xkchrome.sdk.ui.AgentWebActivity;
import com.melmefen.xkchrome.sdk.ui.HashTagActivity;
import com.melmefen.xkchrome.sdk.ui.PostActivity;
import com.melmefen.xkchrome.sdk.view.CustomTypefaceSpan;
import com.melmefen.xkchrome.sdk.view.RoundBackgroundColorSpan;
import com.melmefen.xkchrome.sdk.view.expandabletextview.ExpandableTextView;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and the class keeps no fields of its own; the expandable renderers do
 * reset a static field on another view class.
 */
public class TextViewUtils {
    /**
     * Content type value handled exactly like `LINK` in every branch below.
     */
    public static final String LINK_VIDEO = "LINK_VIDEO";
    private static final String USER = "USER";
    private static final String HASHTAG = "HASHTAG";
    private static final String EMAIL = "EMAIL";
    private static final String LINK = "LINK";
    /**
     * Each target prefix ends in '-', so the listeners can take the id as the text after the first
     * '-'.
     */
    private static final String USER_PREFIX = "USER-";
    private static final String HASHTAG_PREFIX = "HASHTAG-";
    private static final String EMAIL_PREFIX = "EMAIL-";
    private static final String LINK_PREFIX = "LINK-";

    /**
     * Shows the view first and hides it again only when the post is still processing, or when it
     * has neither a like count nor any followed names.
     */
    public static void setLikeNumber(PostData postData, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        // The `likeFollowNames` list must be non-null here, since its size is read even when
        // `likeNumber` is not zero.
        if (!postData.isProcessing && (postData.likeNumber != 0 || postData.likeFollowNames.size() != 0)) {
            if (postData.likeFollowNames.size() == 0) {
                if (postData.likeNumber == 1) {
                    textView.setText(R.string.like_1);
                } else {
                    textView.setText(String.format(TeamCircleSDK.getInstance().getContext().getString(R.string.likes),
                            CommonUtils.formatNumberWithOneDecimal(postData.likeNumber)));
                }
            } else {
                // Joins the followed names with ", "; for names a and b the result is "a, b", and
                // a single name gets no separator.
                String result = "";
                for (int i = 0; i < postData.likeFollowNames.size(); i++) {
                    String followName = postData.likeFollowNames.get(i);
                    result += followName;
                    if (i < postData.likeFollowNames.size() - 1) {
                        result += ", ";
                    }
                }
                // A count of 1 with names present uses the names-only string. For any other count,
                // the named people are counted as one and removed, so names a, b with `likeNumber`
                // 5 pass "a, b" and the formatted value of 4.
                if (postData.likeNumber == 1) {
                    textView.setText(String.format(TeamCircleSDK.getInstance().getContext().getString(R.string.Liked_by),
                            result));
                } else {
                    textView.setText(String.format(TeamCircleSDK.getInstance().getContext().getString(R.string.Liked_by_and),
                            result, CommonUtils.formatNumberWithOneDecimal(postData.likeNumber - 1)));
                }
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the account name, the optional account tags and the comment body into one spannable
     * string. Taps on the name, a mention, a hashtag, a link or an email are handled by
     * `TouchableSpan` callbacks. `commentContents` may hold Strings or `CommentContentData`,
     * judged only by its first element.
     */
    public static void normalTextClick(Context context, SpanTouchFixTextView textView, UserData userData, ArrayList commentContents, int themeContentColor, boolean isShow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
        Typeface blodeType;
        int contentColor;
        // The bold face and the name colour come from the same theme level: the theme's bold font,
        // then the regular font turned bold, then the default bold font with the main text colour.
        if (ThemeRepository.getInstance().getTextFontBold() != null) {
            blodeType = ThemeRepository.getInstance().getTextFontBold();
            contentColor = ThemeRepository.getInstance().getTextColorBold();
        } else if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            blodeType = Typeface.create(ThemeRepository.getInstance().getTextFontRegular(), Typeface.BOLD);
            contentColor = ThemeRepository.getInstance().getTextColorRegular();
        } else {
            blodeType = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            contentColor = ThemeRepository.getInstance().getMainTextColor();
        }

        // The regular face, used for mention, hashtag, link and email spans, falls back to the
        // default normal font when the theme gives none.
        Typeface regularType;
        if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            regularType = ThemeRepository.getInstance().getTextFontRegular();
        } else {
            regularType = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        // `getAccountName` must be non-null; both spans cover its whole length, so tapping
        // anywhere on the name opens that account.
        SpannableString userSSb = new SpannableString(userData.getAccountName());


        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_1);
        userSSb.setSpan(new AbsoluteSizeSpan(fontSize), 0, userData.getAccountName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userSSb.setSpan(new TouchableSpan(context, contentColor, blodeType) {
            @Override
            public void onSpanClick(View widget) {
                AccountActivity.start(textView.getContext(), userData.getAccountId());
            }
        }, 0, userData.getAccountName().length(), 0);

        mSpannableStringBuilder.append(userSSb);
        XLog.d("isShow" + isShow + "officialStaff" + userData.isOfficialState() + "userData name" + userData.getAccountName());
        // With tags hidden or absent, two spaces separate the name from the body. Otherwise one
        // space goes before the first tag, and the tags follow each other with no separator text.
        if (!isShow || userData.getAccountTags() == null || userData.getAccountTags().size() <= 0) {
            mSpannableStringBuilder.append("  ");
        } else {
            mSpannableStringBuilder.append(" ");
            int cotagSize = userData.getAccountTags().size();
            for (int i = 0; i < userData.getAccountTags().size(); i++) {
                String dataTagString = userData.getAccountTags().get(i).tagName;
                SpannableString tagSSb = new SpannableString(dataTagString);
                // Each tag gets a rounded background span built with its own index `i`, drawn with
                // fixed amber colours and dp-based sizes converted to pixels for this context.
                tagSSb.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#1AF7B500"), Color.parseColor("#F7B500"),
                                DisplayUtils.dpToPx(context, 10.0F), DisplayUtils.dpToPx(context, 8.0F), i, true),
                        0, dataTagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableStringBuilder.append(tagSSb);
            }
            // Four trailing spaces are added only for exactly one tag or for six or more; counts
            // of two to five add none.
            if (cotagSize >= 6||cotagSize==1) {
                mSpannableStringBuilder.append("    ");
            }
        }

        // The first element decides how the whole list is read. Every element must share its type,
        // or the cast in the matching loop throws `ClassCastException`. An empty list leaves only
        // the name and tags.
        if (!commentContents.isEmpty()) {
            if (commentContents.get(0) instanceof String) {
                for (int i = 0; i < commentContents.size(); i++) {
                    String postDes1 = (String) commentContents.get(i);
                    // Html.fromHtml collapses runs of spaces and ignores raw newlines. Spaces
                    // become &nbsp; and newlines become <br> so the layout survives parsing.
                    postDes1 = postDes1.replace(" ", "&nbsp;"); // 多个空格转换为html代码
                    postDes1 = postDes1.replace("\n", "<br>");//换行
                    CharSequence postDesCs1 = Html.fromHtml(postDes1);
                    SpannableString postDesSp1 = new SpannableString(postDesCs1);
                    // Both spans cover the converted text, so its length, not the raw HTML length,
                    // sets the range.
                    postDesSp1.setSpan(new AbsoluteSizeSpan(fontSize), 0, postDesCs1.length(), 0); //设置字体大小
                    postDesSp1.setSpan(new ForegroundColorSpan(themeContentColor), 0, postDesCs1.length(), 0);
                    mSpannableStringBuilder.append(postDesSp1);
                }
            }

            if (commentContents.get(0) instanceof CommentContentData) {
                for (int i = 0; i < commentContents.size(); i++) {
                    CommentContentData commentContentData = (CommentContentData) commentContents.get(i);
                    String caption = commentContentData.value;
                    SpannableString postContentSabs = new SpannableString(caption);
                    postContentSabs.setSpan(new AbsoluteSizeSpan(fontSize), 0, caption.length(), 0); //设置字体大小
                    // A `USER` or `HASHTAG` item with a null `dataId` matches none of the
                    // clickable branches and falls to the last branch as plain coloured text.
                    if (commentContentData.type.equals(USER) && commentContentData.dataId != null) {
                        mSpannableStringBuilder.append("     ");
                        postContentSabs.setSpan(new TouchableSpan(context, regularType) {
                            @Override
                            public void onSpanClick(View widget) {
                                AccountActivity.start(textView.getContext(), commentContentData.dataId);
                            }
                        }, 0, caption.length(), 0);
                    } else if (commentContentData.type.equals(HASHTAG) && commentContentData.dataId != null) {
                        postContentSabs.setSpan(new TouchableSpan(context, regularType) {
                            @Override
                            public void onSpanClick(View widget) {
                                startHashTagActivity(context, commentContentData.dataId, caption.replace("#", ""));
                            }
                        }, 0, caption.length(), 0);
                    } else if (commentContentData.type.equals(LINK) || commentContentData.type.equals(LINK_VIDEO)) {
                        String remarks;
                        // With no "//" the search starts at index 1. The host part is kept up to
                        // and including the first '/' after the scheme. For example, a
                        // 44-character caption whose prefix up to that slash is 20 characters has
                        // 24 characters past it. Since 24 is more than 15, it shows as the prefix,
                        // "..." and the last 15 characters.
                        int startIndex = caption.indexOf("//") + 2;
                        if (caption.indexOf('/', startIndex) != -1) {
                            String temp = caption.substring(0, caption.indexOf('/', startIndex) + 1);
                            if (temp != null && (caption.length() - temp.length()) > 15) {
                                String str1 = caption.substring(caption.length() - 15);
                                remarks = temp + "..." + str1;
                            } else {
                                remarks = caption;
                            }
                        } else {
                            remarks = caption;
                        }
                        // The span is rebuilt from the shortened label. It gets the touch span
                        // below but not the size span set on the original caption, and a caption
                        // with no slash after the host keeps its full text.
                        postContentSabs = new SpannableString(remarks);
                        mSpannableStringBuilder.append("     ");
                        postContentSabs.setSpan(new TouchableSpan(context, regularType) {
                            @Override
                            public void onSpanClick(View widget) {
                                // The tap opens the full caption, not the shortened label shown.
                                startWebActivity(context, caption);
                            }
                        }, 0, remarks.length(), 0);
                    } else if (commentContentData.type.equals(EMAIL)) {
                        postContentSabs.setSpan(new TouchableSpan(context, regularType) {
                            @Override
                            public void onSpanClick(View widget) {
                                // The visible caption itself is passed as the address to open in
                                // the mail client.
                                AppUtils.openEmailClient(context, caption);
                            }
                        }, 0, caption.length(), 0);
                    } else {
                        // Items of any other type, including plain text pieces, are only coloured
                        // with the theme content colour.
                        postContentSabs.setSpan(new ForegroundColorSpan(themeContentColor), 0, caption.length(), 0);
                    }
                    mSpannableStringBuilder.append(postContentSabs);
                }
            }
        }

        // The whole built text replaces the view's content in one call, after all segments are in
        // place.
        textView.setText(mSpannableStringBuilder, TextView.BufferType.NORMAL);
        textView.setMovementMethodDefault();
    }

    /**
     * Builds a `[label](target)` string for an `ExpandableTextView`. The segments are the user
     * name marked `CONTENT_PREFIX`, each account tag marked `LABEL`, then the body with mentions,
     * hashtags, links and emails tagged by prefix. Taps come back through the listener set at the
     * end.
     */
    public static void listTextExpand(Context context, ExpandableTextView textView, PostData postData, String useName, ArrayList commentContents, CommentData commentData,boolean isComment,boolean showTabs) {
        // An empty name returns before anything is set, so the view keeps its previous content and
        // listener.
        if (TextUtils.isEmpty(useName)) {
            return;
        }
        Typeface blodeType;
        if (ThemeRepository.getInstance().getTextFontBold() != null) {
            blodeType = ThemeRepository.getInstance().getTextFontBold();
        } else if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            blodeType = Typeface.create(ThemeRepository.getInstance().getTextFontRegular(), Typeface.BOLD);
        } else {
            blodeType = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }

        Typeface regularType;
        if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            regularType = ThemeRepository.getInstance().getTextFontRegular();
        } else {
            regularType = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        // The prefix and content typefaces and the colour for self links are pushed to the view
        // before the content string is given to it.
        textView.setContentPrefixTypeface(blodeType);
        textView.setContentTypeface(regularType);
        textView.setSelfTextColor(ThemeRepository.getInstance().getLinkColor());

        SpannableStringBuilder useNameSpanNormal = new SpannableStringBuilder();
        SpannableString appDing = new SpannableString(useName);
        // This constructor reads the size as pixels, so the name span is 14 px regardless of
        // screen density.
        appDing.setSpan(new AbsoluteSizeSpan(14), 0, useName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        appDing.setSpan(new CustomTypefaceSpan("", blodeType, ThemeRepository.getInstance().getTextColorBold()),
                0, useName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (showTabs){
            useNameSpanNormal.append(appDing);
        }

        // Everything below is appended to this plain `StringBuilder`; appending a `CharSequence`
        // copies only its characters, not its spans.
        StringBuilder content = new StringBuilder();

        if (showTabs) {
            // The name becomes the label of a segment whose target is the literal
            // `CONTENT_PREFIX`.
            content.append("[").append(useNameSpanNormal).append("](").append("CONTENT_PREFIX").append(")");
        }

        // When tags are shown, `commentData.user` must be non-null; each tag name becomes a
        // segment with the literal target `LABEL`.
        if (showTabs &&commentData!=null&&commentData.user.getAccountTags() != null && commentData.user.getAccountTags().size()>0) {
            for (PostTagData dataTag : commentData.user.getAccountTags()) {
                content.append("[").append(dataTag.tagName).append("](").append("LABEL").append(")");
            }
            // Resets the static `tagSize` of the view package's `ExpandableTextView`, a value
            // shared by all its instances, each time tags are appended.
            com.melmefen.xkchrome.sdk.view.ExpandableTextView.tagSize = 0;
        }

        if (!commentContents.isEmpty()) {
            if (commentContents.get(0) instanceof String) {
                for (int i = 0; i < commentContents.size(); i++) {
                    String mCommentContents = (String) commentContents.get(i);
                    Log.d("commentContents.get(i)", "commentContents.get(i)" + mCommentContents);

                    // When the post has both a description and parsed content items, the String
                    // entries are not used for text. Instead, the post's own item list is written
                    // out once, while `i` is 0.
                    if (postData.postDesc != null && postData.commentContentDataList != null) {
                        // The `i == 0` test in the loop condition makes every later String entry
                        // skip the item loop entirely.
                        for (int k = 0; i == 0 && k < postData.commentContentDataList.size(); k++) {
                            if ("LINK".equals(postData.commentContentDataList.get(k).type) || "LINK_VIDEO".equals(postData.commentContentDataList.get(k).type)) {
                                String urlAbbreviation = postData.commentContentDataList.get(k).value;
                                int startIndex = postData.commentContentDataList.get(k).value.indexOf("//") + 2;
                                // If no '/' follows the host, `indexOf` returns -1 and the prefix
                                // is empty. The label is then "..." and the last 15 characters
                                // whenever the value is longer than 15.
                                String tempUrl = postData.commentContentDataList.get(k).value.substring(0, postData.commentContentDataList.get(k).value.indexOf('/', startIndex) + 1);
                                if ((postData.commentContentDataList.get(k).value.length() - tempUrl.length()) > 15) {
                                    String afterStr = postData.commentContentDataList.get(k).value.substring(postData.commentContentDataList.get(k).value.length() - 15);
                                    urlAbbreviation = tempUrl + "..." + afterStr;
                                }
                                Log.d("postData.commentContentDataList.get(j).value", "abbr" + urlAbbreviation);
                                Log.d("postData.commentContentDataList.get(j).value", "1111111111111" + postData.commentContentDataList.get(k).value);
                                // The label is the shortened address, while the target carries
                                // `LINK-` and the full value, which the listener hands to
                                // `startWebActivity`.
                                content.append("[").append(urlAbbreviation).append("](").append(LINK_PREFIX).append(postData.commentContentDataList.get(k).value).append(")");
                            } else {
                                Log.d("postData.commentContentDataList.get(j).value", "222222222222222" + postData.commentContentDataList.get(k).value);
                                // Non-link items with null or empty values add nothing. Others are
                                // HTML-escaped for spaces and newlines, and `fromHtml` turns these
                                // back into non-breaking spaces and line breaks.
                                if (postData.commentContentDataList.get(k).value != null && postData.commentContentDataList.get(k).value.length() > 0) {
                                    String s = postData.commentContentDataList.get(k).value.replace(" ", "&nbsp;");
                                    s = s.replace("\n", "<br>");//换行
                                    Spanned spanned = Html.fromHtml(s);
                                    content.append(spanned);
                                    Log.d("postData.commentContentDataList.get(j).value", "33333333" + spanned);
                                }
                            }
                        }
                    } else {
                        // Without parsed items, each String entry is converted in order and
                        // appended.
                        String postDes1 = (String) commentContents.get(i);
                        postDes1 = postDes1.replace(" ", "&nbsp;"); // 多个空格转换为html代码
                        postDes1 = postDes1.replace("\n", "<br>");//换行
                        Spanned spanned = Html.fromHtml(postDes1);
                        content.append(spanned);
                        Log.d("postData.commentContentDataList.get(j).value", "33333333" + spanned);
                    }
                }
            }
            // Each item type maps to a target prefix, except plain items, which are appended as
            // bare text with no brackets.
            if (commentContents.get(0) instanceof CommentContentData) {
                Log.d("commentContents.get(i)", "o instanceof CommentContentData");
                for (int j = 0; j < commentContents.size(); j++) {
                    CommentContentData commentContentData = (CommentContentData) commentContents.get(j);
                    String caption = commentContentData.value;
                    if (commentContentData.type.equals(USER) && commentContentData.dataId != null) {
                        content.append("[").append(caption).append("](").append(USER_PREFIX).append(commentContentData.dataId).append(")");
                    } else if (commentContentData.type.equals(HASHTAG) && commentContentData.dataId != null) {
                        content.append("[").append(caption).append("](").append(HASHTAG_PREFIX).append(commentContentData.dataId).append(")");
                    } else if (commentContentData.type.equals(LINK) || commentContentData.type.equals(LINK_VIDEO)) {
                        // Uses the same shortening rule as the post items above, with the same
                        // empty-prefix result when no slash follows the host.
                        int startIndex = caption.indexOf("//") + 2;
                        String tempUrl = caption.substring(0, caption.indexOf('/', startIndex) + 1);
                        String urlAbbreviation;
                        if ((caption.length() - tempUrl.length()) > 15) {
                            String afterStr = caption.substring(caption.length() - 15);
                            urlAbbreviation = tempUrl + "..." + afterStr;
                        } else {
                            urlAbbreviation = caption;
                        }
                        content.append("[").append(urlAbbreviation).append("](").append(LINK_PREFIX).append(caption).append(")");
                    } else if (commentContentData.type.equals(EMAIL)) {
                        // The target carries the item's `dataId`, but a tap opens the mail client
                        // with the visible label, not with that id.
                        content.append("[").append(caption).append("](").append(EMAIL_PREFIX).append(commentContentData.dataId).append(")");
                    } else {
                        content.append(caption);
                    }
                }
            }
        }
        // `CONTENT` taps open the post, and `SELF` taps carry the target string built above; other
        // types are ignored.
        textView.setLinkClickListener((type, content1, url) -> {
            switch (type) {
                case CONTENT:
                    // `postContentType` must be non-null; only the exact value "IMAGE" opens the
                    // post in image mode.
                    boolean isImage = postData.postContentType.equals("IMAGE");
                    PostActivity.start(context, postData.postId, isImage,isComment);
                    break;
                case SELF:
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // Takes everything after the first '-'. So `HASHTAG-42` gives 42, and a
                    // `LINK-` target keeps its full address even when the address itself contains
                    // '-', because only the first one is cut.
                    String targetId = url.substring(url.indexOf("-") + 1);
                    if (url.startsWith(USER_PREFIX)) {
                        AccountActivity.start(textView.getContext(), targetId);
                    } else if (url.startsWith(HASHTAG_PREFIX)) {
                        // The hashtag label is passed without any '#' characters as the search
                        // text.
                        startHashTagActivity(context, targetId, content1.replace("#", ""));
                    } else if (url.startsWith(LINK_PREFIX)) {
                        startWebActivity(context, targetId);
                    } else if (url.startsWith(EMAIL_PREFIX)) {
                        AppUtils.openEmailClient(context, content1);
                    }
                    break;
                default:
                    break;
            }
        });
        Log.d("content", "content" + content);
        // The content string is set after the listener, so the listener is in place before the
        // view shows the new text.
        textView.setContent(content.toString());
    }

    /**
     * Same segment building as `listTextExpand`, but with no user name, no post and no early
     * return. When tags are shown, the prefix segment has an empty label.
     */
    public static void listTextExpandTwo(Context context, ExpandableTextView textView, ArrayList commentContents, CommentData commentData, boolean isComment,boolean showTabs) {


        Typeface blodeType;
        if (ThemeRepository.getInstance().getTextFontBold() != null) {
            blodeType = ThemeRepository.getInstance().getTextFontBold();
        } else if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            blodeType = Typeface.create(ThemeRepository.getInstance().getTextFontRegular(), Typeface.BOLD);
        } else {
            blodeType = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }

        Typeface regularType;
        if (ThemeRepository.getInstance().getTextFontRegular() != null) {
            regularType = ThemeRepository.getInstance().getTextFontRegular();
        } else {
            regularType = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        textView.setContentPrefixTypeface(blodeType);
        textView.setContentTypeface(regularType);
        textView.setSelfTextColor(ThemeRepository.getInstance().getLinkColor());

        SpannableStringBuilder useNameSpanNormal = new SpannableStringBuilder();


        StringBuilder content = new StringBuilder();

        if (showTabs) {
            // The builder is empty here, so this segment is `[](CONTENT_PREFIX)`.
            content.append("[").append(useNameSpanNormal).append("](").append("CONTENT_PREFIX").append(")");
        }

        if (showTabs&&commentData != null && commentData.user.getAccountTags() != null && commentData.user.getAccountTags().size() > 0) {
            for (PostTagData dataTag : commentData.user.getAccountTags()) {
                content.append("[").append(dataTag.tagName).append("](").append("LABEL").append(")");
            }
            com.melmefen.xkchrome.sdk.view.ExpandableTextView.tagSize = 0;
        }


        if (!commentContents.isEmpty()) {
            if (commentContents.get(0) instanceof String) {
                for (int i = 0; i < commentContents.size(); i++) {
                    String mCommentContents = (String) commentContents.get(i);
                    Log.d("commentContents.get(i)", "commentContents.get(i)" + mCommentContents);


                    String postDes1 = (String) commentContents.get(i);
                    postDes1 = postDes1.replace(" ", "&nbsp;"); // 多个空格转换为html代码
                    postDes1 = postDes1.replace("\n", "<br>");//换行
                    content.append(Html.fromHtml(postDes1));

                }
            }
            if (commentContents.get(0) instanceof CommentContentData) {
                Log.d("commentContents.get(i)", "o instanceof CommentContentData");
                for (int j = 0; j < commentContents.size(); j++) {
                    CommentContentData commentContentData = (CommentContentData) commentContents.get(j);
                    String caption = commentContentData.value;
                    if (commentContentData.type.equals(USER) && commentContentData.dataId != null) {
                        content.append("[").append(caption).append("](").append(USER_PREFIX).append(commentContentData.dataId).append(")");
                    } else if (commentContentData.type.equals(HASHTAG) && commentContentData.dataId != null) {
                        content.append("[").append(caption).append("](").append(HASHTAG_PREFIX).append(commentContentData.dataId).append(")");
                    } else if (commentContentData.type.equals(LINK) || commentContentData.type.equals(LINK_VIDEO)) {
                        int startIndex = caption.indexOf("//") + 2;
                        String tempUrl = caption.substring(0, caption.indexOf('/', startIndex) + 1);
                        String urlAbbreviation;
                        if ((caption.length() - tempUrl.length()) > 15) {
                            String afterStr = caption.substring(caption.length() - 15);
                            urlAbbreviation = tempUrl + "..." + afterStr;
                        } else {
                            urlAbbreviation = caption;
                        }
                        content.append("[").append(urlAbbreviation).append("](").append(LINK_PREFIX).append(caption).append(")");
                    } else if (commentContentData.type.equals(EMAIL)) {
                        content.append("[").append(caption).append("](").append(EMAIL_PREFIX).append(commentContentData.dataId).append(")");
                    } else {
                        content.append(caption);
                    }
                }
            }
        }
        // Only `SELF` taps are routed; a `CONTENT` tap falls to the default branch and does
        // nothing.
        textView.setLinkClickListener((type, content1, url) -> {
            switch (type) {
                case SELF:
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    String targetId = url.substring(url.indexOf("-") + 1);
                    if (url.startsWith(USER_PREFIX)) {
                        AccountActivity.start(textView.getContext(), targetId);
                    } else if (url.startsWith(HASHTAG_PREFIX)) {
                        startHashTagActivity(context, targetId, content1.replace("#", ""));
                    } else if (url.startsWith(LINK_PREFIX)) {
                        startWebActivity(context, targetId);
                    } else if (url.startsWith(EMAIL_PREFIX)) {
                        AppUtils.openEmailClient(context, content1);
                    }
                    break;
                default:
                    break;
            }
        });
        Log.d("content", "content" + content);
        textView.setContent(content.toString());
    }

    /**
     * 根据话题id查找话题并打开话题页
     *
     * @param dataId 话题id
     */
    private static void startHashTagActivity(Context context, String dataId, String tagName) {
        // Searches page 1 by tag name and id, then opens the hashtag screen only for a result
        // whose id equals `dataId`. No match opens nothing, and the request is tied to a fresh
        // default lifecycle provider.
        ApiHelperImpl.getInstance().searchHashTags(tagName, 1, dataId, new DataConversionApiCallback<List<SearchTagBean>>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(List<SearchTagBean> allTagBeans) {
                // Takes the first result whose id matches; `TextUtils.equals` also treats two null
                // ids as equal.
                SearchTagBean searchTagBeans = null;
                for (SearchTagBean allTagBean : allTagBeans) {
                    if (TextUtils.equals(allTagBean.getHashtagId(), dataId)) {
                        searchTagBeans = allTagBean;
                        break;
                    }
                }
                if (searchTagBeans != null) {
                    HashTagActivity.start(context, searchTagBeans);
                }
            }

            @Override
            protected void error(TeamCircleGeneralThrowable throwable) {
                // Errors are left to the base callback, and no screen opens.
                super.error(throwable);
            }
        });
    }

    public static void startWebActivity(Context context, String url) {
        if (url.startsWith("http")) {
            AgentWebActivity.newInstance(context, url);
        } else {
            AgentWebActivity.newInstance(context, "https://" + url);
        }
    }

    /**
     * Returns every regex match in `search`, in order, in an array of at least `search.length() /
     * 5` slots.
     */
    public static String[] judgeString(String search) {
        // The pattern takes an optional http or https scheme, then a host-like run of lowercase
        // letters, digits and dots, then optional path parts that stop at whitespace, commas,
        // semicolons and CJK characters.
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(search);
        // The array has search.length()/5 slots and grows by one when a further match needs room.
        String[] array = new String[search.length() / 5];
        int addUse = 0;
        while (matcher.find()) {
            // Matches fill slots from 0, in the order they are found.
            String group = matcher.group();
            // Growth is by exactly one slot, so each match beyond the first size copies the array
            // once. For example, a 3-character search starts at length 0 and grows to 1 on its
            // first match.
            if (addUse == array.length) {
                array = Arrays.copyOf(array, addUse + 1);
            }
            array[addUse] = group;
            addUse++;

        }
        // Slots past the last match stay null; a 23-character search with one match returns 4
        // slots, with only slot 0 filled.
        return array;

    }
}
