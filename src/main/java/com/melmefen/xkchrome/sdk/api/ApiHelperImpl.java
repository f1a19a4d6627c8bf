/*
 * Builds the request path and, where needed, the JSON body for each backend operation: login,
 * store browsing, accounts, feed, posts, comments, search and media conversion. Each is handed to
 * the get, post, put or delete helper inherited from BaseApiHelper, and the caller's
 * DataApiCallback is passed through unchanged. The class keeps no per-request state; its only
 * field is the lazily created instance that getInstance returns, and init forwards to the
 * inherited setup. Paged lists use either a pageNo/pageSize pair or the id of the last item
 * already loaded, and several methods treat an id of 0 as "first page" by leaving that parameter
 * out. When building a body fails, most methods print the stack trace and send nothing without
 * calling the callback; convertIMVideo is the only method that reports the failure to its
 * callback.
 */
package com.melmefen.xkchrome.sdk.api;

import android.net.Uri;
import android.util.Log;

import com.melmefen.xkchrome.sdk.api.back.DataApiCallback;
import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostDesc;
import com.melmefen.xkchrome.sdk.model.bean.ShareJsonBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteRequest;
import com.melmefen.xkchrome.sdk.repository.UserRepository;
import com.melmefen.xkchrome.sdk.utils.TimeUtil;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton implementation of ApiService; every public method only composes a request and
 * delegates to the base class, so response handling happens in the inherited helpers and in the
 * supplied callback.
 */
public class ApiHelperImpl extends BaseApiHelper implements ApiService {
    public static final String LINK = "LINK";
    public static final String LINK_VIDEO = "LINK_VIDEO";
    public static final String NOTIFICATION_COMMENT = "COMMENT";
    public static final String NOTIFICATION_COMMENT_MENTION = "COMMENT_MENTION";
    public static final String NOTIFICATION_DOWNLOAD_JSON = "DOWNLOAD_JSON";
    public static final String NOTIFICATION_FEATURED_POST = "FEATURED_POST";
    public static final String NOTIFICATION_FOLLOW = "FOLLOW";
    public static final String NOTIFICATION_LIKE_COMMENT = "LIKE_COMMENT";
    public static final String NOTIFICATION_LIKE_POST = "LIKE_POST";
    public static final String NOTIFICATION_POST_MENTION = "POST_MENTION";
    public static final String NOTIFICATION_READ = "READ";
    public static final String NOTIFICATION_REPLY = "REPLY";
    public static final String NOTIFICATION_UNREAD = "UNREAD";
    /**
     * Page numbering constant for callers; this class itself passes through whatever pageNo it is
     * given.
     */
    public static final int PAGE_NO_START = 1;
    /**
     * Fixed page size appended as pageSize by each page-numbered query here, except the
     * getProducts overload and searchTop, which take their own size.
     */
    public static final int PAGE_SIZE = 10;
    public static final String POLL_ENDED = "POLL_ENDED";
    public static final String POST_IMAGE = "IMAGE";
    public static final String POST_VIDEO = "VIDEO";
    public static final String RICH_GIF = "RICH_GIF";
    public static final String RICH_IMAGE = "RICH_IMAGE";
    public static final String RICH_VIDEO = "RICH_VIDEO";
    public static final String VOTE = "VOTE";
    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees the fully
     * constructed object, which the double-checked locking in getInstance relies on.
     */
    private static volatile ApiService mInstance;

    /**
     * Returns the single shared instance, creating it on first use; later calls skip the lock once
     * the field is set.
     */
    public static ApiService getInstance() {
        if (mInstance == null) {
            synchronized (ApiService.class) {
                // Second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (mInstance == null) {
                    mInstance = new ApiHelperImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ApiHelperImpl() {
    }

    /**
     * Performs the inherited setup; this is the only place in this class where setup is called.
     */
    @Override
    public void init() {
        setup();
    }

    /**
     * Sends the app credentials and device details to the customer login endpoint; deviceType is
     * always the literal "ANDROID". If JSON building throws, the trace is printed and the callback
     * is never invoked.
     */
    @Override
    public <T> void customerLogin(String publicKey, String privateKey, String deviceToken,
                                  String lastSdkVersion, final DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", publicKey);
            jsonObject.put("appKey", privateKey);
            jsonObject.put("deviceType", "ANDROID");
            jsonObject.put("deviceToken", deviceToken);
            jsonObject.put("lastSdkVersion", lastSdkVersion);
            this.post("tc/app/sdk/v1/customer/login", jsonObject.toString(), dataCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Batches all recorded CircleAgent events into one buriedPoints array, so an empty list still
     * sends a request with an empty array. A null list throws NullPointerException, which is not a
     * JSONException, so it is not caught here.
     */
    @Override
    public <T> void uploadPoints(String deviceToken, String appName, List<CircleAgent> circleAgentList, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceToken", deviceToken);
            jsonObject.put("deviceType", "ANDROID");

            JSONArray jsonArray = new JSONArray();
            for (CircleAgent circleAgent : circleAgentList) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("accountId", circleAgent.accountId);
                // The appName argument is copied into every entry, while account, page, event type
                // and time come from each CircleAgent.
                jsonObject1.put("appName", appName);
                jsonObject1.put("pageName", circleAgent.pageName);
                jsonObject1.put("eventType", circleAgent.eventType);
                jsonObject1.put("eventTime", circleAgent.time);

                jsonArray.put(jsonObject1);
            }

            jsonObject.put("buriedPoints", jsonArray);
            this.post("tc/app/sdk/v1/customer/buried/points/add", jsonObject.toString(), dataCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the store category list; no parameters.
     */
    @Override
    public <T> void getCategories(final DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/store/categories", dataCallback);
    }

    /**
     * Example: categoryId 3, pageNo 1 and keyword "red shoes" give
     * "tc/app/sdk/v1/store/categories/3/products?pageNo=1&pageSize=10&keyword=red%20shoes".
     */
    @Override
    public <T> void getProducts(int categoryId, int pageNo, String keyword, DataApiCallback<T> dataCallback) {
        int pageSize = PAGE_SIZE;
        // keyword is URL-encoded before it is added to the query.
        this.get("tc/app/sdk/v1/store/categories/" + categoryId + "/products?pageNo=" + pageNo + "&pageSize=" + pageSize + "&keyword=" + Uri.encode(keyword), dataCallback);
    }

    /**
     * Same request as the overload above, but the caller chooses the page size instead of
     * PAGE_SIZE.
     */
    @Override
    public <T> void getProducts(int categoryId, int pageNo, int pageSize, String keyword, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/store/categories/" + categoryId + "/products?pageNo=" + pageNo + "&pageSize=" + pageSize + "&keyword=" + Uri.encode(keyword), dataCallback);
    }

    @Override
    public <T> void getProductsDetails(int productId, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/store/products/" + productId, dataCallback);
    }

    /**
     * Looks the product up by numeric id on the v2 path.
     */
    @Override
    public <T> void getPostsForProduct(int productId, int pageNo, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v2/store/products/" + productId + "/posts?pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE, dataCallback);
    }

    /**
     * The sku is placed into the path exactly as given, without encoding, and this variant uses
     * the v1 path.
     */
    @Override
    public <T> void getPostsForProduct(String sku, int pageNo, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/store/products/sku/" + sku + "/posts?pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE, dataCallback);
    }

    /**
     * Fetches the store banner; no parameters.
     */
    @Override
    public <T> void loadStoreBanner(final DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/store/banner", dataCallback);
    }

    /**
     * Fetches the available post tags, whose ids postShare and feedPosts accept.
     */
    @Override
    public <T> void loadPostTag(final DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/post/tags", dataCallback);
    }

    /**
     * Sends the shared text as "description" to the analyze endpoint; the parsed result arrives
     * only through the callback.
     */
    @Override
    public <T> void loadPostContent(String shareText, final DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("description", shareText);
            this.post("tc/app/sdk/v1/post/analyze", jsonObject.toString(), dataCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches categories as a tree rather than the flat list from getCategories.
     */
    @Override
    public <T> void getCategoriesTree(DataApiCallback<T> dataApiCallback) {
        this.get("tc/app/sdk/v1/store/categories/tree", dataApiCallback);
    }

    /**
     * Click and visit counters post an empty string as the body, whereas most other bodiless posts
     * here send "{}" from an empty JSONObject.
     */
    @Override
    public <T> void productClick(int productId, DataApiCallback<T> dataApiCallback) {
        this.post("tc/app/sdk/v1/store/products/" + productId + "/click", "", dataApiCallback);
    }

    @Override
    public <T> void storeBannerClick(DataApiCallback<T> dataApiCallback) {
        this.post("tc/app/sdk/v1/store/visit", "", dataApiCallback);
    }

    /**
     * Updates the profile with PUT on a path that lacks the tc/app/sdk prefix used elsewhere. The
     * user id is read from UserRepository at call time, so it reflects whatever that repository
     * holds at that moment. A JSONException is swallowed with no request and no callback.
     */
    @Override
    public <T> void editProfile(String userName, String userAvatar, String userBio, DataApiCallback<T> dataApiCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("avatar", userAvatar);
            jsonObject.put("username", userName);
            jsonObject.put("bio", userBio);
            this.put("v1/app/users/" + UserRepository.getInstance().getThirdPartyId(), jsonObject.toString(), dataApiCallback);
        } catch (JSONException e) {

        }
    }

    /**
     * Logs in a host-app account; the caller's accountId is sent under the key "thirdPartyId", and
     * the avatar is sent as "avatarUrl".
     */
    @Override
    public <T> void accountLogin(String accountId, String accountName, String accountImage, String accountEmail, String accountBio, final DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("thirdPartyId", accountId);
            jsonObject.put("accountName", accountName);
            jsonObject.put("avatarUrl", accountImage);
            jsonObject.put("accountEmail", accountEmail);
            jsonObject.put("bio", accountBio);
            this.post("tc/app/sdk/v2/account/login", jsonObject.toString(), dataCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests IM login for the given account; the account id is in the path and the body is "{}".
     */
    @Override
    public <T> void loginIM(String accountId, final DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/account/" + accountId + "/easemob/login", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout needs no parameters; the body is "{}".
     */
    @Override
    public <T> void accountLogout(final DataApiCallback<T> dataCallback) {
        this.post("tc/app/sdk/v1/account/logout", new JSONObject().toString(), dataCallback);
    }

    @Override
    public <T> void accountProfile(String accountId, final DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/account/" + accountId + "/profile", dataCallback);
    }

    /**
     * Statistics use the v2 path while the profile call above uses v1.
     */
    @Override
    public <T> void accountStatistics(String accountId, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v2/account/" + accountId + "/statistics", dataCallback);
    }

    /**
     * followerId is the paging cursor and is inserted as is; only the keyword is encoded.
     */
    @Override
    public <T> void accountFollowers(String accountId, String followerId, String keyword, final DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v2/account/" + accountId + "/followers?followerId=" + followerId + "&keyword=" + Uri.encode(keyword), dataCallback);
    }

    /**
     * Mirror of accountFollowers for accounts this user follows, with followingId as the cursor.
     */
    @Override
    public <T> void accountFollowings(String accountId, String followingId, String keyword, final DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v2/account/" + accountId + "/followings?followingId=" + followingId + "&keyword=" + Uri.encode(keyword), dataCallback);
    }

    /**
     * hashtagId is the paging cursor for the account's followed hashtags.
     */
    @Override
    public <T> void accountHashtags(String accountId, String hashtagId, final DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/account/" + accountId + "/hashtags?hashtagId=" + hashtagId, dataCallback);
    }

    /**
     * An id of 0 means no cursor. Example: (0, "UNREAD") gives
     * "...notifications?notificationStatus=UNREAD", while (25, "READ") gives
     * "...notifications?notificationId=25&notificationStatus=READ".
     */
    @Override
    public <T> void accountNotifications(int notificationId, String type, DataApiCallback<T> dataCallback) {
        if (notificationId == 0) {
            this.get("tc/app/sdk/v1/account/notifications?notificationStatus=" + type, dataCallback);
        } else {
            this.get("tc/app/sdk/v1/account/notifications?notificationId=" + notificationId + "&notificationStatus=" + type, dataCallback);
        }
    }

    /**
     * Fetches one notification by id.
     */
    @Override
    public <T> void accountNotificationsDetail(int notificationId, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/account/notifications/" + notificationId, dataCallback);
    }

    /**
     * Fetches only the unread notification count.
     */
    @Override
    public <T> void accountNotificationUnReadNum(DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/account/notification/unreadnum", dataCallback);
    }

    /**
     * Unlike the collection query below, postId is always sent, including when it is 0.
     */
    @Override
    public <T> void accountPosts(String accountId, int postId, final DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v2/account/" + accountId + "/posts?postId=" + postId, dataCallback);
    }

    /**
     * A postId of 0 requests the first page without a cursor; any other value is sent as the
     * postId cursor.
     */
    @Override
    public <T> void accountCollectionPosts(String accountId, int postId, DataApiCallback<T> dataCallback) {
        if (postId == 0) {
            this.get("tc/app/sdk/v2/account/" + accountId + "/collection/posts", dataCallback);
        } else {
            this.get("tc/app/sdk/v2/account/" + accountId + "/collection/posts?postId=" + postId, dataCallback);
        }
    }

    /**
     * Follow request for the given account; the id goes in the path and the body is "{}".
     */
    @Override
    public <T> void accountFollow(String accountId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/account/" + accountId + "/follow", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records a vote for option voteId on post postId; both ids go in the path and the body is
     * "{}".
     */
    @Override
    public <T> void accountVote(int postId, int voteId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/post/posts/" + postId + "/vote/" + voteId, jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Block request for the given account; the id is in the path.
     */
    @Override
    public <T> void accountBlock(String accountId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/account/" + accountId + "/block", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * blockedAccountId acts as the paging cursor for the list of blocked accounts.
     */
    @Override
    public <T> void fetchBlockedAccounts(String blockedAccountId, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/account/blocks?blockedAccountId=" + blockedAccountId, dataCallback);
    }


    /**
     * Account reports send the note under the key "reason", while postReport and commentReport use
     * "reportNote".
     */
    @Override
    public <T> void accountReport(String accountId, String reportNote, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reason", reportNote);
            this.post("tc/app/sdk/v1/account/" + accountId + "/report", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Comment reports use PUT under the post/comments path, whereas account and post reports use
     * POST.
     */
    @Override
    public <T> void commentReport(int commentId, String reportNote, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reportNote", reportNote);
            this.put("tc/app/sdk/v1/post/comments/" + commentId + "/report", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes the current account; the path carries no id, so the target is identified by the
     * session the base helper sends.
     */
    @Override
    public <T> void accountDelete(DataApiCallback<T> dataCallback) {
        try {
            this.delete("tc/app/sdk/v1/account", dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of four query forms, adding postId only when lastPostId is non-zero and postTagId
     * only when tagId is non-zero. Example: lastPostId 120 and tagId 4 give
     * "tc/app/sdk/v2/feed/posts?postId=120&postTagId=4".
     */
    @Override
    public <T> void feedPosts(int lastPostId, int tagId, DataApiCallback<T> dataCallback) {
        Log.d("feedPosts", "tagId" + tagId);
        if (lastPostId == 0) {
            if (tagId == 0) {
                this.get("tc/app/sdk/v2/feed/posts", dataCallback);
            } else {
                this.get("tc/app/sdk/v2/feed/posts?postTagId=" + tagId, dataCallback);
            }
        } else {
            if (tagId == 0) {
                this.get("tc/app/sdk/v2/feed/posts?postId=" + lastPostId, dataCallback);
            } else {
                this.get("tc/app/sdk/v2/feed/posts?postId=" + lastPostId + "&postTagId=" + tagId, dataCallback);
            }
        }
    }

    /**
     * Assembles a new post. postContents holds one entry per image or, only when there are no
     * images, a single video entry. Optional blocks (shareJson, postTagIds, muteStatus,
     * descParseData, vote) are added only when their source is present.
     */
    @Override
    public <T> void postShare(String postDescription, VoteRequest vote, PostDesc postDesc, List<PhotoData> imgUrls, VideoData videoData, ShareJsonBean shareJson, ArrayList<PostTagData> postTagIdsData, final DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Images take precedence: a non-empty image list means videoData is not used for
            // postContents, though it still sets muteStatus further down.
            if (imgUrls != null && imgUrls.size() > 0) {
                for (PhotoData photo : imgUrls) {
                    JSONObject jPhoto = new JSONObject();
                    // The image size is carried in the URL query. Example: photoUrl "a.jpg", width
                    // 1080 and height 1920 give "a.jpg?size=1080x1920".
                    jPhoto.put("imageUrl", photo.photoUrl + "?size=" + photo.width + "x" + photo.height);

                    // With org.json, putting a null value removes the key, so these two lines
                    // leave the image entry without videoUrl or videoLength keys.
                    jPhoto.put("videoUrl", null);
                    jPhoto.put("videoLength", null);

                    JSONArray jTags = new JSONArray();
                    // photo.tags is iterated directly, so each PhotoData needs a non-null tag
                    // list; each tag's percentX and percentY go out as abscissaValue and
                    // ordinateValue.
                    for (TagData tag : photo.tags) {
                        JSONObject jTag = new JSONObject();
                        jTag.put("productId", tag.productId);
                        jTag.put("productImage", tag.productImage);
                        jTag.put("abscissaValue", tag.percentX);
                        jTag.put("ordinateValue", tag.percentY);
                        jTags.put(jTag);
                    }

                    jPhoto.put("tags", jTags);
                    jsonArray.put(jPhoto);
                }
            } else if (videoData != null) {
                XLog.d("postShare video.imageUrl" + videoData.photoUrl
                        + "video.videoUrl" + videoData.videoUrl);

                XLog.d("postShare video.width" + videoData.width
                        + "video.height" + videoData.height);

                JSONObject jVideo = new JSONObject();

                jVideo.put("imageUrl", videoData.photoUrl);

                // The dimensions and crop fractions go into the URL in the order width, height,
                // startX, endX, startY, endY. Locale.US keeps the decimal point a dot on any
                // device locale. Example: 720, 1280, 0, 1, 0.25, 0.75 and cover "c.jpg" give
                // "?size=720x1280x0.000000000x1.000000000x0.250000000x0.750000000&photoUrl=c.jpg"
                // after the video URL.
                jVideo.put("videoUrl", videoData.videoUrl + "?size=" + videoData.width + "x" + videoData.height
                        + "x" + String.format(Locale.US, "%.9f", videoData.startPercentX) + "x" + String.format(Locale.US, "%.9f", videoData.endPercentX)
                        + "x" + String.format(Locale.US, "%.9f", videoData.startPercentY) + "x" + String.format(Locale.US, "%.9f", videoData.endPercentY)
                        + "&photoUrl=" + videoData.photoUrl
                );

                // The duration is sent as the string produced by TimeUtil.stringForTime2, not as a
                // raw number.
                jVideo.put("videoDuration", TimeUtil.stringForTime2(videoData.duration));

                JSONArray jTags = new JSONArray();
                // Video tags use the same key mapping as image tags, and videoData.tags must be
                // non-null.
                for (TagData tag : videoData.tags) {
                    JSONObject jTag = new JSONObject();
                    jTag.put("productId", tag.productId);
                    jTag.put("productImage", tag.productImage);
                    jTag.put("abscissaValue", tag.percentX);
                    jTag.put("ordinateValue", tag.percentY);
                    jTags.put(jTag);
                }

                jVideo.put("tags", jTags);
                jsonArray.put(jVideo);
            }

            // Always set, so a post with neither images nor video still sends an empty
            // postContents array.
            jsonObject.put("postContents", jsonArray);

            // Copies the five share fields into a nested object only when a ShareJsonBean is
            // supplied.
            if (shareJson != null) {
                JSONObject shareObject = new JSONObject();
                shareObject.put("appLogo", shareJson.getAppLogo());
                shareObject.put("appId", shareJson.getAppId());
                shareObject.put("name", shareJson.getName());
                shareObject.put("content", shareJson.getContent());
                shareObject.put("thumbnail", shareJson.getThumbnail());
                jsonObject.put("shareJson", shareObject);
            }

            // Only each PostTagData's tagId is sent, as a flat array of ids.
            if (postTagIdsData != null && postTagIdsData.size() > 0) {
                JSONArray tagJson = new JSONArray();
                for (PostTagData postTagData : postTagIdsData) {
                    tagJson.put(postTagData.tagId);
                }
                Log.d("postTagIds", "postTagIds" + tagJson.length());
                jsonObject.put("postTagIds", tagJson);
            }

            // A null description removes the key instead of sending JSON null.
            jsonObject.put("description", postDescription);

            // muteStatus depends only on videoData being non-null, even if image entries were used
            // for postContents.
            if (videoData != null) {
                jsonObject.put("muteStatus", videoData.isMuted);
            }
            // Copies the parsed description data into a nested descParseData object when a
            // PostDesc is supplied.
            if (postDesc != null) {
                JSONObject descParseDataObject = new JSONObject();
                descParseDataObject.put("contentValue", postDesc.getContentValue());
                descParseDataObject.put("contentType", postDesc.getContentType());
                descParseDataObject.put("dataId", postDesc.getDataId());
                descParseDataObject.put("extraFields", postDesc.getExtraFields());
                jsonObject.put("descParseData", descParseDataObject);
            }
            // A vote is attached only when it has at least one poll option; a missing or empty end
            // time leaves out votingEndTimestamp.
            if (vote != null && vote.pollOptions != null && vote.pollOptions.size() > 0) {
                JSONObject voteObject = new JSONObject();
                if (vote.votingEndTime != null && !vote.votingEndTime.isEmpty()) {
                    // A ":00" seconds field is appended to the stored end time before
                    // TimeUtil.getStringToDate turns it into a timestamp.
                    voteObject.put("votingEndTimestamp", TimeUtil.getStringToDate(vote.votingEndTime + ":00"));
                }
                JSONArray voteOptionsJson = new JSONArray();
                for (PollOption poll : vote.pollOptions) {
                    JSONObject option = new JSONObject();
                    option.put("description", poll.content);
                    // Option type 7 is sent as an image option; any other type is sent as a video
                    // with its cover appended. Example: path "v.mp4" and imageUrl "c.jpg" give
                    // videoUrl "v.mp4?photoUrl=c.jpg". An option with a null path carries only its
                    // description.
                    if (poll.type == 7) {
                        if (poll.path != null) {
                            option.put("imageUrl", poll.path);
                        }
                    } else {
                        if (poll.path != null) {
                            option.put("videoUrl", poll.path + "?photoUrl=" + poll.imageUrl);
                        }
                    }
                    voteOptionsJson.put(option);
                }
                voteObject.put("voteOptions", voteOptionsJson);

                jsonObject.put("vote", voteObject);
            }

            // Logs the full request body before it is posted.
            Log.d("jsonObject.toString()", "jsonObject.toString()" + jsonObject.toString());

            this.post("tc/app/sdk/v1/post/share", jsonObject.toString(), dataCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a single post by id.
     */
    @Override
    public <T> void postPosts(int postId, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/post/posts/" + postId, dataCallback);
    }

    /**
     * Deletes a post by id.
     */
    @Override
    public <T> void postDelete(int postId, DataApiCallback<T> dataCallback) {
        this.delete("tc/app/sdk/v1/post/posts/" + postId, dataCallback);
    }

    /**
     * Visit, collect, like and hide each post "{}" to an action path under the post id.
     */
    @Override
    public <T> void postVisit(int postId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/post/posts/" + postId + "/visit", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The report note is the only body field.
     */
    @Override
    public <T> void postReport(int postId, String reportNote, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reportNote", reportNote);
            this.post("tc/app/sdk/v1/post/posts/" + postId + "/report", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void postCollect(int postId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/post/posts/" + postId + "/collect", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public <T> void postLike(int postId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/post/posts/" + postId + "/like", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void postHide(int postId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/post/posts/" + postId + "/hide", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same PUT to the same path as postCommentsHide.
     */
    @Override
    public <T> void commentHide(int commentId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.put("tc/app/sdk/v1/post/comments/" + commentId + "/hide", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three ids are always sent as query parameters, including zeros.
     */
    @Override
    public <T> void postComments(int postId, int postCommentId, int lastCommentId, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/post/comments?postId=" + postId + "&postCommentId=" + postCommentId + "&lastCommentId=" + lastCommentId, dataCallback);
    }

    /**
     * The parent comment id goes in the path, while postId and the content fields go in the body;
     * muteStatus is always included as a boolean.
     */
    @Override
    public <T> void postComments(int pCommentId, int postId, String comment, String richMideaUrl, String richMideaType, boolean muteStatus, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("postId", postId);
            jsonObject.put("commentContent", comment);
            jsonObject.put("richMideaUrl", richMideaUrl);
            jsonObject.put("richMideaType", richMideaType);
            jsonObject.put("muteStatus", muteStatus);
            this.post("tc/app/sdk/v1/post/comments/" + pCommentId, jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Likes a comment; the comment id is in the path and the body is "{}".
     */
    @Override
    public <T> void postCommentsLike(int pCommentId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/post/comments/" + pCommentId + "/like", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same PUT to the same path as commentHide.
     */
    @Override
    public <T> void postCommentsHide(int commentId, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.put("tc/app/sdk/v1/post/comments/" + commentId + "/hide", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a comment by id.
     */
    @Override
    public <T> void postCommentsDelete(int commentId, DataApiCallback<T> dataCallback) {
        this.delete("tc/app/sdk/v1/post/comments/" + commentId, dataCallback);
    }

    /**
     * Pages through likers with nextPage as pageNo and the fixed PAGE_SIZE.
     */
    @Override
    public <T> void postLikes(int postId, int nextPage, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v1/post/likers?postId=" + postId + "&pageNo=" + nextPage + "&pageSize=" + PAGE_SIZE, dataCallback);
    }

    /**
     * Click counter for a product tagged in a post; unlike productClick, it uses the post path.
     */
    @Override
    public <T> void productTagClick(int productId, DataApiCallback<T> dataCallback) {
        this.post("tc/app/sdk/v1/post/" + productId + "/click", "", dataCallback);
    }

    /**
     * localHash is passed as hashtagId together with page-number paging.
     */
    @Override
    public <T> void searchHashTags(String keyword, int pageNo, String localHash, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v2/search/hashtags?keyword=" + Uri.encode(keyword) + "&hashtagId=" + localHash + "&pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE, dataCallback);
    }

    /**
     * A localPost of 0 fetches the first page; any other value becomes the postId cursor.
     */
    @Override
    public <T> void searchHashTagsPosts(String hashTagId, int localPost, final DataApiCallback<T> dataCallback) {
        if (localPost == 0) {
            this.get("tc/app/sdk/v1/search/hashtags/" + hashTagId + "/posts", dataCallback);
        } else {
            this.get("tc/app/sdk/v1/search/hashtags/" + hashTagId + "/posts?postId=" + localPost, dataCallback);
        }
    }

    /**
     * Follows a hashtag; the id is in the path and the body is "{}".
     */
    @Override
    public <T> void followHashTags(String hashTagId, final DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            this.post("tc/app/sdk/v1/search/hashtags/" + hashTagId + "/follow", jsonObject.toString(), dataCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * General account search on the v2 path with page-number paging.
     */
    @Override
    public <T> void searchAccounts(String query, int pageNo, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v2/search/accounts?pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE + "&keyword=" + Uri.encode(query), dataCallback);
    }

    /**
     * Mention search on the v1 "at" path; postId is added only when localPost is non-zero.
     */
    @Override
    public <T> void searchAccounts(String query, int localPost, int pageNo, DataApiCallback<T> dataCallback) {
        if (localPost == 0) {
            this.get("tc/app/sdk/v1/search/at/accounts?pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE + "&keyword=" + Uri.encode(query), dataCallback);
        } else {
            this.get("tc/app/sdk/v1/search/at/accounts?pageNo=" + pageNo + "&pageSize=" + PAGE_SIZE + "&keyword=" + Uri.encode(query) + "&postId=" + localPost, dataCallback);
        }
    }

    /**
     * Product search for tagging; a non-zero localProduct is sent as the productId cursor.
     */
    @Override
    public <T> void searchProducts(String query, int localProduct, DataApiCallback<T> dataCallback) {
        if (localProduct == 0) {
            this.get("tc/app/sdk/v1/search/tag/products?keyword=" + Uri.encode(query), dataCallback);
        } else {
            this.get("tc/app/sdk/v1/search/tag/products?keyword=" + Uri.encode(query) + "&productId=" + localProduct, dataCallback);
        }
    }

    /**
     * Combined top search with a caller-chosen page size.
     */
    @Override
    public <T> void searchTop(String query, int pageNo, int pageSize, DataApiCallback<T> dataCallback) {
        this.get("tc/app/sdk/v2/search/top?keyword=" + Uri.encode(query) + "&pageNo=" + pageNo + "&pageSize=" + pageSize, dataCallback);
    }

    /**
     * Requests the share JSON for a post with an empty-string body.
     */
    @Override
    public <T> void downloadShareJson(int pPostId, DataApiCallback<T> dataCallback) {
        this.post("tc/app/sdk/v1/post/posts/" + pPostId + "/json", "", dataCallback);
    }


    /**
     * Records a share of the post with an empty-string body.
     */
    @Override
    public <T> void sharePost(int postId, DataApiCallback<T> dataCallback) {
        this.post("tc/app/sdk/v1/post/posts/" + postId + "/share", "", dataCallback);
    }

    /**
     * Builds the same size and crop suffix as the postShare video entry, without the photoUrl
     * part, and sends it for conversion.
     */
    @Override
    public <T> void convertIMVideo(VideoData videoData, DataApiCallback<T> dataCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("videoUrl", videoData.videoUrl + "?size=" + videoData.width + "x" + videoData.height
                    + "x" + String.format(Locale.US, "%.9f", videoData.startPercentX) + "x" + String.format(Locale.US, "%.9f", videoData.endPercentX)
                    + "x" + String.format(Locale.US, "%.9f", videoData.startPercentY) + "x" + String.format(Locale.US, "%.9f", videoData.endPercentY));
            this.post("tc/app/sdk/v1/account/im/convert", jsonObject.toString(), dataCallback);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the exception is wrapped in TeamCircleGeneralThrowable and given
            // to the callback, so the caller is always notified here.
            dataCallback.onOriginalFail(new TeamCircleGeneralThrowable(e));
        }
    }

    /**
     * Fetches customer settings; the path ends with a trailing slash.
     */
    @Override
    public <T> void getCustomerSetting(DataApiCallback<T> dataApiCallback) {
        this.get("tc/app/sdk/v1/customer/setting/", dataApiCallback);
    }
}
