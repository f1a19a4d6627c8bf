/*
 * Converts server-side post and comment beans into the PostData and CommentData models used for
 * display. The list method drops posts recorded in the local report table and converts each
 * remaining bean through the single-post method, skipping any that come back null. The single-post
 * method parses image sizes, video sizes and crop percentages out of the media URLs' query strings
 * and builds the tag and rich-text lists through the private helpers. Comments, both friend
 * comments on posts and standalone ones, go through generateComment, which shares initCommentData
 * with post descriptions.
 */
package com.melmefen.xkchrome.sdk.api.format;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.db.entity.ReportPost;
import com.melmefen.xkchrome.sdk.model.CommentContentData;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PostData;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.model.UserData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.CommentBean;
import com.melmefen.xkchrome.sdk.model.bean.DescParseBean;
import com.melmefen.xkchrome.sdk.model.bean.ExtraFieldBean;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.model.bean.PostContentBean;
import com.melmefen.xkchrome.sdk.model.bean.PostDesc;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.ProductTagBean;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class ConversionFormatFactory {
    public static List<PostData> productPostBeanToData(List<PostBean> productPostBeans, boolean productTagOnListPage) {
        // All reported posts are read from the database on every call; the filter below uses
        // List.contains, so it depends on how ReportPost defines equality for the id.
        List<ReportPost> list = TeamCircleSDK.getInstance().getDatabase().reportDao().getAll();
        List<PostData> postDataList = new ArrayList<>();
        if (productPostBeans != null) {
            for (PostBean productPostBean : productPostBeans) {
                // 过滤举报数据
                if (!list.contains(new ReportPost(productPostBean.getPostId()))) {
                    // No PostParameterBean is passed here, so list conversion always takes video
                    // sizes from the URL rather than from a local file.
                    PostData postData = productPostBeanToData(productPostBean, productTagOnListPage, null);
                    if (postData != null) {
                        postDataList.add(postData);
                    }
                }
            }
        }
        // Null input gives an empty list; posts that are reported or fail to convert are left out,
        // so the result can be shorter than the input.
        return postDataList;
    }

    public static PostData productPostBeanToData(PostBean productPostBean, boolean productTagOnListPage, PostParameterBean postParameterBean) {
        // Any exception during conversion, such as a malformed URL size, a missing split part or a
        // null field, is caught below and the whole post becomes null.
        try {
            PostData postData = new PostData(productPostBean.getPostId());


            XLog.e("productPostBeanToData" + productPostBean.getAccount().getAccountName() + "postBean.getAccount().isOfficialState()" + productPostBean.getAccount().isOfficialState());
            postData.user = productPostBean.getAccount();
            postData.date = productPostBean.getCreateTime();
            postData.likeNumber = productPostBean.getLikedNum();
            postData.isLiked = productPostBean.isLikedStatus();
            postData.isFavored = productPostBean.isCollectionStatus();
            postData.postContentType = productPostBean.getPostContentType();
            postData.commentNum = productPostBean.getCommentNum();
            postData.shareJson = productPostBean.getShareJson();
            postData.visitNum = productPostBean.getVisitNum();
            // The cast requires the bean to hold an ArrayList or null; any other List
            // implementation throws, and the post converts to null.
            postData.postTags = (ArrayList) productPostBean.getPostTags();
            // These lists are cleared so they end up holding only the entries added further down.
            postData.photos.clear();
            postData.thumbnails.clear();
            postData.likeFollowNames.clear();
            postData.vote = productPostBean.getVote();

            postData.setCaption(productPostBean.getDescription());
            // The full parse list becomes the rich-text contents, while the loop below picks out
            // just the first LINK or LINK_VIDEO entry as the post's link preview.
            List<CommentContentData> commentContentDataList = initCommentData(productPostBean.getDescParseData());
            if (productPostBean.getDescParseData() != null) {
                for (DescParseBean descParseBean : productPostBean.getDescParseData()) {
                    // A parse entry with a null content type throws here, which makes the post
                    // null.
                    if (descParseBean.getContentType().equals("LINK") || descParseBean.getContentType().equals("LINK_VIDEO")) {
                        postData.postDesc = new PostDesc(descParseBean.getContentValue(), descParseBean.getContentType(), descParseBean.getDataId(), descParseBean.getExtraFields());
                        break;

                    }
                }
            }
            postData.setContents(commentContentDataList);
            List<String> likedPostFollowingNames = productPostBean.getLikedPostFollowingNames();
            // A null following-names list throws on addAll, so the bean must supply at least an
            // empty list.
            postData.likeFollowNames.addAll(likedPostFollowingNames);


            List<PostContentBean> PostContentList = productPostBean.getPostContents();
            if (PostContentList != null && PostContentList.size() > 0) {
                for (PostContentBean postContentBean : PostContentList) {


                    String imageUrl = postContentBean.getImageUrl();
                    String thumbnailUrl = postContentBean.getThumbnailUrl();
                    String videoUrl = postContentBean.getVideoUrl();


                    // The content type is compared per item, and each media entry is read
                    // according to the post's overall type.
                    if (productPostBean.getPostContentType().equals("IMAGE")) {
                        String[] split1 = imageUrl.split("\\?");
                        if (split1.length == 2) {
                            String url = split1[0];
                            String s = split1[1].replace("size=", "");
                            String[] split = s.replace(",", "").split("x");
                            if (split.length == 2) {
                                // Sizes are parsed as floats and truncated, so "1080.6" gives
                                // 1080.
                                PhotoData photoData = new PhotoData(url, (int) Float.parseFloat(split[0]), (int) Float.parseFloat(split[1]), postContentBean.isDefaultStatus());
                                photoData.tags.addAll(tagXToData(productTagOnListPage, postContentBean.getTags()));
                                postData.photos.add(photoData);
                                // Thumbnails are added only together with a photo, so both lists
                                // keep the same indexes.
                                postData.thumbnails.add(thumbnailUrl);
                            }
                        }
                    } else if (productPostBean.getPostContentType().equals("VIDEO")) {
                        XLog.e("productPostBeanToData" + productPostBean.getAccount().getAccountName() + "postBean.getAccount().isOfficialState()" + videoUrl);

                        VideoData data = null;
                        // Only the part before "&photoUrl=" is parsed; the cover image comes from
                        // the bean's image URL set further down.
                        if (videoUrl.contains("&photoUrl=")) {
                            String[] split0 = videoUrl.split("&photoUrl=");

                            String[] split1 = split0[0].split("\\?");
                            if (split1.length == 2) {
                                String url = split1[0];
                                String s = split1[1].replace("size=", "");
                                // The size part must hold six "x"-separated numbers: width,
                                // height, then start and end X percent and start and end Y
                                // percent, as in "size=1920x1080x0x1x0x1". Fewer parts throw at
                                // the percent reads, and the post becomes null.
                                String[] split = s.replace(",", "").split("x");
                                // The local-file branch is used only for a just-published post
                                // whose parameters carry a local video path; the dimensions are
                                // then taken from that file instead of the URL.
                                if (postParameterBean != null && !TextUtils.isEmpty(postParameterBean.getVideoData().localUrl)) {
                                    Log.d("width", "postParameterBean.getVideoData().videoUrl----------" + postParameterBean.getVideoData().localUrl + "postParameterBean.getVideoData()-------" + postParameterBean.getVideoData().cropType);
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(postParameterBean.getVideoData().localUrl);
                                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    // With no crop type the dimensions stored in the parameter
                                    // bean are used unchanged.
                                    if (postParameterBean.getVideoData().cropType == null) {
                                        data = new VideoData(url, postParameterBean.getVideoData().width, postParameterBean.getVideoData().height);
                                    } else if (postParameterBean.getVideoData().cropType.equals("1:1")) {
                                        // A "1:1" crop uses the file width for both sides, for
                                        // example 1080 by 1080.
                                        data = new VideoData(url, Integer.parseInt(width), Integer.parseInt(width));
                                    } else if (postParameterBean.getVideoData().cropType.equals("4:3")) {
                                        // A "4:3" crop sets the height to width times 4 divided by
                                        // 3 in integer arithmetic, so a width of 1080 gives 1440.
                                        data = new VideoData(url, Integer.parseInt(width), Integer.parseInt(width) * 4 / 3);
                                    } else {
                                        // Any other crop type uses the file's own width and
                                        // height; missing metadata makes parseInt throw, and the
                                        // post becomes null.
                                        data = new VideoData(url, Integer.parseInt(width), Integer.parseInt(height));
                                    }
                                    Log.d("width", "width----------" + width);
                                    Log.d("height", "height----------" + height);
                                } else {
                                    data = new VideoData(url, (int) Float.parseFloat(split[0]), (int) Float.parseFloat(split[1]));
                                }

                                // The crop percentages always come from the URL, even when the
                                // width and height came from the local file.
                                data.startPercentX = Float.parseFloat(split[2]);
                                data.endPercentX = Float.parseFloat(split[3]);
                                data.startPercentY = Float.parseFloat(split[4]);
                                data.endPercentY = Float.parseFloat(split[5]);
                                data.duration = TimeUtil.timeForString(postContentBean.getVideoDuration());
                                data.tags.addAll(tagXToData(productTagOnListPage, postContentBean.getTags()));
                                data.photoUrl = postContentBean.getImageUrl();
                                data.isMuted = productPostBean.isMuteStatus();
                                // When a post has several video items, each one overwrites this
                                // field, so the last valid one remains.
                                postData.video = data;
                            }

                        } else {


                            // Same format without the &photoUrl= part. Here too the local-file
                            // branch is taken only when postParameterBean has a localUrl.
                            String[] split1 = videoUrl.split("\\?");
                            // If the URL does not split into exactly two parts, no VideoData is
                            // built and the video field is left as it was.
                            if (split1.length == 2) {
                                String url = split1[0];
                                String s = split1[1].replace("size=", "");
                                String[] split = s.replace(",", "").split("x");

                                if (postParameterBean != null && !TextUtils.isEmpty(postParameterBean.getVideoData().localUrl)) {
                                    Log.d("width", "postParameterBean.getVideoData().videoUrl----------" + postParameterBean.getVideoData().localUrl + "postParameterBean.getVideoData()-------" + postParameterBean.getVideoData().cropType);
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(postParameterBean.getVideoData().localUrl);

                                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    if (postParameterBean.getVideoData().cropType == null) {
                                        data = new VideoData(url, postParameterBean.getVideoData().width, postParameterBean.getVideoData().height);
                                    } else if (postParameterBean.getVideoData().cropType.equals("1:1")) {
                                        data = new VideoData(url, Integer.parseInt(width), Integer.parseInt(width));
                                    } else if (postParameterBean.getVideoData().cropType.equals("4:3")) {
                                        data = new VideoData(url, Integer.parseInt(width), Integer.parseInt(width) * 4 / 3);
                                    } else {
                                        data = new VideoData(url, Integer.parseInt(width), Integer.parseInt(height));
                                    }
                                    Log.d("width", "width----------" + width);
                                    Log.d("height", "height----------" + height);
                                } else {
                                    // Width and height are truncated from floats, as in the image
                                    // branch.
                                    data = new VideoData(url, (int) Float.parseFloat(split[0]), (int) Float.parseFloat(split[1]));
                                }
                                // Indexes 2 to 5 must exist, so the six-number size format applies
                                // here as well.
                                data.startPercentX = Float.parseFloat(split[2]);
                                data.endPercentX = Float.parseFloat(split[3]);
                                data.startPercentY = Float.parseFloat(split[4]);
                                data.endPercentY = Float.parseFloat(split[5]);
                                data.duration = TimeUtil.timeForString(postContentBean.getVideoDuration());
                                data.tags.addAll(tagXToData(productTagOnListPage, postContentBean.getTags()));
                                data.photoUrl = postContentBean.getImageUrl();
                                data.isMuted = productPostBean.isMuteStatus();
                                // The same assignment as in the photoUrl branch; a later video
                                // item replaces an earlier one.
                                postData.video = data;
                            }
                        }
                    }
                }
            }
            // Friend comments are rebuilt from scratch through generateComment, so each one gets
            // the same user and content handling as any other comment.
            postData.friendComments.clear();
            List<CommentBean> friendComments = productPostBean.getFriendComments();
            if (friendComments != null) {
                for (CommentBean friendComment : friendComments) {
                    postData.friendComments.add(generateComment(friendComment));
                }
            }
            postData.reportable = productPostBean.isReportable();

            return postData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When tags are shown on list pages, only tags whose product is found in StoreRepository are
     * kept; otherwise every tag is converted. Null or empty input gives an empty list.
     */
    private static List<TagData> tagXToData(boolean productTagOnListPage, List<ProductTagBean> tagXBeans) {
        List<TagData> tagDataList = new ArrayList<>();
        if (tagXBeans != null && tagXBeans.size() > 0) {
            for (ProductTagBean tagXBean : tagXBeans) {
                int productId = tagXBean.getProductId();
                float abscissaValue = (float) tagXBean.getAbscissaValue();
                float ordinateValue = (float) tagXBean.getOrdinateValue();
                if (productTagOnListPage) {
                    // The product lookup runs once per tag, so repeated products cost repeated
                    // lookups.
                    if (StoreRepository.getInstance().getProductData(productId) != null) {
                        tagDataList.add(new TagData(productId, abscissaValue, ordinateValue, tagXBean.getDefaultImageUrl(), tagXBean.getProductName(), tagXBean.getProductSku(), tagXBean.getDefaultPrice(), tagXBean.getMinPrice(), tagXBean.getMaxPrice()));
                    }
                } else {
                    tagDataList.add(new TagData(productId, abscissaValue, ordinateValue, tagXBean.getDefaultImageUrl(), tagXBean.getProductName(), tagXBean.getProductSku(), tagXBean.getDefaultPrice(), tagXBean.getMinPrice(), tagXBean.getMaxPrice()));

                }
            }
        }
        return tagDataList;
    }

    /**
     * Converts parsed rich-text entries into display contents and is shared by post descriptions
     * and comments. An entry with empty extra fields becomes plain content; otherwise the extra
     * fields are read as ExtraFieldBean JSON to add an original URL, an image URL and a title.
     */
    private static List<CommentContentData> initCommentData(List<DescParseBean> commentContentXBeans) {
        List<CommentContentData> commentContentDataList = new ArrayList<>();
        if (commentContentXBeans != null && commentContentXBeans.size() > 0) {
            for (DescParseBean commentContentXBean : commentContentXBeans) {
                String extraFields = commentContentXBean.getExtraFields();
                CommentContentData commentContentData = null;
                if (TextUtils.isEmpty(extraFields)) {
                    commentContentData = new CommentContentData(commentContentXBean.getContentValue(), commentContentXBean.getContentType(), commentContentXBean.getDataId());
                } else {
                    ExtraFieldBean extraFieldBean = (ExtraFieldBean) GsonUtil.gToBean(extraFields, ExtraFieldBean.class);
                    // When the extra fields fail to parse, the entry is dropped instead of falling
                    // back to plain content.
                    if (extraFieldBean != null) {
                        commentContentData = new CommentContentData(commentContentXBean.getContentValue(),
                                commentContentXBean.getContentType(), commentContentXBean.getDataId(), extraFieldBean.getOriginalUrl(),
                                extraFieldBean.getImageUrl(), extraFieldBean.getTitle());
                    }

                }
                if (commentContentData != null) {
                    commentContentDataList.add(commentContentData);
                }
            }
        }
        return commentContentDataList;
    }

    /**
     * Builds a CommentData and its author from a CommentBean. If the author is the current user,
     * the UserData built first is replaced with the object from getMe, so the account id and tags
     * set at the start apply only to other users. The name, avatar and official state are then
     * written onto whichever object is used.
     */
    public static CommentData generateComment(CommentBean commentBean) {
        UserData userData = new UserData();
        userData.setAccountId(commentBean.getAccountId());
        if (commentBean.getAccountTags() != null) {
            ArrayList arrayList = new ArrayList();
            for (TagBean tag : commentBean.getAccountTags()) {
                arrayList.add(new PostTagData(tag.getTagId(), tag.getTagName()));

            }
            userData.setAccountTags(arrayList);
        }
        if (UserRepository.getInstance().isSelf(commentBean.getAccountId())) {
            userData = UserRepository.getInstance().getMe();
            userData.setAccountName(commentBean.getAccountName());
            String accountAvatarUrl = commentBean.getAccountAvatarUrl();
            if (!TextUtils.isEmpty(accountAvatarUrl)) {
                userData.setAvatarUrl(accountAvatarUrl.split("\\?")[0]);
            }
        } else {
            userData.setAccountName(commentBean.getAccountName());
            String accountAvatarUrl = commentBean.getAccountAvatarUrl();
            if (!TextUtils.isEmpty(accountAvatarUrl)) {
                userData.setAvatarUrl(accountAvatarUrl.split("\\?")[0]);
            }

        }
        userData.setOfficialState(commentBean.isOfficialState());
        CommentData commentData = new CommentData(commentBean.getCommentId(), userData);
        commentData.isLiked = commentBean.isLikedStatus();
        commentData.likeNumber = commentBean.getLikedNum();
        commentData.date = commentBean.getCreateTime();
        // TextUtils.equals handles null, so a missing status simply gives false.
        commentData.isHidden = TextUtils.equals(commentBean.getCommentStatus(), "HIDDEN");
        commentData.isAdminHide = commentBean.isAdminHide();
        commentData.setContent(commentBean.getCommentContent());
        commentData.subCommentNum = commentBean.getSubCommentNum();
        // Comment contents use the same parsing as post descriptions, including dropping entries
        // whose extra fields fail to parse.
        commentData.setContents(initCommentData(commentBean.getContentParseData()));
        commentData.richMediaType = commentBean.getRichMideaType();
        commentData.richMediaUrl = commentBean.getRichMideaUrl();
        return commentData;
    }
}
