// Stands in for the sdk's server (tc/app/sdk/...), the community half of LocalServer, the stand-in for the app's
// and the sdk's servers: customers, accounts, posts, comments, polls, follows, blocks, hashtags, search,
// notifications and the store, kept in memory and answered in the shapes of the sdk's beans (sdk/model/**).
package com.melmefen.xkchrome.stub;

import static com.melmefen.xkchrome.stub.LocalServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMServer;
import com.melmefen.xkchrome.stub.LocalServer.Fail;
import com.melmefen.xkchrome.stub.LocalServer.Raw;
import com.melmefen.xkchrome.stub.LocalServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Circle {
    private static final String P = "/tc/app/sdk/";
    private static final int PAGE = 10;
    /** The hashtag rule of the sdk's PostData and CommentData. */
    private static final String HASHTAG = "#([A-Za-z0-9_](?:(?:[A-Za-z0-9_]|(?:\\.(?!\\.))){0,28}(?:[A-Za-z0-9_]))?)";
    private static final Pattern TOKEN = Pattern.compile("(https?://\\S+)|([\\w.+-]+@[\\w-]+(?:\\.[\\w-]+)+)|" + HASHTAG + "|@");
    private static final Pattern URL_IN_TEXT = Pattern.compile("https?://\\S+");

    static final class Account {
        String id, thirdPartyId, name, avatar, email, bio, emUser, emToken;
        final Set<String> following = new LinkedHashSet<>(), followers = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
        final Set<Integer> tags = new LinkedHashSet<>();
        final List<String> reports = new ArrayList<>();
    }

    static final class Post {
        int id, downloads, shares, visits;
        Account author;
        String description, type;
        JsonArray contents, parse;
        JsonObject shareJson;
        boolean mute, endNoticed;
        long time;
        Long voteEnd;
        List<Option> options;
        final List<Integer> tagIds = new ArrayList<>();
        final Set<String> likers = new LinkedHashSet<>(), collectors = new LinkedHashSet<>(), hiddenBy = new HashSet<>();
        final List<String> reports = new ArrayList<>();
    }

    static final class Option {
        int id;
        String description, imageUrl, videoUrl;
        JsonArray parse;
        final Set<String> voters = new LinkedHashSet<>();
    }

    static final class Comment {
        int id, postId, parentId;
        Account author, at;
        String content, richUrl, richType;
        JsonArray parse;
        boolean mute, hidden;
        long time;
        final Set<String> likers = new LinkedHashSet<>();
        final List<String> reports = new ArrayList<>();
    }

    static final class Tag {
        int id;
        String name;
        final Set<String> followers = new LinkedHashSet<>();
    }

    static final class Note {
        int id, postId, commentId;
        Account to, from;
        String type, option, shareJsonName;
        long time;
        boolean read;
    }

    static final class Category {
        int id, parent;
        String name;
    }

    static final class Product {
        int id, category, price, clicks;
        String name, sku, image, desc = "", website;
        final List<JsonObject> variants = new ArrayList<>();
    }

    private final LocalServer server;
    String plan = "NONE", bannerUrl, destination;
    boolean im;
    int storeVisits;
    final List<JsonObject> points = new ArrayList<>();
    private int seq;
    private final Map<String, Account> accounts = new LinkedHashMap<>(), tokens = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Map<Integer, Tag> tags = new LinkedHashMap<>();
    private final Map<Integer, String> postTags = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();

    Circle(LocalServer server) {
        this.server = server;
    }

    void routes() {
        LocalServer s = server;
        s.on("POST", P + "v1/customer/login", q -> o("accessToken", UUID.randomUUID().toString(), "planType", plan,
                "sharePostUrl", server.base + "/share/posts", "imStatus", im));
        s.on("GET", P + "v1/customer/setting/?", q -> o("bannerUrl", bannerUrl, "productDetailPageDestination", destination));
        s.on("POST", P + "v1/customer/buried/points/add", this::addPoints);
        s.on("POST", P + "v2/account/login", this::accountLogin);
        s.on("POST", P + "v1/account/([^/]+)/easemob/login", this::imLogin);
        s.on("POST", P + "v1/account/logout", q -> {
            tokens.remove(String.valueOf(q.header("Authorization")));
            return null;
        });
        s.on("DELETE", P + "v1/account", this::deleteAccount);
        s.on("GET", P + "v1/account/notifications", this::notifications);
        s.on("GET", P + "v1/account/notifications/(\\d+)", this::notificationDetail);
        s.on("GET", P + "v1/account/notification/unreadnum", q -> {
            Account me = need(q);
            noticeEndedPolls();
            return count(notes, n -> n.to == me && !n.read);
        });
        s.on("GET", P + "v1/account/blocks", q -> {
            Account me = need(q);
            return json(after(accountsOf(me.blocked, true), a -> a.id, q.cursor("blockedAccountId"), PAGE), a -> o("accountId", a.id,
                    "accountName", a.name, "avatarUrl", a.avatar, "emUserName", a.emUser, "blockStatus", true));
        });
        s.on("POST", P + "v1/account/im/convert", this::convertVideo);
        s.on("GET", P + "v1/account/([^/]+)/profile", q -> profile(account(q.g(1)), me(q)));
        s.on("GET", P + "v2/account/([^/]+)/statistics", q -> {
            Account a = account(q.g(1));
            return o("postNum", count(posts.values(), p -> p.author == a), "followerNum", a.followers.size(), "followingNum", a.following.size());
        });
        s.on("GET", P + "v2/account/([^/]+)/followers", q -> follows(account(q.g(1)).followers, me(q), q.q("keyword"), q.cursor("followerId")));
        s.on("GET", P + "v2/account/([^/]+)/followings", q -> follows(account(q.g(1)).following, me(q), q.q("keyword"), q.cursor("followingId")));
        s.on("GET", P + "v1/account/([^/]+)/hashtags", q -> {
            Account a = account(q.g(1));
            List<Tag> list = new ArrayList<>();
            for (int id : a.tags) {
                list.add(tags.get(id));
            }
            Collections.reverse(list);
            Account me = me(q);
            return json(after(list, t -> String.valueOf(t.id), q.cursor("hashtagId"), PAGE), t -> tag(t, me));
        });
        s.on("GET", P + "v2/account/([^/]+)/posts", q -> {
            Account a = account(q.g(1));
            return json(byId(newest(p -> p.author == a && visible(p, me(q))), p -> p.id, q.cursor("postId"), true), this::simple);
        });
        s.on("GET", P + "v2/account/([^/]+)/collection/posts", q -> {
            Account a = account(q.g(1));
            return json(byId(newest(p -> p.collectors.contains(a.id) && visible(p, me(q))), p -> p.id, q.cursor("postId"), true), this::simple);
        });
        s.on("POST", P + "v1/account/([^/]+)/follow", this::follow);
        s.on("POST", P + "v1/account/([^/]+)/block", this::block);
        s.on("POST", P + "v1/account/([^/]+)/report", q -> report(account(q.g(1)).reports, need(q), q.s("reason")));

        s.on("GET", P + "v2/feed/posts", q -> {
            Account me = me(q);
            int tag = q.qi("postTagId", 0);
            return json(byId(newest(p -> visible(p, me) && (tag == 0 || p.tagIds.contains(tag))), p -> p.id, q.cursor("postId"), true),
                    p -> post(p, me));
        });
        s.on("GET", P + "v1/post/tags", q -> json(new ArrayList<>(postTags.keySet()), id -> o("tagId", id, "tagName", postTags.get(id))));
        s.on("POST", P + "v1/post/analyze", q -> analyze(q.s("description")), false);
        s.on("POST", P + "v1/post/share", this::share);
        s.on("GET", P + "v1/post/posts/(\\d+)", q -> post(post(q.gi(1)), me(q)));
        s.on("DELETE", P + "v1/post/posts/(\\d+)", q -> {
            Post p = post(q.gi(1));
            if (p.author != need(q)) {
                throw new Fail("000403", "Only the author can delete this post.");
            }
            removePost(p);
            return null;
        });
        s.on("POST", P + "v1/post/posts/(\\d+)/like", this::likePost);
        s.on("POST", P + "v1/post/posts/(\\d+)/collect", q -> toggle(post(q.gi(1)).collectors, need(q).id));
        s.on("POST", P + "v1/post/posts/(\\d+)/hide", q -> post(q.gi(1)).hiddenBy.add(need(q).id));
        s.on("POST", P + "v1/post/posts/(\\d+)/visit", q -> ++post(q.gi(1)).visits);
        s.on("POST", P + "v1/post/posts/(\\d+)/report", q -> report(post(q.gi(1)).reports, need(q), q.s("reportNote")));
        s.on("POST", P + "v1/post/posts/(\\d+)/json", this::downloadJson);
        s.on("POST", P + "v1/post/posts/(\\d+)/share", q -> ++post(q.gi(1)).shares);
        s.on("POST", P + "v1/post/posts/(\\d+)/vote/(\\d+)", this::vote);
        s.on("GET", P + "v1/post/likers", q -> {
            Account me = me(q);
            List<Account> likers = accountsOf(post(q.qi("postId", 0)).likers, true);
            return json(page(likers, q.qi("pageNo", 1), q.qi("pageSize", PAGE)), a -> o("accountId", a.id, "accountName", a.name,
                    "avatarUrl", a.avatar, "followStatus", me != null && me.following.contains(a.id)));
        });
        s.on("POST", P + "v1/post/(\\d+)/click", q -> products.containsKey(q.gi(1)) ? ++products.get(q.gi(1)).clicks : null);

        s.on("GET", P + "v1/post/comments", this::listComments);
        s.on("POST", P + "v1/post/comments/(\\d+)", this::addComment);
        s.on("POST", P + "v1/post/comments/(\\d+)/like", this::likeComment);
        s.on("PUT", P + "v1/post/comments/(\\d+)/hide", q -> {
            Comment c = comment(q.gi(1));
            if (posts.get(c.postId).author != need(q)) {
                throw new Fail("000403", "Only the author of the post can hide comments.");
            }
            c.hidden = !c.hidden;
            return c.hidden;
        });
        s.on("PUT", P + "v1/post/comments/(\\d+)/report", q -> report(comment(q.gi(1)).reports, need(q), q.s("reportNote")));
        s.on("DELETE", P + "v1/post/comments/(\\d+)", q -> {
            Comment c = comment(q.gi(1));
            Account me = need(q);
            if (c.author != me && posts.get(c.postId).author != me) {
                throw new Fail("000403", "Only the author of the comment or of the post can delete it.");
            }
            removeComment(c);
            return null;
        });

        s.on("GET", P + "v2/search/top", this::searchTop);
        s.on("GET", P + "v2/search/accounts", q -> {
            Account me = me(q);
            return json(page(findAccounts(q.q("keyword")), q.qi("pageNo", 1), q.qi("pageSize", PAGE)), a -> o("accountId", a.id,
                    "accountName", a.name, "avatarUrl", a.avatar, "blockStatus", me != null && me.blocked.contains(a.id)));
        });
        s.on("GET", P + "v1/search/at/accounts", this::searchMentions);
        s.on("GET", P + "v2/search/hashtags", q -> {
            Account me = me(q);
            List<Tag> found = findTags(q.q("keyword"));
            String cursor = q.cursor("hashtagId");
            return json(cursor.isEmpty() ? page(found, q.qi("pageNo", 1), q.qi("pageSize", PAGE))
                    : after(found, t -> String.valueOf(t.id), cursor, q.qi("pageSize", PAGE)), t -> tag(t, me));
        });
        s.on("GET", P + "v1/search/hashtags/(\\d+)/posts", q -> {
            Tag t = tag(q.gi(1));
            Account me = me(q);
            return json(byId(newest(p -> visible(p, me) && hasTag(p, t)), p -> p.id, q.cursor("postId"), true), this::simple);
        });
        s.on("POST", P + "v1/search/hashtags/(\\d+)/follow", q -> {
            Tag t = tag(q.gi(1));
            Account me = need(q);
            boolean on = toggle(t.followers, me.id);
            if (on) {
                me.tags.add(t.id);
            } else {
                me.tags.remove(t.id);
            }
            return on;
        });
        s.on("GET", P + "v1/search/tag/products", q -> json(after(findProducts(0, q.q("keyword")), p -> String.valueOf(p.id),
                q.cursor("productId"), PAGE), this::product));

        s.on("GET", P + "v1/store/categories", q -> categoryList(false));
        s.on("GET", P + "v1/store/categories/tree", q -> categoryList(true));
        s.on("GET", P + "v1/store/categories/(\\d+)/products", q -> json(page(findProducts(q.gi(1), q.q("keyword")),
                q.qi("pageNo", 1), q.qi("pageSize", PAGE)), this::product));
        s.on("GET", P + "v1/store/products/(\\d+)", q -> product(product(q.gi(1))));
        s.on("GET", P + "v2/store/products/(\\d+)/posts", q -> productPosts(product(q.gi(1)), q));
        s.on("GET", P + "v1/store/products/sku/([^/]+)/posts", q -> {
            for (Product p : products.values()) {
                if (p.sku.equals(q.g(1))) {
                    return productPosts(p, q);
                }
            }
            throw new Fail("000404", "Product not found.");
        });
        s.on("POST", P + "v1/store/products/(\\d+)/click", q -> ++product(q.gi(1)).clicks);
        s.on("GET", P + "v1/store/banner", q -> bannerUrl);
        s.on("POST", P + "v1/store/visit", q -> ++storeVisits);
        s.on("GET", "/share/posts/(\\d+)", this::sharePage);
    }

    // ---- lookups ----

    private int next() {
        return ++seq;
    }

    private Account me(Req q) {
        String token = q.header("Authorization");
        return token == null ? null : tokens.get(token);
    }

    private Account need(Req q) throws Fail {
        Account me = me(q);
        if (me == null) {
            throw new Fail("000403", "Login expired. Please sign in again.");
        }
        return me;
    }

    private Account account(String id) throws Fail {
        Account a = accounts.get(id);
        if (a == null) {
            throw new Fail("000404", "Account not found.");
        }
        return a;
    }

    private Post post(int id) throws Fail {
        Post p = posts.get(id);
        if (p == null) {
            throw new Fail("000404", "This post has been deleted.");
        }
        return p;
    }

    private Comment comment(int id) throws Fail {
        Comment c = comments.get(id);
        if (c == null) {
            throw new Fail("000404", "This comment has been deleted.");
        }
        return c;
    }

    private Tag tag(int id) throws Fail {
        Tag t = tags.get(id);
        if (t == null) {
            throw new Fail("000404", "Hashtag not found.");
        }
        return t;
    }

    private Product product(int id) throws Fail {
        Product p = products.get(id);
        if (p == null) {
            throw new Fail("000404", "Product not found.");
        }
        return p;
    }

    private List<Account> accountsOf(Set<String> ids, boolean newestFirst) {
        List<Account> list = new ArrayList<>();
        for (String id : ids) {
            if (accounts.containsKey(id)) {
                list.add(accounts.get(id));
            }
        }
        if (newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    private boolean visible(Post p, Account me) {
        return me == null || !(p.hiddenBy.contains(me.id) || me.blocked.contains(p.author.id) || p.author.blocked.contains(me.id));
    }

    private List<Post> newest(Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (filter.test(p)) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** A page of 10 after the cursor id: older ids when the list is newest first, newer ones otherwise. */
    private static <T> List<T> byId(List<T> list, ToIntFunction<T> id, String cursor, boolean newestFirst) {
        int from = cursor.isEmpty() ? (newestFirst ? Integer.MAX_VALUE : Integer.MIN_VALUE) : Integer.parseInt(cursor);
        List<T> out = new ArrayList<>();
        for (T t : list) {
            int i = id.applyAsInt(t);
            if ((newestFirst ? i < from : i > from) && out.size() < PAGE) {
                out.add(t);
            }
        }
        return out;
    }

    private static Object report(List<String> reports, Account by, String note) {
        reports.add(by.id + ": " + note);
        return null;
    }

    private static String host(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** The items after the one whose id is the cursor (from the start when it is empty). */
    private static <T> List<T> after(List<T> list, Function<T, String> id, String cursor, int size) {
        int from = 0;
        if (!cursor.isEmpty()) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (id.apply(list.get(i)).equals(cursor)) {
                    from = i + 1;
                }
            }
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        int from = Math.min(list.size(), Math.max(0, (pageNo - 1) * pageSize));
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private static <T> JsonArray json(List<T> list, Function<T, JsonObject> render) {
        JsonArray out = new JsonArray();
        for (T t : list) {
            out.add(render.apply(t));
        }
        return out;
    }

    private static <T> int count(Iterable<T> items, Predicate<T> filter) {
        int n = 0;
        for (T t : items) {
            n += filter.test(t) ? 1 : 0;
        }
        return n;
    }

    /** Adds or removes id; true when it is in the set afterwards. */
    private static boolean toggle(Set<String> set, String id) {
        return set.remove(id) ? false : set.add(id);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String plain(String url) {
        return url == null ? null : url.split("\\?")[0];
    }

    // ---- text: the description parsed into TEXT, USER, HASHTAG, LINK(_VIDEO) and EMAIL pieces ----

    private JsonArray parse(String text, JsonObject link) {
        JsonArray out = new JsonArray();
        if (text == null) {
            return out;
        }
        StringBuilder plainText = new StringBuilder();
        Matcher m = TOKEN.matcher(text);
        int at = 0;
        while (m.find(at)) {
            plainText.append(text, at, m.start());
            at = m.end();
            JsonObject piece = null;
            if (m.group(1) != null) {
                String url = m.group(1);
                boolean given = link != null && url.equals(str(link, "contentValue"));
                piece = o("contentValue", url, "contentType", given ? str(link, "contentType") : "LINK", "dataId", given ? str(link, "dataId") : null,
                        "extraFields", given && str(link, "extraFields") != null ? str(link, "extraFields")
                                : o("originalUrl", url, "provider_display", host(url)).toString());
            } else if (m.group(2) != null) {
                piece = o("contentValue", m.group(2), "contentType", "EMAIL", "dataId", m.group(2));
            } else if (m.group(3) != null) {
                piece = o("contentValue", m.group(), "contentType", "HASHTAG", "dataId", String.valueOf(tagNamed(m.group(3)).id));
            } else {
                Account named = null;
                for (Account a : accounts.values()) {
                    if (a.name != null && !a.name.isEmpty() && text.startsWith(a.name, at) && (named == null || a.name.length() > named.name.length())) {
                        named = a;
                    }
                }
                if (named != null) {
                    at += named.name.length();
                    piece = o("contentValue", "@" + named.name, "contentType", "USER", "dataId", named.id);
                } else {
                    plainText.append('@');
                }
            }
            if (piece != null) {
                flush(out, plainText);
                out.add(piece);
            }
        }
        plainText.append(text.substring(at));
        flush(out, plainText);
        return out;
    }

    private static void flush(JsonArray out, StringBuilder text) {
        if (text.length() > 0) {
            out.add(o("contentValue", text.toString(), "contentType", "TEXT"));
            text.setLength(0);
        }
    }

    private Tag tagNamed(String name) {
        for (Tag t : tags.values()) {
            if (t.name.equalsIgnoreCase(name)) {
                return t;
            }
        }
        Tag t = new Tag();
        t.id = next();
        t.name = name;
        tags.put(t.id, t);
        return t;
    }

    private static boolean hasTag(Post p, Tag t) {
        return pieces(p.parse, "HASHTAG").contains(String.valueOf(t.id));
    }

    private static List<String> pieces(JsonArray parse, String type) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : parse) {
            if (type.equals(str(e.getAsJsonObject(), "contentType"))) {
                ids.add(str(e.getAsJsonObject(), "dataId"));
            }
        }
        return ids;
    }

    /** Link preview: the first URL of the text, with the page's title, description and image when it can be read. */
    private Object analyze(String description) {
        Matcher m = URL_IN_TEXT.matcher(description == null ? "" : description);
        if (!m.find()) {
            return null;
        }
        String url = m.group(), host = host(url);
        boolean video = host != null && host.matches("(?i)(www\\.|m\\.)?(youtube\\.com|youtu\\.be|vimeo\\.com)");
        JsonObject extra = o("originalUrl", url, "provider_display", host);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; page.size() < 262144 && (n = in.read(buf)) > 0; ) {
                    page.write(buf, 0, n);
                }
                String html = new String(page.toByteArray(), StandardCharsets.UTF_8);
                extra.addProperty("title", meta(html, "og:title", "<title[^>]*>([^<]*)</title>"));
                extra.addProperty("description", meta(html, "og:description", "<meta\\s+name=\"description\"\\s+content=\"([^\"]*)\""));
                extra.addProperty("imageUrl", meta(html, "og:image", null));
            }
        } catch (IOException | RuntimeException ignored) {
            // The page could not be read: the preview keeps the URL and host alone.
        }
        return o("contentValue", url, "contentType", video ? "LINK_VIDEO" : "LINK", "dataId", null, "extraFields", extra.toString());
    }

    private static String meta(String html, String property, String fallback) {
        Matcher m = Pattern.compile("(?i)<meta\\s+property=\"" + property + "\"\\s+content=\"([^\"]*)\"").matcher(html);
        if (m.find()) {
            return m.group(1).trim();
        }
        if (fallback != null && (m = Pattern.compile("(?i)" + fallback).matcher(html)).find()) {
            return m.group(1).trim();
        }
        return null;
    }

    // ---- renders ----

    private JsonObject user(Account a, Account me) {
        JsonObject j = o("accountId", a.id, "thirdPartyId", a.thirdPartyId, "accountName", a.name, "avatarUrl", a.avatar, "bio", a.bio,
                "followStatus", me != null && me.following.contains(a.id), "followedStatus", me != null && a.following.contains(me.id),
                "blockStatus", me != null && me.blocked.contains(a.id), "postNum", count(posts.values(), p -> p.author == a),
                "followerNum", a.followers.size(), "followingNum", a.following.size(), "officialState", false,
                "accountTags", new JsonArray(), "emUserName", a.emUser);
        if (a == me) {
            j.addProperty("accountEmail", a.email);
        }
        return j;
    }

    private JsonObject profile(Account a, Account me) {
        JsonObject j = user(a, me);
        j.remove("thirdPartyId");
        return j;
    }

    private JsonObject identity(Account a, String token) {
        return o("accountId", a.id, "accessToken", token, "emUserName", a.emUser, "emUserToken", a.emToken);
    }

    private JsonObject tag(Tag t, Account me) {
        List<Post> tagged = newest(p -> hasTag(p, t));
        String logo = tagged.isEmpty() ? null : str(simple(tagged.get(0)), "defaultImageUrl");
        return o("hashtagId", String.valueOf(t.id), "hashtag", t.name, "logoUrl", logo,
                "postNum", count(posts.values(), p -> hasTag(p, t)), "followStatus", me != null && t.followers.contains(me.id));
    }

    private JsonObject post(Post p, Account me) {
        List<String> likedBy = new ArrayList<>();
        for (Account a : accountsOf(p.likers, false)) {
            if (me != null && me.following.contains(a.id)) {
                likedBy.add(a.name);
            }
        }
        JsonArray friends = new JsonArray();
        for (Comment c : threadOf(p, 0, me)) {
            if (me != null && friends.size() < 2 && (c.author == me || me.following.contains(c.author.id))) {
                friends.add(comment(c, me));
            }
        }
        JsonArray contents = new JsonArray();
        int productId = 0;
        for (JsonElement e : p.contents) {
            JsonObject c = e.getAsJsonObject();
            JsonArray productTags = new JsonArray();
            for (JsonElement t : c.getAsJsonArray("tags")) {
                JsonObject tag = t.getAsJsonObject();
                Product pr = products.get(tag.get("productId").getAsInt());
                productId = productId == 0 ? tag.get("productId").getAsInt() : productId;
                productTags.add(o("productId", tag.get("productId"), "abscissaValue", tag.get("abscissaValue"), "ordinateValue", tag.get("ordinateValue"),
                        "defaultImageUrl", pr == null ? tag.get("productImage") : pr.image, "productName", pr == null ? null : pr.name,
                        "productSku", pr == null ? null : pr.sku, "defaultPrice", pr == null ? 0 : pr.price,
                        "minPrice", pr == null ? 0 : minMax(pr)[0], "maxPrice", pr == null ? 0 : minMax(pr)[1]));
            }
            contents.add(o("imageUrl", c.get("imageUrl"), "thumbnailUrl", plain(str(c, "imageUrl")), "videoUrl", c.get("videoUrl"),
                    "videoDuration", c.get("videoDuration"), "defaultStatus", contents.size() == 0, "tags", productTags));
        }
        JsonObject j = o("postId", p.id, "productId", productId, "description", p.description, "descParseData", p.parse,
                "postMaster", p.author == me, "account", user(p.author, me), "postContentType", p.type, "postContents", contents,
                "muteStatus", p.mute, "collectionStatus", me != null && p.collectors.contains(me.id), "likedStatus", me != null && p.likers.contains(me.id),
                "likedNum", p.likers.size(), "commentNum", count(comments.values(), c -> c.postId == p.id), "createTime", p.time,
                "likedPostFollowingNames", likedBy, "friendComments", friends,
                "reportable", p.author != me && (me == null || count(p.reports, r -> r.startsWith(me.id + ": ")) == 0), "visitNum", p.visits,
                "postTags", json(p.tagIds, id -> o("tagId", id, "tagName", postTags.get(id))), "vote", vote(p, me));
        if (p.shareJson != null) {
            JsonObject share = p.shareJson.deepCopy();
            share.addProperty("downloadNumber", p.downloads);
            j.add("shareJson", share);
        }
        return j;
    }

    private JsonObject vote(Post p, Account me) {
        if (p.options == null) {
            return null;
        }
        int total = 0, mine = 0;
        for (Option op : p.options) {
            total += op.voters.size();
            mine = me != null && op.voters.contains(me.id) ? op.id : mine;
        }
        JsonArray options = new JsonArray();
        for (Option op : p.options) {
            options.add(o("optionId", op.id, "description", op.description, "imageUrl", op.imageUrl, "videoUrl", op.videoUrl,
                    "voteNum", op.voters.size(), "voteRate", total == 0 ? 0 : Math.round(100f * op.voters.size() / total), "descParseData", op.parse));
        }
        return o("votingEndTimestamp", p.voteEnd, "voteOptionId", mine, "options", options,
                "remainingSeconds", p.voteEnd == null ? 0 : Math.max(0, (p.voteEnd - System.currentTimeMillis()) / 1000f),
                "votingEndTime", p.voteEnd == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.voteEnd)));
    }

    private JsonObject simple(Post p) {
        JsonObject first = p.contents.size() > 0 ? p.contents.get(0).getAsJsonObject() : null;
        String image = first != null ? str(first, "imageUrl") : p.options != null && !p.options.isEmpty() ? p.options.get(0).imageUrl : null;
        return o("postId", p.id, "postContentType", p.type, "defaultImageUrl", image, "thumbnailUrl", plain(image),
                "videoDuration", str(first, "videoDuration"), "multipleStatus", p.contents.size() > 1, "visitNum", p.visits,
                "description", p.description, "videoUrl", str(first, "videoUrl"));
    }

    private JsonObject comment(Comment c, Account me) {
        return o("commentId", c.id, "accountId", c.author.id, "accountName", c.author.name, "accountAvatarUrl", c.author.avatar,
                "atAccountId", c.at == null ? null : c.at.id, "atAccountName", c.at == null ? null : c.at.name,
                "atAccountAvatarUrl", c.at == null ? null : c.at.avatar, "commentContent", c.content, "contentParseData", c.parse,
                "richMideaUrl", c.richUrl, "richMideaType", c.richType, "muteStatus", c.mute, "likedStatus", me != null && c.likers.contains(me.id),
                "owner", c.author == me, "commentStatus", c.hidden ? "HIDDEN" : "NORMAL", "likedNum", c.likers.size(),
                "subCommentNum", count(comments.values(), r -> r.parentId == c.id), "createTime", c.time, "officialState", false,
                "accountTags", new JsonArray(), "adminHide", false);
    }

    private JsonObject note(Note n) {
        Post p = posts.get(n.postId);
        Comment c = comments.get(n.commentId);
        return o("notificationId", n.id, "notificationType", n.type, "notificationTime", n.time, "accountId", n.from.id,
                "accountName", n.from.name, "avatarUrl", n.from.avatar, "accountTags", new JsonArray(),
                "followStatus", n.to.following.contains(n.from.id), "postId", n.postId, "postContentType", p == null ? null : p.type,
                "defaultImageUrl", p == null ? null : str(simple(p), "defaultImageUrl"), "commentId", n.commentId,
                "commentContent", c == null ? null : c.content, "richMideaType", c == null ? null : c.richType,
                "richMideaUrl", c == null ? null : c.richUrl, "optionDescription", n.option, "shareJsonName", n.shareJsonName);
    }

    // ---- customer and accounts ----

    private Object addPoints(Req q) {
        JsonArray list = q.body.getAsJsonArray("buriedPoints");
        for (JsonElement e : list == null ? new JsonArray() : list) {
            JsonObject point = e.getAsJsonObject().deepCopy();
            point.addProperty("deviceToken", q.s("deviceToken"));
            point.addProperty("deviceType", q.s("deviceType"));
            points.add(point);
        }
        return null;
    }

    private Object accountLogin(Req q) throws Fail {
        String thirdPartyId = q.s("thirdPartyId");
        if (thirdPartyId == null || thirdPartyId.isEmpty()) {
            throw new Fail("000400", "thirdPartyId is required.");
        }
        Account a = null;
        for (Account each : accounts.values()) {
            a = thirdPartyId.equals(each.thirdPartyId) ? each : a;
        }
        if (a == null) {
            a = new Account();
            a.id = String.valueOf(next());
            a.thirdPartyId = thirdPartyId;
            accounts.put(a.id, a);
        }
        a.email = q.s("accountEmail") == null || q.s("accountEmail").isEmpty() ? a.email : q.s("accountEmail");
        update(a, q.s("accountName"), q.s("avatarUrl"), q.s("bio"));
        if (im && a.emUser == null) {
            // With IM on, an account has its IM identity from the start: the profile carries it.
            a.emUser = "tc" + a.id;
            a.emToken = UUID.randomUUID().toString();
        }
        publishIm(a);
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        return identity(a, token);
    }

    private static void update(Account a, String name, String avatar, String bio) {
        a.name = name == null || name.isEmpty() ? a.name : name;
        a.avatar = avatar == null || avatar.isEmpty() ? a.avatar : avatar;
        a.bio = bio == null ? a.bio : bio;
    }

    /** The app's profile edit (PUT v1/app/users/{id}) also renames the account made for that user. */
    void syncProfile(String thirdPartyId, String name, String avatar, String bio) {
        for (Account a : accounts.values()) {
            if (thirdPartyId.equals(a.thirdPartyId)) {
                update(a, name, avatar, bio);
                publishIm(a);
            }
        }
    }

    /**
     * The account's IM profile in the IM service's user-info store, as the IM users' names and
     * avatars are read there: its name, avatar, and an ext with its officialState, accountId and
     * tags.
     */
    private static void publishIm(Account a) {
        if (a.emUser != null) {
            EMServer.publishUserInfo(a.emUser, a.name, a.avatar,
                    o("officialState", false, "accountId", a.id, "tags", new JsonArray()).toString());
        }
    }

    private Object imLogin(Req q) throws Fail {
        Account me = need(q);
        if (!me.id.equals(q.g(1))) {
            throw new Fail("000403", "This is not your account.");
        }
        if (!im) {
            throw new Fail("000501", "IM is not enabled for this customer.");
        }
        if (me.emUser == null) {
            me.emUser = "tc" + me.id;
            me.emToken = UUID.randomUUID().toString();
            publishIm(me);
        }
        return identity(me, q.header("Authorization"));
    }

    private Object deleteAccount(Req q) throws Fail {
        Account me = need(q);
        for (Post p : new ArrayList<>(posts.values())) {
            if (p.author == me) {
                removePost(p);
            }
        }
        for (Comment c : new ArrayList<>(comments.values())) {
            if (c.author == me && comments.containsKey(c.id)) {
                removeComment(c);
            }
        }
        for (Account a : accounts.values()) {
            a.followers.remove(me.id);
            a.following.remove(me.id);
            a.blocked.remove(me.id);
        }
        for (Post p : posts.values()) {
            p.likers.remove(me.id);
            p.collectors.remove(me.id);
            if (p.options != null) {
                for (Option op : p.options) {
                    op.voters.remove(me.id);
                }
            }
        }
        for (Comment c : comments.values()) {
            c.likers.remove(me.id);
            c.at = c.at == me ? null : c.at;
        }
        for (Tag t : tags.values()) {
            t.followers.remove(me.id);
        }
        notes.removeIf(n -> n.to == me || n.from == me);
        tokens.values().removeIf(a -> a == me);
        accounts.remove(me.id);
        return null;
    }

    private Object follows(Set<String> ids, Account me, String keyword, String cursor) {
        List<Account> list = new ArrayList<>();
        for (Account a : accountsOf(ids, true)) {
            if (String.valueOf(a.name).toLowerCase().contains(keyword.toLowerCase())) {
                list.add(a);
            }
        }
        return json(after(list, a -> a.id, cursor, PAGE), a -> o("accountId", a.id, "accountName", a.name, "avatarUrl", a.avatar,
                "followStatus", me != null && me.following.contains(a.id), "hashTag", false));
    }

    private Object follow(Req q) throws Fail {
        Account me = need(q), a = account(q.g(1));
        if (a == me) {
            throw new Fail("000400", "You cannot follow yourself.");
        }
        if (me.following.remove(a.id)) {
            a.followers.remove(me.id);
            return false;
        }
        if (me.blocked.contains(a.id) || a.blocked.contains(me.id)) {
            throw new Fail("000409", "You cannot follow this account.");
        }
        me.following.add(a.id);
        a.followers.add(me.id);
        notify(a, me, "FOLLOW", 0, 0, null);
        return true;
    }

    private Object block(Req q) throws Fail {
        Account me = need(q), a = account(q.g(1));
        if (a == me) {
            throw new Fail("000400", "You cannot block yourself.");
        }
        if (me.blocked.remove(a.id)) {
            return false;
        }
        me.blocked.add(a.id);
        return true;
    }

    // ---- notifications ----

    private void notify(Account to, Account from, String type, int postId, int commentId, String option) {
        if (to == null || to == from) {
            return;
        }
        Note n = new Note();
        n.id = next();
        n.to = to;
        n.from = from;
        n.type = type;
        n.postId = postId;
        n.commentId = commentId;
        n.option = option;
        n.time = System.currentTimeMillis();
        Post p = posts.get(postId);
        n.shareJsonName = p == null ? null : str(p.shareJson, "name");
        notes.add(n);
    }

    /** A poll whose end time has passed tells its author and its voters, once. */
    private void noticeEndedPolls() {
        for (Post p : posts.values()) {
            if (p.voteEnd != null && !p.endNoticed && p.voteEnd <= System.currentTimeMillis()) {
                p.endNoticed = true;
                Set<Account> told = new LinkedHashSet<>(Collections.singleton(p.author));
                for (Option op : p.options) {
                    told.addAll(accountsOf(op.voters, false));
                }
                for (Account a : told) {
                    Note n = new Note();
                    n.id = next();
                    n.to = a;
                    n.from = p.author;
                    n.type = "POLL_ENDED";
                    n.postId = p.id;
                    n.time = System.currentTimeMillis();
                    notes.add(n);
                }
            }
        }
    }

    /** Newest first; listing the UNREAD ones marks them read. */
    private Object notifications(Req q) throws Fail {
        Account me = need(q);
        noticeEndedPolls();
        boolean read = "READ".equals(q.q("notificationStatus"));
        List<Note> list = new ArrayList<>();
        for (Note n : notes) {
            if (n.to == me && n.read == read) {
                list.add(0, n);
            }
        }
        List<Note> shown = byId(list, n -> n.id, q.cursor("notificationId"), true);
        JsonArray out = json(shown, this::note);
        for (Note n : shown) {
            n.read = true;
        }
        return out;
    }

    private Object notificationDetail(Req q) throws Fail {
        Account me = need(q);
        for (Note n : notes) {
            if (n.id == q.gi(1) && n.to == me) {
                n.read = true;
                Post p = post(n.postId);
                Comment c = comments.get(n.commentId);
                return o("post", o("postId", p.id, "description", p.description, "defaultImageUrl", str(simple(p), "defaultImageUrl"),
                        "postMaster", p.author == me), "comment", c == null ? null : comment(c, me));
            }
        }
        throw new Fail("000404", "Notification not found.");
    }

    /** The app API's notifications of a user (v1 users/{id}/notifications), from the account made for that user. */
    JsonArray appNotifications(String thirdPartyId, boolean read, int pageNo, int pageSize) {
        noticeEndedPolls();
        List<Note> list = new ArrayList<>();
        for (Note n : notes) {
            if (thirdPartyId.equals(n.to.thirdPartyId) && n.read == read) {
                list.add(0, n);
            }
        }
        return json(page(list, pageNo, pageSize), this::note);
    }

    /** The posts of the account made for an app user, newest first (v2 users/{id}/posts/new). */
    JsonArray appPosts(String thirdPartyId, int pageNo, int pageSize) {
        return json(page(newest(p -> thirdPartyId.equals(p.author.thirdPartyId)), pageNo, pageSize), this::simple);
    }

    private Object convertVideo(Req q) throws Fail {
        need(q);
        String url = plain(q.s("videoUrl"));
        if (url == null || (url.startsWith(server.base) && !server.hasFile(url.substring(server.base.length())))) {
            throw new Fail("000404", "The video was not found.");
        }
        return url.startsWith(server.base) ? server.base + server.convert(url.substring(server.base.length())) : url;
    }

    // ---- posts ----

    private Object share(Req q) throws Fail {
        Account me = need(q);
        JsonObject b = q.body;
        Post p = new Post();
        p.author = me;
        p.description = q.s("description");
        p.contents = new JsonArray();
        boolean video = false;
        for (JsonElement e : b.has("postContents") ? b.getAsJsonArray("postContents") : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonArray productTags = c.has("tags") ? c.getAsJsonArray("tags") : new JsonArray();
            p.contents.add(o("imageUrl", c.get("imageUrl"), "videoUrl", c.get("videoUrl"), "videoDuration", c.get("videoDuration"), "tags", productTags));
            video |= str(c, "videoUrl") != null;
        }
        JsonObject vote = b.has("vote") && b.get("vote").isJsonObject() ? b.getAsJsonObject("vote") : null;
        if (vote != null && vote.has("voteOptions") && vote.getAsJsonArray("voteOptions").size() > 0) {
            p.voteEnd = vote.has("votingEndTimestamp") ? vote.get("votingEndTimestamp").getAsLong() : null;
            p.options = new ArrayList<>();
            for (JsonElement e : vote.getAsJsonArray("voteOptions")) {
                Option op = new Option();
                op.id = next();
                op.description = str(e.getAsJsonObject(), "description");
                op.imageUrl = str(e.getAsJsonObject(), "imageUrl");
                op.videoUrl = str(e.getAsJsonObject(), "videoUrl");
                op.parse = parse(op.description, null);
                p.options.add(op);
            }
        }
        if ((p.description == null || p.description.trim().isEmpty()) && p.contents.size() == 0 && p.options == null) {
            throw new Fail("000400", "A post needs text, a photo, a video or a poll.");
        }
        p.type = p.options != null ? "VOTE" : video ? "VIDEO" : p.contents.size() > 0 ? "IMAGE" : "TEXT";
        p.mute = b.has("muteStatus") && b.get("muteStatus").getAsBoolean();
        p.shareJson = b.has("shareJson") && b.get("shareJson").isJsonObject() ? b.getAsJsonObject("shareJson") : null;
        for (JsonElement e : b.has("postTagIds") ? b.getAsJsonArray("postTagIds") : new JsonArray()) {
            if (postTags.containsKey(e.getAsInt())) {
                p.tagIds.add(e.getAsInt());
            }
        }
        p.parse = parse(p.description, b.has("descParseData") && b.get("descParseData").isJsonObject() ? b.getAsJsonObject("descParseData") : null);
        p.id = next();
        p.time = System.currentTimeMillis();
        posts.put(p.id, p);
        for (String id : pieces(p.parse, "USER")) {
            notify(accounts.get(id), me, "POST_MENTION", p.id, 0, null);
        }
        return post(p, me);
    }

    private void removePost(Post p) {
        posts.remove(p.id);
        comments.values().removeIf(c -> c.postId == p.id);
        notes.removeIf(n -> n.postId == p.id);
    }

    private Object likePost(Req q) throws Fail {
        Post p = post(q.gi(1));
        Account me = need(q);
        boolean liked = toggle(p.likers, me.id);
        if (liked) {
            notify(p.author, me, "LIKE_POST", p.id, 0, null);
        }
        return liked;
    }

    private Object downloadJson(Req q) throws Fail {
        Post p = post(q.gi(1));
        if (p.shareJson == null) {
            throw new Fail("000404", "This post has nothing to download.");
        }
        p.downloads++;
        Account me = me(q);
        if (me != null) {
            notify(p.author, me, "DOWNLOAD_JSON", p.id, 0, null);
        }
        return p.downloads;
    }

    private Object vote(Req q) throws Fail {
        Post p = post(q.gi(1));
        Account me = need(q);
        if (p.options == null) {
            throw new Fail("000404", "This post has no poll.");
        }
        if (p.voteEnd != null && p.voteEnd <= System.currentTimeMillis()) {
            throw new Fail("000410", "This poll has ended.");
        }
        Option chosen = null;
        for (Option op : p.options) {
            if (op.voters.contains(me.id)) {
                throw new Fail("000409", "You have already voted.");
            }
            chosen = op.id == q.gi(2) ? op : chosen;
        }
        if (chosen == null) {
            throw new Fail("000404", "No such option.");
        }
        chosen.voters.add(me.id);
        notify(p.author, me, "VOTE", p.id, 0, chosen.description);
        return post(p, me);
    }

    private Object sharePage(Req q) throws Fail {
        Post p = post(q.gi(1));
        String text = (p.author.name + ": " + (p.description == null ? "" : p.description))
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new Raw(200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- comments ----

    /** The top-level comments of a post (parent 0, newest first) or the replies to one comment (oldest first). */
    private List<Comment> threadOf(Post p, int parent, Account me) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            boolean seen = !c.hidden || c.author == me || p.author == me;
            if (c.postId == p.id && c.parentId == parent && seen && (me == null || !me.blocked.contains(c.author.id))) {
                list.add(c);
            }
        }
        if (parent == 0) {
            Collections.reverse(list);
        }
        return list;
    }

    private Object listComments(Req q) throws Fail {
        Post p = post(q.qi("postId", 0));
        Account me = me(q);
        int parent = q.qi("postCommentId", 0);
        List<Comment> thread = byId(threadOf(p, parent, me), c -> c.id, q.cursor("lastCommentId"), parent == 0);
        return o("postMaster", p.author == me, "comments", json(thread, c -> comment(c, me)));
    }

    private Object addComment(Req q) throws Fail {
        Account me = need(q);
        Post p = post(q.body.has("postId") ? q.body.get("postId").getAsInt() : 0);
        Comment c = new Comment();
        c.postId = p.id;
        c.author = me;
        c.content = q.s("commentContent");
        c.richUrl = q.s("richMideaUrl");
        c.richType = q.s("richMideaType");
        if ((c.content == null || c.content.trim().isEmpty()) && c.richUrl == null) {
            throw new Fail("000400", "The comment is empty.");
        }
        c.mute = q.body.has("muteStatus") && q.body.get("muteStatus").getAsBoolean();
        if (q.gi(1) > 0) {
            Comment parent = comment(q.gi(1));
            c.parentId = parent.parentId > 0 ? parent.parentId : parent.id;
            c.at = parent.author;
        }
        c.parse = parse(c.content, null);
        c.id = next();
        c.time = System.currentTimeMillis();
        comments.put(c.id, c);
        if (c.at != null) {
            notify(c.at, me, "REPLY", p.id, c.id, null);
        } else {
            notify(p.author, me, "COMMENT", p.id, c.id, null);
        }
        for (String id : pieces(c.parse, "USER")) {
            if (c.at == null || !c.at.id.equals(id)) {
                notify(accounts.get(id), me, "COMMENT_MENTION", p.id, c.id, null);
            }
        }
        return comment(c, me);
    }

    private void removeComment(Comment c) {
        comments.values().removeIf(r -> r.id == c.id || r.parentId == c.id);
        notes.removeIf(n -> n.commentId != 0 && !comments.containsKey(n.commentId));
    }

    private Object likeComment(Req q) throws Fail {
        Comment c = comment(q.gi(1));
        Account me = need(q);
        boolean liked = toggle(c.likers, me.id);
        if (liked) {
            notify(c.author, me, "LIKE_COMMENT", c.postId, c.id, null);
        }
        return String.valueOf(liked);
    }

    // ---- search ----

    private List<Account> findAccounts(String keyword) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.name != null && a.name.toLowerCase().contains(keyword.toLowerCase())) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((Account a) -> -a.followers.size()));
        return list;
    }

    private List<Tag> findTags(String keyword) {
        List<Tag> list = new ArrayList<>();
        for (Tag t : tags.values()) {
            if (t.name.toLowerCase().contains(keyword.replace("#", "").toLowerCase())) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingInt((Tag t) -> -count(posts.values(), p -> hasTag(p, t))));
        return list;
    }

    private Object searchTop(Req q) {
        Account me = me(q);
        String keyword = q.q("keyword");
        List<JsonObject> top = new ArrayList<>();
        for (Account a : findAccounts(keyword)) {
            top.add(o("topId", a.id, "topName", a.name, "topType", "ACCOUNT", "imageUrl", a.avatar, "hotNum", a.followers.size(),
                    "followStatus", me != null && me.following.contains(a.id), "followedStatus", me != null && a.following.contains(me.id),
                    "blockStatus", me != null && me.blocked.contains(a.id)));
        }
        for (Tag t : findTags(keyword)) {
            JsonObject tag = tag(t, me);
            top.add(o("topId", tag.get("hashtagId"), "topName", t.name, "topType", "HASHTAG", "imageUrl", tag.get("logoUrl"),
                    "hotNum", tag.get("postNum"), "followStatus", tag.get("followStatus"), "followedStatus", false, "blockStatus", false));
        }
        top.sort(Comparator.comparingInt((JsonObject j) -> -j.get("hotNum").getAsInt()));
        return json(page(top, q.qi("pageNo", 1), q.qi("pageSize", PAGE)), j -> j);
    }

    /** @-mention suggestions; with a post, its author and commenters come first. */
    private Object searchMentions(Req q) throws Fail {
        Account me = me(q);
        List<Account> found = findAccounts(q.q("keyword"));
        if (q.qi("postId", 0) > 0) {
            Post p = post(q.qi("postId", 0));
            Set<Account> first = new LinkedHashSet<>(Collections.singleton(p.author));
            for (Comment c : comments.values()) {
                if (c.postId == p.id) {
                    first.add(c.author);
                }
            }
            found.sort(Comparator.comparingInt((Account a) -> first.contains(a) ? 0 : 1));
        }
        return json(page(found, q.qi("pageNo", 1), q.qi("pageSize", PAGE)), a -> user(a, me));
    }

    // ---- store ----

    int addPostTag(String name) {
        int id = next();
        postTags.put(id, name);
        return id;
    }

    List<String> reports(boolean post, int id) {
        List<String> list = post ? (posts.containsKey(id) ? posts.get(id).reports : null) : (comments.containsKey(id) ? comments.get(id).reports : null);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    int addProduct(String category, String name, String sku, int price, String imageUrl) {
        int parent = 0;
        for (String part : category.split("/")) {
            Category found = null;
            for (Category c : categories.values()) {
                found = c.parent == parent && c.name.equals(part.trim()) ? c : found;
            }
            if (found == null) {
                found = new Category();
                found.id = next();
                found.parent = parent;
                found.name = part.trim();
                categories.put(found.id, found);
            }
            parent = found.id;
        }
        Product p = new Product();
        p.id = next();
        p.category = parent;
        p.name = name;
        p.sku = sku;
        p.price = price;
        p.image = imageUrl;
        products.put(p.id, p);
        return p.id;
    }

    void addVariant(int productId, String name, int price) {
        products.get(productId).variants.add(o("variantName", name, "variantPrice", price));
    }

    void describeProduct(int productId, String descriptionHtml, String websiteLink) {
        products.get(productId).desc = descriptionHtml;
        products.get(productId).website = websiteLink;
    }

    int clicks(int productId) {
        return products.get(productId).clicks;
    }

    private static int[] minMax(Product p) {
        int min = p.variants.isEmpty() ? p.price : Integer.MAX_VALUE, max = p.variants.isEmpty() ? p.price : 0;
        for (JsonObject v : p.variants) {
            min = Math.min(min, v.get("variantPrice").getAsInt());
            max = Math.max(max, v.get("variantPrice").getAsInt());
        }
        return new int[]{min, max};
    }

    private boolean inCategory(int category, int root) {
        for (Category c = categories.get(category); c != null; c = categories.get(c.parent)) {
            if (c.id == root) {
                return true;
            }
        }
        return false;
    }

    /** Products of a category and its sub-categories (0: all) whose name or sku holds the keyword. */
    private List<Product> findProducts(int category, String keyword) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            boolean match = p.name.toLowerCase().contains(keyword.toLowerCase()) || p.sku.toLowerCase().contains(keyword.toLowerCase());
            if ((category == 0 || inCategory(p.category, category)) && match) {
                list.add(p);
            }
        }
        return list;
    }

    private List<Post> postsTagging(Product pr) {
        return newest(p -> {
            for (JsonElement e : p.contents) {
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tags")) {
                    if (t.getAsJsonObject().get("productId").getAsInt() == pr.id) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    private JsonObject product(Product p) {
        int[] range = minMax(p);
        return o("productId", p.id, "productName", p.name, "productSku", p.sku, "productDesc", p.desc, "websiteLink", p.website, "defaultImageUrl", p.image,
                "productImageUrls", p.image == null ? "" : p.image, "defaultPrice", p.price, "minPrice", range[0], "maxPrice", range[1],
                "variants", p.variants, "featuredPosts", json(postsTagging(p), post -> {
                    JsonObject simple = simple(post);
                    return o("postId", post.id, "productId", p.id, "thumbnailUrl", simple.get("thumbnailUrl"),
                            "videoDuration", simple.get("videoDuration"), "multipleStatus", simple.get("multipleStatus"));
                }));
    }

    private Object productPosts(Product pr, Req q) {
        Account me = me(q);
        List<Post> list = new ArrayList<>();
        for (Post p : postsTagging(pr)) {
            if (visible(p, me)) {
                list.add(p);
            }
        }
        return json(page(list, q.qi("pageNo", 1), q.qi("pageSize", PAGE)), p -> post(p, me));
    }

    private Object categoryList(boolean tree) {
        JsonArray out = new JsonArray();
        for (Category c : categories.values()) {
            if (c.parent == 0) {
                JsonArray subs = new JsonArray();
                for (Category sub : categories.values()) {
                    if (sub.parent == c.id) {
                        subs.add(o("categoryId", sub.id, "categoryName", sub.name));
                    }
                }
                out.add(o("categoryId", c.id, "categoryName", c.name, "subCategories", tree ? subs : null));
            }
        }
        return out;
    }
}
