/*
 * Declares the SDK's backend operations: setup, access to the HTTP client, URL resolution, and a
 * long set of requests for accounts, posts, comments, products, hashtags, notifications and the
 * store. Every request method returns void and hands its outcome to a DataApiCallback<T>, so
 * results arrive asynchronously and each caller chooses T for the data it expects. Several names
 * are overloaded: searchAccounts with or without a page size, getProducts with or without a brand,
 * and getPostsForProduct by numeric id or by slug. postComments either lists a page of comments or
 * creates a comment with its parent, text, GIF, photo and hide_name flag.
 */
package com.melmefen.xkchrome.sdk.api;

import com.melmefen.xkchrome.sdk.api.back.DataApiCallback;
import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PostDesc;
import com.melmefen.xkchrome.sdk.model.bean.ShareJsonBean;
import com.melmefen.xkchrome.sdk.model.bean.VoteRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Only names and parameters are fixed here; request paths, HTTP verbs and the form of the data
 * passed to each callback are left to the implementation.
 */
public interface ApiService {
    void init();

    /**
     * Same signature as BaseApiHelper.getOkHttpClient, which returns the client built in its setup
     * and null before that.
     */
    OkHttpClient getOkHttpClient();

    /**
     * BaseApiHelper has a public method with this signature, which joins its base URL and the
     * given relative path.
     */
    String getAbsoluteUrl(String url);

    <T> void postShare(final String content,
                       final VoteRequest vote,
                       final PostDesc desc,
                       final List<PhotoData> photoArr,
                       final VideoData video,
                       final ShareJsonBean shareJson,
                       final ArrayList<PostTagData> tagArr,
                       DataApiCallback<T> callback);

    <T> void accountLogin(String email,
                          String password,
                          String locationName,
                          String locationTime,
                          String ip,
                          DataApiCallback<T> callback);

    <T> void customerLogin(String customer_id,
                           String nickname,
                           String avatar,
                           String sign,
                           DataApiCallback<T> callback);

    <T> void accountNotificationUnReadNum(DataApiCallback<T> callback);

    <T> void accountNotifications(int page,
                                  String filter,
                                  DataApiCallback<T> callback);

    <T> void accountNotificationsDetail(int postId,
                                        DataApiCallback<T> callback);

    <T> void fetchBlockedAccounts(final String keyword,
                                  DataApiCallback<T> callback);

    <T> void productTagClick(final int productId,
                             DataApiCallback<T> callback);

    <T> void sharePost(final int postId,
                       DataApiCallback<T> callback);

    <T> void loginIM(String ticket,
                     DataApiCallback<T> callback);

    <T> void feedPosts(final int limit,
                       final int offset,
                       DataApiCallback<T> callback);

    <T> void uploadPoints(final String logDate,
                          final String eventType,
                          final List<CircleAgent> eventContent,
                          DataApiCallback<T> callback);

    <T> void searchAccounts(final String keyword,
                            final int page,
                            final int size,
                            final DataApiCallback<T> callback);

    <T> void searchAccounts(final String keyword,
                            final int page,
                            final DataApiCallback<T> callback);

    <T> void getProducts(final int brandId,
                         final int categoryId,
                         final int pageIndex,
                         final String q,
                         final DataApiCallback<T> callback);

    <T> void getProducts(final int categoryId,
                         final int pageIndex,
                         final String q,
                         final DataApiCallback<T> callback);

    <T> void postCollect(final int commentId,
                         DataApiCallback<T> callback);

    <T> void getPostsForProduct(final int productId,
                                final int page,
                                DataApiCallback<T> callback);

    <T> void getPostsForProduct(final String slug,
                                final int page,
                                DataApiCallback<T> callback);

    <T> void postLike(final int postId,
                      DataApiCallback<T> callback);

    <T> void postDelete(final int postId,
                        DataApiCallback<T> callback);

    <T> void postHide(final int postId,
                      DataApiCallback<T> callback);

    <T> void postLikes(final int postId,
                       final int page,
                       DataApiCallback<T> callback);

    <T> void postComments(final int postId,
                          final int page,
                          final int limit,
                          DataApiCallback<T> callback);

    <T> void postCommentsLike(final int commentId,
                              DataApiCallback<T> callback);

    <T> void postComments(final int id,
                          final int parentId,
                          final String content,
                          final String gif_id,
                          final String photo,
                          final boolean hide_name,
                          DataApiCallback<T> callback);

    <T> void postCommentsDelete(final int comment_id,
                                DataApiCallback<T> callback);

    <T> void postCommentsHide(final int comment_id,
                              DataApiCallback<T> callback);

    <T> void postReport(final int postId,
                        final String reason,
                        DataApiCallback<T> callback);

    <T> void commentReport(final int commentId,
                           final String reason,
                           DataApiCallback<T> callback);

    <T> void searchTop(final String q,
                       final int limit,
                       final int offset,
                       DataApiCallback<T> callback);

    <T> void searchHashTagsPosts(String tag,
                                 int offset,
                                 final DataApiCallback<T> callback);

    <T> void searchProducts(String q,
                            int page,
                            DataApiCallback<T> callback);

    <T> void postVisit(int postId,
                       final DataApiCallback<T> callback);

    <T> void downloadShareJson(int id,
                               final DataApiCallback<T> callback);

    <T> void convertIMVideo(VideoData videoData,
                            final DataApiCallback<T> callback);

    <T> void editProfile(String nickName,
                         String sign,
                         final String avatar,
                         final DataApiCallback<T> callback);

    <T> void postPosts(int offset,
                       DataApiCallback<T> callback);

    <T> void searchHashTags(String q, int offset, String order, DataApiCallback<T> callback);
    <T> void loadStoreBanner(DataApiCallback<T> callback);
    <T> void storeBannerClick(DataApiCallback<T> callback);
    <T> void loadPostTag(DataApiCallback<T> callback);
    <T> void accountProfile(String id, DataApiCallback<T> callback);
    <T> void accountPosts(final String id,
                          final int limit,
                          DataApiCallback<T> callback);
    <T> void getProductsDetails(final int productId, DataApiCallback<T> callback);
    <T> void accountHashtags(String id, String filter, DataApiCallback<T> callback);
    <T> void loadPostContent(String id, DataApiCallback<T> callback);
    <T> void accountFollow(String id, DataApiCallback<T> callback);
    <T> void productClick(int productId, DataApiCallback<T> callback);
    <T> void followHashTags(String hashTags, DataApiCallback<T> callback);
    <T> void accountCollectionPosts(String id, int limit, DataApiCallback<T> callback);
    <T> void accountBlock(String id, DataApiCallback<T> callback);
    <T> void accountFollowers(String id, String cursor, String limit, DataApiCallback<T> callback);
    <T> void accountFollowings(String id, String cursor, String limit,DataApiCallback<T> callback);
    <T> void accountDelete(DataApiCallback<T> callback);
    <T> void accountReport(String id, String reason, DataApiCallback<T> callback);
    <T> void accountLogout(DataApiCallback<T> callback);
    <T> void accountVote(int id, int optionId, DataApiCallback<T> callback);
    <T> void getCategoriesTree(DataApiCallback<T> callback);
    <T> void getCategories(final DataApiCallback<T> callback);
    <T> void commentHide(int id, DataApiCallback<T> callback);
    <T> void getCustomerSetting(final DataApiCallback<T> callback);
    <T> void accountStatistics(String id, final DataApiCallback<T> callback);
}
