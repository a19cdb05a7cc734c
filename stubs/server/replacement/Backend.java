/*
 * Serves the app's JSON API from an in-memory Model. handle passes each path and its string
 * parameters to route, whose switch either answers inline or calls a helper, and every branch
 * reads or changes the shared Model (users, tokens, albums, episodes, the live room, its chat,
 * messages and merit). Problems are raised as Fail or as number and date parse errors, and handle
 * turns them into a code and message reply; any other exception leaves handle. Most routes find
 * the caller from a login token through user, others from a plain userId through userById. Replies
 * are LinkedHashMaps built by map, ok and page, so their keys keep the order written.
 */
package replacement;

import com.google.gson.Gson;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Logger;

import replacement.Model.Album;
import replacement.Model.Episode;
import replacement.Model.Merit;
import replacement.Model.Room;
import replacement.Model.User;

/**
 * The app backend under /hyapp of the replacement server, and the live-room chat under /chat (see
 * ReplacementServer for the list). Every reply is HTTP 200 with a "code" field: "200" on success,
 * "400" bad input, "401" missing or unknown token, "403" not allowed, "404" unknown id.
 */
class Backend {

    /**
     * SMS codes and feedback are written here at INFO level; there is no other channel that
     * delivers the code.
     */
    static final Logger LOG = Logger.getLogger("replacement");

    /** A reply that ends the request with an error code. */
    static class Fail extends RuntimeException {
        /**
         * The value handle copies into the reply's "code" field, next to the exception message as
         * "msg".
         */
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Shared state that every route reads or changes; handle's synchronized lock serializes only
     * calls made through this Backend.
     */
    private final Model m;
    /**
     * URL prefix for the picture and media addresses this class makes up (oss and media-bucket
     * paths).
     */
    private final String base;
    /**
     * Draws the six-digit SMS codes and the three-digit suffix of order numbers.
     */
    private final Random random = new Random();
    /**
     * Used only to turn a video episode's media info into a JSON string.
     */
    private final Gson gson = new Gson();

    Backend(Model m, String base) {
        this.m = m;
        this.base = base;
    }

    /** Answers one request; null means the path is unknown. */
    synchronized Object handle(String path, Map<String, String> p) {
        // Only Fail and the two parse errors become replies; any other runtime exception (a null
        // lookup, a bad cast) leaves handle to its caller.
        try {
            return route(path, p);
        } catch (Fail f) {
            return map("code", f.code, "msg", f.getMessage());
        } catch (NumberFormatException | java.time.format.DateTimeParseException e) {
            return map("code", "400", "msg", "参数错误: " + e.getMessage());
        }
    }

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "/hyapp/user/getCode": {
                String phone = need(p, "phone");
                // Zero-padded to six digits, so nextInt giving 4217 stores "004217". A new request
                // overwrites the phone's earlier code, and login removes it once it matches.
                String code = String.format("%06d", random.nextInt(1000000));
                m.smsCodes.put(phone, code);
                LOG.info("SMS code for " + phone + ": " + code);
                return ok(null);
            }
            case "/hyapp/user/login": return login(p);
            case "/hyapp/user/findAliyun": {
                // hex() is a dashless UUID (32 hex digits), so keyId is "STS." plus 32 digits and
                // the token is 64 digits. The pair is stored by token with the expiry one hour
                // ahead in ms; the reply writes that expiry as a UTC second, dropping the
                // milliseconds.
                String keyId = "STS." + hex(), token = hex() + hex();
                long expiry = System.currentTimeMillis() + 3600000L;
                m.sts.put(token, new Object[]{keyId, expiry});
                return ok(map("accessKeyId", keyId, "accessKeySecret", hex(), "securityToken", token, "expiration",
                        LocalDateTime.ofEpochSecond(expiry / 1000, 0, ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"))));
            }
            case "/hyapp/user/updateUserInfo": {
                User u = user(p);
                // Nickname and head are kept when blank, but gender and the region ids are only
                // skipped when absent, so sending an empty string clears them.
                if (!blank(p.get("nickname"))) u.nickName = p.get("nickname");
                if (!blank(p.get("head"))) u.picUrl = p.get("head");
                if (p.get("gender") != null) u.gender = p.get("gender");
                if (p.get("provinceId") != null) u.provinceId = p.get("provinceId");
                if (p.get("cityId") != null) u.cityId = p.get("cityId");
                if (p.get("areaId") != null) u.areaId = p.get("areaId");
                return ok(profile(u, null, false));
            }
            case "/hyapp/user/feedback": {
                User u = user(p);
                // feedbackContent must be non-blank; feedbackPhone and imgs are stored as given,
                // null when absent.
                m.feedbacks.add(map("userId", u.id, "content", need(p, "feedbackContent"), "phone", p.get("feedbackPhone"),
                        "imgs", p.get("imgs"), "time", Model.now()));
                LOG.info("feedback from " + u.id + ": " + p.get("feedbackContent") + " imgs=" + p.get("imgs"));
                return ok(null);
            }
            case "/hyapp/user/getUserMessageInfo": return ok(profile(user(p), null, false));
            case "/hyapp/payment/pay":
            case "/hyapp/payment/WeChatPay": {
                User u = user(p);
                // The payer is the logged-in user's id, which lets order post a recharge message
                // to that user.
                return order(path.endsWith("WeChatPay"), "recharge", u.id, p);
            }
            case "/hyapp/av/adContribution":
            case "/hyapp/av/adContributionWX":
                // Donations need no token; the payer is "name/phone", and string concatenation
                // makes it "Li/null" when phone is absent.
                return order(path.endsWith("WX"), "donation", need(p, "name") + "/" + p.get("phone"), p);
            case "/hyapp/av/getNoticeInfo": {
                List<Object> list = new ArrayList<>();
                for (Model.Notice n : m.notices) list.add(map("iname", n.title, "createTime", n.time, "content", n.content));
                return page(list, p);
            }
            case "/hyapp/user/getMessage": {
                User u = user(p);
                // status picks a kind as in count. Storing the current count in u.read makes
                // profile's unread figure for that kind 0 until new items arrive.
                int status = Integer.parseInt(need(p, "status"));
                if (status < 0 || status > 3) throw new Fail("400", "未知的消息类型");
                u.read[status] = count(u, status);
                // Kinds 0 and 2 are shared lists (notices, news) served by getNoticeInfo and
                // getIndexInfo, so here they are only marked read.
                if (status == 0 || status == 2) return ok(null);
                List<Object> list = new ArrayList<>();
                for (Model.Message x : m.messages) {
                    // Only messages addressed to this user with the asked status, in the Model's
                    // list order; the same time fills both time fields.
                    if (x.userId.equals(u.id) && x.status == status) {
                        list.add(map("messageTitle", x.title, "messageContent", x.content, "createTimeString", x.time, "commentTimeString", x.time));
                    }
                }
                return page(list, p);
            }
            case "/hyapp/av/getIndexInfo": {
                List<Object> list = new ArrayList<>();
                for (Model.News n : m.news) list.add(map("id", n.id, "img", n.img, "title", n.title, "time", n.time, "aliteContent", n.summary));
                return page(list, p);
            }
            case "/hyapp/av/getIndexInfoDetail": {
                // The parameter is "Id" with a capital I. When it is absent, equals(null) is false
                // for every item and the reply is 404.
                for (Model.News n : m.news) if (n.id.equals(p.get("Id"))) return ok(map("title", n.title, "content", n.content));
                throw new Fail("404", "资讯不存在");
            }
            case "/hyapp/av/getTypeList": {
                List<Object> list = new ArrayList<>();
                // Categories are filtered on their own type with the same 0/1 rule as albums.
                for (Model.Category c : m.categories) if (typeMatches(p, c.type)) list.add(map("id", c.id, "name", c.name, "type", c.type));
                return ok(list);
            }
            case "/hyapp/av/getBanner": {
                List<Object> list = new ArrayList<>();
                for (Model.Banner b : m.banners) list.add(map("type", b.type, "imgUrl", b.img, "bcId", b.bcId, "targetId", b.targetId, "is_order", b.order));
                return ok(list);
            }
            case "/hyapp/admin/removeBanner": {
                // Removes every banner whose order, as text, equals the parameter; an absent order
                // matches none, since String.valueOf never returns null.
                m.banners.removeIf(b -> String.valueOf(b.order).equals(p.get("order")));
                return ok(null);
            }
            case "/hyapp/av/avTypeDetail": return typeDetail(p);
            case "/hyapp/av/selectAlbumDetail": {
                Album a = album(p);
                // isCollection is the text "true" or "false" for the userId parameter; no token is
                // needed.
                return ok(map("bigClassName", categoryName(a), "className", a.className, "bcImg", a.img, "introduce", a.introduce,
                        "playnum", a.playnum, "isCollection", String.valueOf(a.fans.contains(p.get("userId"))), "collectionNums", episodes(a)));
            }
            case "/hyapp/av/getAblumListById": {
                // The album is reached through the episode's aId, not through a bcId parameter.
                Album a = episode(p).album;
                return ok(map("bcId", a.bcId, "className", a.className, "collectionNums", episodes(a)));
            }
            case "/hyapp/av/getAlbumDetailBum": {
                Album a = album(p);
                // start is a 1-based episode number, clamped to at least 1, and at most five
                // episodes come back. With 12 episodes and start 6, i runs 5..9 and
                // collection_number 6..10; a start past the end gives an empty list.
                int start = Math.max(1, Integer.parseInt(need(p, "start")));
                List<Object> list = new ArrayList<>();
                for (int i = start - 1; i < Math.min(start + 4, a.episodes.size()); i++) {
                    Episode e = a.episodes.get(i);
                    list.add(map("id", e.aId, "album_name", e.name, "audio_url", mediaUrl(e), "play_frequency", e.plays,
                            "collection_number", i + 1, "time_long", e.seconds));
                }
                return ok(list);
            }
            case "/hyapp/collection/addCollection":
            case "/hyapp/collection/cancelCollection": {
                User u = userById(p);
                Album a = album(p);
                // The path alone decides add or remove. The user comes from userId, not a token,
                // and the reply is the album's bcId.
                if (path.contains("add")) a.fans.add(u.id); else a.fans.remove(u.id);
                return ok(a.bcId);
            }
            case "/hyapp/collection/myCollection": {
                User u = userById(p);
                List<Object> list = new ArrayList<>();
                // Albums this user marked, filtered by the type parameter against isVideo.
                for (Album a : m.albums) if (a.fans.contains(u.id) && typeMatches(p, a.isVideo)) list.add(summary(a));
                return ok(list);
            }
            case "/hyapp/fc/commentList": {
                Episode e = episode(p);
                Album a = e.album;
                // Each fetch of the comment list counts as one play of both the episode and its
                // album.
                e.plays++;
                a.playnum++;
                String userId = p.get("userId");
                List<Object> comments = new ArrayList<>();
                for (Model.Comment c : e.comments) {
                    User w = m.userById(c.userId);
                    comments.add(map("commentText", c.text, "createTime", c.time, "nickName", w.nickName, "picUrl", w.picUrl));
                }
                return ok(map("imgUrl", a.img, "albumCreateTime", a.createTime, "faNum", String.valueOf(e.likes.size()),
                        "collectionNum", String.valueOf(a.fans.size()), "albumName", e.name, "introduce", a.introduce,
                        "isCollection", String.valueOf(a.fans.contains(userId)), "isfabulous", String.valueOf(e.likes.contains(userId)),
                        "audioUrl", mediaUrl(e), "commentDetails", comments));
            }
            case "/hyapp/fc/comment": {
                User u = userById(p);
                Episode e = episode(p);
                Model.Comment c = new Model.Comment();
                c.userId = u.id;
                c.text = need(p, "commentText");
                c.time = Model.now();
                for (Model.Comment other : e.comments) {
                    // Each earlier comment by someone else triggers one message, so a user with
                    // two earlier comments on the episode gets two. The scan runs before the new
                    // comment is added.
                    if (!other.userId.equals(u.id)) m.message(other.userId, 3, "评论", u.nickName + " 也评论了《" + e.name + "》：" + c.text);
                }
                // Insert at index 0 keeps the list newest first, which commentList returns as is.
                e.comments.add(0, c);
                return ok(null);
            }
            case "/hyapp/fc/addFabulous": {
                User u = userById(p);
                Episode e = episode(p);
                // fType "1" likes; any other value, or none, removes the like. The reply is the
                // new like count as text.
                if ("1".equals(p.get("fType"))) e.likes.add(u.id); else e.likes.remove(u.id);
                return ok(String.valueOf(e.likes.size()));
            }
            case "/hyapp/user/getGift": {
                List<Object> list = new ArrayList<>();
                for (Model.Gift g : m.gifts) list.add(map("id", g.id, "gigtName", g.name, "gigtMoney", g.price, "gigtImgUrl", g.img));
                return ok(list);
            }
            case "/hyapp/live/givingGifts": return giveGift(p);
            case "/hyapp/record/addPlayRecord": {
                User u = userById(p);
                Episode e = episode(p);
                // One record per user and episode: the old one is dropped and the new one goes to
                // the front, so getPlayRecord lists the most recent first.
                m.records.removeIf(r -> r.userId.equals(u.id) && r.aId.equals(e.aId));
                Model.Record r = new Model.Record();
                r.userId = u.id;
                r.aId = e.aId;
                r.record = p.getOrDefault("record", "");
                r.sunTime = p.getOrDefault("sunTime", "");
                r.time = Model.now();
                m.records.add(0, r);
                return ok(null);
            }
            case "/hyapp/record/getPlayRecord": {
                User u = userById(p);
                List<Object> list = new ArrayList<>();
                for (Model.Record r : m.records) {
                    Episode e = m.episode(r.aId);
                    if (r.userId.equals(u.id) && typeMatches(p, e.album.isVideo)) {
                        // collectionNumber is the 1-based position of the episode in its album,
                        // found with indexOf.
                        list.add(map("aId", e.aId, "bcId", e.album.bcId, "className", e.album.className,
                                "collectionNumber", String.valueOf(e.album.episodes.indexOf(e) + 1), "createTime", r.time,
                                "isVideo", e.album.isVideo, "imgUrl", e.album.img, "audioUrl", mediaUrl(e),
                                "playTime", r.record, "sunTime", r.sunTime));
                    }
                }
                return ok(list);
            }
            case "/hyapp/record/removePlayRecord": {
                User u = userById(p);
                // Clears every record of this user whose album matches type; with no type, or
                // another value, all of them go.
                m.records.removeIf(r -> r.userId.equals(u.id) && typeMatches(p, m.episode(r.aId).album.isVideo));
                return ok(null);
            }
            case "/hyapp/user/getMerit": return merit(p);
            case "/hyapp/live/interRoom": {
                // The token is optional here; without a known one, roomInfo hides channelPass and
                // reports subscribe 0.
                User u = m.tokens.containsKey(p.get("token")) ? m.userById(m.tokens.get(p.get("token"))) : null;
                return ok(roomInfo(u));
            }
            case "/hyapp/live/subscribe": {
                // Subscribers are messaged when the anchor starts a broadcast.
                m.room.subscribers.add(user(p).id);
                return ok(null);
            }
            case "/hyapp/live/banIpOrDelBanIp": {
                User u = user(p);
                Room room = m.room;
                // The caller (by token) must be the anchor or a manager. The target comes from
                // userId; type "1" bans and any other value lifts the ban.
                if (!u.id.equals(room.anchor) && !room.managers.contains(u.id)) throw new Fail("403", "无权限");
                User target = userById(p);
                if ("1".equals(p.get("type"))) room.banned.add(target.id); else room.banned.remove(target.id);
                return ok(null);
            }
            case "/hyapp/live/setMmanager": {
                // Only operUserId is checked against the anchor; no token is read on this path.
                if (!m.room.anchor.equals(p.get("operUserId"))) throw new Fail("403", "无权限");
                User target = userById(p);
                if ("1".equals(p.get("type"))) m.room.managers.add(target.id); else m.room.managers.remove(target.id);
                return ok(null);
            }
            case "/hyapp/live/queryManager": {
                if (!user(p).id.equals(m.room.anchor)) throw new Fail("403", "无权限");
                List<Object> list = new ArrayList<>();
                for (String id : m.room.managers) {
                    User w = m.userById(id);
                    list.add(map("userId", w.id, "headPic", w.picUrl, "nickName", w.nickName, "sex", w.gender));
                }
                return ok(list);
            }
            case "/hyapp/live/getUserInfo": {
                User u = user(p), target = userById(p);
                Room room = m.room;
                // currentType describes the caller (1 anchor, 2 manager, 3 anyone else), while the
                // other fields describe the target.
                int type = u.id.equals(room.anchor) ? 1 : room.managers.contains(u.id) ? 2 : 3;
                return ok(map("userId", target.id, "nickName", target.nickName, "picUrl", target.picUrl, "rank", rank(target.id),
                        "isForbid", room.banned.contains(target.id) ? 1 : 0, "isManager", room.managers.contains(target.id) ? 1 : 0,
                        "currentType", type));
            }
            case "/hyapp/live/startLiveBoadcast":
            case "/hyapp/live/closeLive": {
                User u = user(p);
                Room room = m.room;
                if (!u.id.equals(room.anchor)) throw new Fail("403", "无权限");
                // closeLive sets state 0 and startLiveBoadcast sets 1. Only a start stamps times
                // and sends each subscriber a kind 1 (personal) message. The reply is roomInfo for
                // the anchor, so it includes channelPass.
                room.state = path.endsWith("closeLive") ? 0 : 1;
                if (room.state == 1) {
                    room.times = Model.now();
                    for (String id : room.subscribers) m.message(id, 1, "直播提醒", "您预约的直播《" + room.title + "》已开始");
                }
                return ok(roomInfo(u));
            }
            case "/chat/send": {
                Room room = room(p);
                // The sender is the "user" parameter, not a token, and the ban check uses that id.
                String userId = need(p, "user");
                if (room.banned.contains(userId)) throw new Fail("403", "您已被禁言");
                return ok(chat(room, userId, p.get("nickName"), p.get("picUrl"), need(p, "text")));
            }
            case "/chat/poll": {
                Room room = room(p);
                // A poll with a user marks that user present now; listUsers drops anyone not seen
                // in the last 3000 ms, so a client must poll at least that often to stay listed.
                if (!blank(p.get("user"))) room.present.put(p.get("user"), who(p.get("user"), p.get("nickName"), p.get("picUrl")));
                // since 0 (the default) returns the room's whole history. "last" is the shared
                // sequence, which a client passes back as since so it gets only newer entries.
                long since = Long.parseLong(p.getOrDefault("since", "0"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : room.chat) if ((Long) c.get("id") > since) list.add(c);
                Map<String, Object> reply = ok(list);
                reply.put("last", m.chatSeq);
                return reply;
            }
            case "/chat/ppt": {
                Room room = room(p);
                // PPT events take ids from the same sequence and go into the same list as chat, so
                // pollers receive them mixed with messages, carrying event and data instead of
                // text.
                Map<String, Object> c = map("id", ++m.chatSeq, "roomId", room.roomId, "event", need(p, "event"), "data", need(p, "data"), "time", Model.now());
                room.chat.add(c);
                return ok(c);
            }
            case "/chat/document": {
                Model.Document d = m.document(p.get("autoId"));
                if (d == null) throw new Fail("404", "PPT文档不存在");
                return ok(d);
            }
            case "/front/listUsers": {
                // The reply is a bare map with count and userlist and no "code" field, unlike the
                // other routes.
                Room room = m.room(need(p, "roomId"));
                if (room == null) throw new Fail("404", "直播间不存在");
                long now = System.currentTimeMillis();
                // w[2] is the millisecond time that who stored when the user last polled.
                room.present.values().removeIf(w -> (Long) w[2] < now - 3000);
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Object[]> e : room.present.entrySet()) {
                    list.add(map("nick", e.getValue()[0], "pic", e.getValue()[1], "roomId", room.channelId, "uid", e.getKey(), "userId", e.getKey()));
                }
                // page is 1-based and len defaults to 20. With 45 present users, page 3 and len
                // 20, from is 40 and five users come back; a page past the end clamps from to the
                // size and gives an empty list.
                int len = Integer.parseInt(p.getOrDefault("len", "20")), from = Math.min(list.size(), Math.max(0, (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * len));
                return map("count", list.size(), "userlist", new ArrayList<>(list.subList(from, Math.min(list.size(), from + len))));
            }
            default:
                // null tells the caller the path is unknown, as distinct from an error reply.
                return null;
        }
    }

    private Object login(Map<String, String> p) {
        // status 0 signs in by SMS code and phone; 1 and 2 look up an account by "status:phone" in
        // u.login, so the same number under 1 and 2 gives two accounts.
        String status = p.getOrDefault("status", "0"), phone = need(p, "phone");
        User u = null;
        if ("0".equals(status)) {
            // The code is removed only after it matches, so a wrong guess leaves it usable.
            if (!need(p, "code").equals(m.smsCodes.get(phone))) throw new Fail("400", "验证码错误");
            m.smsCodes.remove(phone);
            // If several users share the phone, the loop keeps the last match.
            for (User x : m.users) if (phone.equals(x.phone)) u = x;
        } else if ("1".equals(status) || "2".equals(status)) {
            for (User x : m.users) if ((status + ":" + phone).equals(x.login)) u = x;
        } else {
            throw new Fail("400", "未知的登录方式");
        }
        boolean first = u == null;
        if (first) {
            u = new User();
            // New ids count up from the list size: with 3 users the new one is "4".
            u.id = String.valueOf(m.users.size() + 1);
            if ("0".equals(status)) u.phone = phone; else u.login = status + ":" + phone;
            // The default nickname ends in the last four characters of the phone, e.g.
            // "13800001234" gives the suffix "1234"; a shorter phone is used whole.
            u.nickName = blank(p.get("nickname")) ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : p.get("nickname");
            u.picUrl = blank(p.get("head")) ? base + "/oss/user" + u.id + ".png" : p.get("head");
            u.gender = p.getOrDefault("gender", "");
            m.users.add(u);
        }
        // Each login adds a new token and removes none here, so earlier tokens of the same user
        // still work.
        String token = hex() + hex();
        m.tokens.put(token, u.id);
        return ok(profile(u, token, first));
    }

    /** The user as sign-in stores it; the region goes out as the names address.json gives its ids. */
    private Map<String, Object> profile(User u, String token, boolean first) {
        // loginToken and neteaseToken are both the login token, or null when called outside login.
        // Region ids go out as names from m.places, and an unknown id becomes "".
        Map<String, Object> r = map("id", u.id, "loginToken", token, "aliasId", "alias" + u.id, "nickName", u.nickName,
                "picUrl", u.picUrl, "phone", u.phone == null ? "" : u.phone, "provinceId", m.places.getOrDefault(u.provinceId, ""),
                "cityId", m.places.getOrDefault(u.cityId, ""), "areaId", m.places.getOrDefault(u.areaId, ""),
                "neteaseAccount", "im" + u.id, "neteaseToken", token, "isAuchor", u.id.equals(m.room.anchor) ? 1 : 0,
                "moneyGold", u.money, "gender", u.gender, "grade", u.grade);
        String[] keys = {"isMessageSystem", "isMessageRecharge", "isMessageMake", "isMessageComment"};
        // Unread figures are the current count of each kind minus the count getMessage last stored
        // in u.read.
        for (int i = 0; i < 4; i++) r.put(keys[i], count(u, i) - u.read[i]);
        r.put("isOneLogin", first ? 1 : 0);
        return r;
    }

    /** Items of one message kind: 0 notices, 1 personal messages, 2 news, 3 comment messages. */
    private int count(User u, int status) {
        if (status == 0) return m.notices.size();
        if (status == 2) return m.news.size();
        int n = 0;
        for (Model.Message x : m.messages) if (x.userId.equals(u.id) && x.status == status) n++;
        return n;
    }

    /** A recharge or donation order. It is never paid here: payment is the billing service's part. */
    private Object order(boolean weChat, String kind, String payer, Map<String, String> p) {
        double money;
        try {
            // A missing money raises Fail from need, which this catch does not stop, so the reply
            // names the missing parameter; unparseable text becomes 0.
            money = Double.parseDouble(need(p, "money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        // !(money > 0) also rejects NaN. This reply and the success reply use a "success" flag and
        // "obj" instead of ok's shape.
        if (!(money > 0)) return map("code", "400", "success", false, "msg", "金额错误");
        // The kind, the current ms and a random 0..999 are joined, so two orders in the same ms
        // can only differ by that last part.
        String no = kind + System.currentTimeMillis() + random.nextInt(1000);
        m.orders.add(map("no", no, "kind", kind, "payer", payer, "money", money, "paid", false, "time", Model.now()));
        // Only recharges message the payer; a donation's payer is "name/phone", not a user id.
        if (kind.equals("recharge")) m.message(payer, 1, "充值", "充值订单 " + no + " 已创建，金额 " + money + " 元，等待支付");
        // For money 9.9 the non-WeChat reply is the text
        // "out_trade_no=<no>&total_amount=9.9&subject=recharge".
        Object obj = "out_trade_no=" + no + "&total_amount=" + money + "&subject=" + kind;
        if (weChat) {
            String nonce = hex(), stamp = String.valueOf(System.currentTimeMillis() / 1000);
            obj = map("appid", "wx-local", "partnerid", "local", "prepayid", no, "noncestr", nonce, "timestamp", stamp,
                    "package", "Sign=WXPay", "packageX", "Sign=WXPay", "sign", ReplacementServer.md5(no + nonce + stamp).toUpperCase());
        }
        return map("code", "200", "success", true, "obj", obj);
    }

    private Object typeDetail(Map<String, String> p) {
        // bigClassId wins over id whenever it is present, even when empty; an empty value then
        // matches only albums whose category is "".
        String search = p.get("searchContent"), category = p.containsKey("bigClassId") ? p.get("bigClassId") : p.get("id");
        List<Object> list = new ArrayList<>();
        for (Album a : m.albums) {
            // isRecommend "1" keeps recommended albums only; the search is a case-sensitive
            // substring test on name or introduction.
            if ("1".equals(p.get("isRecommend")) && !a.recommend) continue;
            if (!typeMatches(p, a.isVideo) || (category != null && !category.equals(a.category))) continue;
            if (search != null && !(a.className.contains(search) || a.introduce.contains(search))) continue;
            list.add(summary(a));
        }
        return page(list, p);
    }

    private Map<String, Object> summary(Album a) {
        int likes = 0;
        // fabulouNum adds up likes over all episodes, while collectionNum is the episode count,
        // not the number of fans.
        for (Episode e : a.episodes) likes += e.likes.size();
        return map("bcId", a.bcId, "className", a.className, "imgUrl", a.img, "isVideo", a.isVideo, "playnum", a.playnum,
                "fabulouNum", likes, "collectionNum", a.episodes.size());
    }

    private List<Object> episodes(Album a) {
        List<Object> list = new ArrayList<>();
        for (Episode e : a.episodes) {
            // vId is "" for audio; collectionNumber is the 1-based position from indexOf.
            list.add(map("aId", e.aId, "albumName", e.name, "audioUrl", mediaUrl(e), "vId", e.vid == null ? "" : e.vid,
                    "imgUrl", a.img, "collectionNumber", a.episodes.indexOf(e) + 1, "playFrequency", e.plays,
                    "timeLong", String.valueOf(e.seconds)));
        }
        return list;
    }

    /** Audio: the file's URL in the object store. Video: the JSON text the app reads as MediaInfo. */
    private String mediaUrl(Episode e) {
        if (e.vid == null) return base + "/media-bucket/" + e.aId + ".wav";
        // For vid "v1" the result is {"data":[{"mp4":"<base>/media-bucket/v1.mp4","vid":"v1"}]}.
        return gson.toJson(map("data", Arrays.asList(map("mp4", base + "/media-bucket/" + e.vid + ".mp4", "vid", e.vid))));
    }

    private String categoryName(Album a) {
        for (Model.Category c : m.categories) if (c.id.equals(a.category)) return c.name;
        // An album whose category matches no Category gets an empty name.
        return "";
    }

    private Object giveGift(Map<String, String> p) {
        User u = user(p);
        Model.Gift gift = null;
        for (Model.Gift g : m.gifts) if (g.id.equals(p.get("giftId"))) gift = g;
        if (gift == null) throw new Fail("404", "礼物不存在");
        int number = Integer.parseInt(need(p, "number"));
        // Zero or negative amounts are refused before any balance is touched.
        if (number < 1) throw new Fail("400", "数量错误");
        long cost = gift.price * number;
        // The balance is checked before the deduction, so a refused gift changes nothing. With
        // price 10, number 3 and money 25, cost 30 fails with 400.
        if (u.money < cost) throw new Fail("400", "余额不足");
        u.money -= cost;
        // Each gift adds a merit entry worth its cost at the current time, which board sums for
        // the rankings.
        Merit merit = new Merit();
        merit.userId = u.id;
        merit.amount = cost;
        merit.time = System.currentTimeMillis();
        m.merit.add(merit);
        m.message(u.id, 1, "礼物", "您赠送了 " + number + " 个" + gift.name + "，消耗 " + cost + " 福慧币");
        // roomOrAlbumId only has an effect when it names a room; then a chat line from the sender
        // announces the gift to pollers.
        Room room = m.room(p.get("roomOrAlbumId"));
        if (room != null) chat(room, u.id, null, null, "送出 " + number + " 个" + gift.name);
        return ok(map("giveMoney", cost, "moneyGold", u.money));
    }

    /** Merit totals in the week (status 1), month (2) or all time (3) up to dataTime, highest first. */
    private List<Map.Entry<String, Double>> board(String status, String dataTime) {
        long end = System.currentTimeMillis();
        // dataTime is read with Model.TIME in the system zone, and +999 ms makes the whole named
        // second count.
        if (!blank(dataTime)) end = LocalDateTime.parse(dataTime, Model.TIME).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() + 999;
        // Week and month are 7 and 30 days back from end; any other status counts from
        // Long.MIN_VALUE, i.e. all time. For status "1", start is end minus 604800000.
        long start = "1".equals(status) ? end - 7 * 86400000L : "2".equals(status) ? end - 30 * 86400000L : Long.MIN_VALUE;
        Map<String, Double> sums = new LinkedHashMap<>();
        // Totals per user in the order users first appear; List.sort is stable, so equal totals
        // keep that order.
        for (Merit x : m.merit) if (x.time >= start && x.time <= end) sums.merge(x.userId, x.amount, Double::sum);
        List<Map.Entry<String, Double>> rows = new ArrayList<>(sums.entrySet());
        rows.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        return rows;
    }

    private int rank(String userId) {
        List<Map.Entry<String, Double>> rows = board("3", null);
        // 1-based place on the all-time board, 0 when the user has no merit. The board is rebuilt
        // on every call, which chat makes once per message.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getKey().equals(userId)) return i + 1;
        return 0;
    }

    /** The podium (first three), then one page of the rest, then the caller's own row (stuts 1) if it is below the podium. */
    private Object merit(Map<String, String> p) {
        List<Map.Entry<String, Double>> rows = board(p.get("status"), p.get("dataTime"));
        String me = m.tokens.get(p.get("token"));
        int size = Integer.parseInt(p.getOrDefault("pageCount", "10")), pageNow = Integer.parseInt(p.getOrDefault("pageNow", "1"));
        // Paging starts after the podium. With 20 rows, pageCount 10 and pageNow 2, from is 13, so
        // the list is rows 1..3 then rows 14..20.
        int top = Math.min(3, rows.size()), from = top + (pageNow - 1) * size;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (i < top || (i >= from && i < from + size)) list.add(meritRow(rows.get(i), 0, i + 1));
        }
        // The caller's row is appended with stuts 1 whenever it ranks 4th or lower, even if the
        // page above already holds it.
        for (int i = 3; i < rows.size(); i++) if (rows.get(i).getKey().equals(me)) list.add(meritRow(rows.get(i), 1, i + 1));
        // totalPage counts only rows below the podium, at least 1: 20 rows with size 10 give
        // (17+9)/10 = 2. This "code" is the number 200, not the text "200".
        return map("code", 200, "msg", "success", "totalPage", Math.max(1, (rows.size() - top + size - 1) / size), "response", list);
    }

    private Map<String, Object> meritRow(Map.Entry<String, Double> row, int stuts, int num) {
        User u = m.userById(row.getKey());
        // num is the 1-based place on the board.
        return map("nickName", u.nickName, "gigtMoney", row.getValue(), "picUrl", u.picUrl, "stuts", stuts, "num", num);
    }

    private Map<String, Object> roomInfo(User u) {
        Room r = m.room;
        User anchor = m.userById(r.anchor);
        boolean own = u != null && u.id.equals(r.anchor);
        // channelPass is shown only to the anchor; subscribe is 1 only for a known, subscribed
        // user.
        return map("channelId", r.channelId, "channelPass", own ? r.channelPass : "", "roomId", r.roomId, "price", r.price,
                "state", r.state, "subscribe", u != null && r.subscribers.contains(u.id) ? 1 : 0, "uId", r.polyvUid,
                "title", r.title, "times", r.times, "anchorName", anchor.nickName, "headPic", anchor.picUrl);
    }

    private Map<String, Object> chat(Room room, String userId, String nick, String pic, String text) {
        Object[] w = who(userId, nick, pic);
        // The shared sequence is incremented first, so ids rise across every room; rank is the
        // sender's all-time place.
        Map<String, Object> c = map("id", ++m.chatSeq, "roomId", room.roomId, "userId", userId, "nickName", w[0], "picUrl", w[1],
                "rank", rank(userId), "text", text, "time", Model.now());
        room.chat.add(c);
        return c;
    }

    /** The name and picture the room shows for a user (the backend's, else those given, else a guest's), and the time in ms. */
    private Object[] who(String userId, String nick, String pic) {
        User u = m.userById(userId);
        // A user known to the backend overrides the given name and picture; otherwise blank values
        // fall back to the guest ones. Index 2 is the time that listUsers prunes on.
        return new Object[]{u != null ? u.nickName : blank(nick) ? "游客" : nick, u != null ? u.picUrl : blank(pic) ? base + "/oss/guest.png" : pic,
                System.currentTimeMillis()};
    }

    private Room room(Map<String, String> p) {
        // The room id comes from the "room" parameter; routes under /front use "roomId" instead.
        Room r = m.room(need(p, "room"));
        if (r == null) throw new Fail("404", "直播间不存在");
        return r;
    }

    private User user(Map<String, String> p) {
        // A missing or unknown token gives 401; the token maps to a user id in m.tokens.
        String id = m.tokens.get(p.get("token"));
        if (id == null) throw new Fail("401", "请先登录");
        return m.userById(id);
    }

    private User userById(Map<String, String> p) {
        // The id comes from the "userId" parameter; no token is checked.
        User u = m.userById(need(p, "userId"));
        if (u == null) throw new Fail("404", "用户不存在");
        return u;
    }

    private Episode episode(Map<String, String> p) {
        Episode e = m.episode(need(p, "aId"));
        if (e == null) throw new Fail("404", "节目不存在");
        return e;
    }

    private Album album(Map<String, String> p) {
        Album a = m.album(need(p, "bcId"));
        if (a == null) throw new Fail("404", "专辑不存在");
        return a;
    }

    /** "type" 0 audio or 1 video filters; absent or any other value (e.g. "-1") takes both. */
    private static boolean typeMatches(Map<String, String> p, int isVideo) {
        String t = p.get("type");
        // Integer.parseInt runs only when t is "0" or "1", so it cannot throw here.
        return !("0".equals(t) || "1".equals(t)) || Integer.parseInt(t) == isVideo;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        // Whitespace-only values count as missing, and the message names the key.
        if (blank(v)) throw new Fail("400", "缺少参数 " + key);
        return v;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String hex() {
        // A random UUID without dashes: 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> ok(Object response) {
        return map("code", "200", "msg", "success", "response", response);
    }

    /** One page (pageNow from 1, pageCount items; all when pageCount is absent) with totalPage. */
    private static Object page(List<Object> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageCount", "0")), pageNow = Integer.parseInt(p.getOrDefault("pageNow", "1"));
        // Without pageCount, or with 0 or less, the page holds everything; an empty list then uses
        // size 1, so totalPage is 0.
        if (size <= 0) size = Math.max(1, all.size());
        // With 23 items, pageCount 10 and pageNow 3, from is 20, three items come back and
        // totalPage is 3. A pageNow of 0 or less gives the first page, and one past the end gives
        // an empty page.
        int from = Math.min(all.size(), Math.max(0, (pageNow - 1) * size));
        Map<String, Object> reply = ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        reply.put("totalPage", (all.size() + size - 1) / size);
        return reply;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        // Arguments alternate key and value, and each key must be a String. A repeated key
        // overwrites the value in its first position, and an odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }
}
