package replacement;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State of the replacement server (see ReplacementServer): read from seed.json, then kept and
 * changed in memory only. Field names are the seed file's keys.
 */
class Model {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static class Category { String id, name; int type; }

    static class Album {
        String bcId, category, className, introduce, img, createTime;
        int playnum;
        boolean recommend;
        List<Episode> episodes = new ArrayList<>();
        transient int isVideo;
        transient Set<String> fans = new LinkedHashSet<>();
    }

    static class Episode {
        String aId, name, vid;
        int seconds, plays;
        transient Album album;
        transient Set<String> likes = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment { String userId, text, time; }

    static class Banner { int type, order; String img, bcId, targetId; }

    static class Notice { String title, content, time; }

    static class News { String id, title, img, time, summary, content; }

    static class Gift { String id, name, img; long price; }

    static class User {
        String id, phone, login, nickName, picUrl, gender = "", grade = "1", provinceId = "", cityId = "", areaId = "";
        long money;
        /** How many items of each message kind (index = getMessage status) the user has read. */
        transient int[] read = new int[4];
    }

    static class Merit { String userId; double amount; int daysAgo; transient long time; }

    static class Room {
        String roomId, anchor, channelId, channelPass, polyvUid, title, price, times;
        int state, startsInHours;
        transient Set<String> managers = new LinkedHashSet<>(), banned = new HashSet<>(), subscribers = new HashSet<>();
        transient List<Map<String, Object>> chat = new ArrayList<>();
        /** Who polls the room's chat: user id -> {nickName, picUrl, time of the last poll in ms}. */
        transient Map<String, Object[]> present = new java.util.LinkedHashMap<>();
    }

    /** A PPT document: one page image per page, in page order (images.imageUrls). */
    static class Document { long autoId; Map<String, List<String>> images; }

    static class Message { String userId, title, content, time; int status; }

    static class Record { String userId, aId, record, sunTime, time; }

    /** A region of the app's address.json (src/main/assets): a province, city or area with its parts. */
    static class Place { String id, province, city, area; List<Place> provinces, list = new ArrayList<>(); }

    List<Category> categories;
    List<Album> albums;
    List<Banner> banners;
    List<Notice> notices;
    List<News> news;
    List<Gift> gifts;
    List<User> users;
    List<Merit> merit;
    Room room;
    List<Document> documents;
    List<Message> messages;
    transient List<Record> records = new ArrayList<>();
    transient List<Map<String, Object>> orders = new ArrayList<>(), feedbacks = new ArrayList<>();
    transient Map<String, String> tokens = new HashMap<>(), smsCodes = new HashMap<>();
    /** Object-store credentials handed out by /user/findAliyun: security token -> {key id, expiry ms}. */
    transient Map<String, Object[]> sts = new HashMap<>();
    transient long chatSeq;
    /** Region id -> name, as the app's address.json gives them. */
    transient Map<String, String> places = new HashMap<>();

    /** Reads seed.json from the class path (or the source folder) with "{base}" set to this server's URL. */
    static Model load(String base) throws IOException {
        String text;
        try (InputStream in = Model.class.getResourceAsStream("seed.json")) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Paths.get("stubs/server/replacement/seed.json"));
        }
        Model m = new Gson().fromJson(text.replace("{base}", base), Model.class);
        long nowMs = System.currentTimeMillis();
        for (Album a : m.albums) {
            for (Category c : m.categories) if (c.id.equals(a.category)) a.isVideo = c.type;
            for (Episode e : a.episodes) e.album = a;
        }
        for (Merit x : m.merit) x.time = nowMs - x.daysAgo * 86400000L;
        m.place(new Gson().fromJson(Files.readString(Paths.get("src/main/assets/address.json")), Place.class).provinces);
        if (m.room.times == null) m.room.times = LocalDateTime.now().plusHours(m.room.startsInHours).format(TIME);
        return m;
    }

    private void place(List<Place> list) {
        for (Place p : list) {
            places.put(p.id, p.province != null ? p.province : p.city != null ? p.city : p.area);
            place(p.list);
        }
    }

    User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    Episode episode(String aId) {
        for (Album a : albums) for (Episode e : a.episodes) if (e.aId.equals(aId)) return e;
        return null;
    }

    Album album(String bcId) {
        for (Album a : albums) if (a.bcId.equals(bcId)) return a;
        return null;
    }

    Document document(String autoId) {
        for (Document d : documents) if (String.valueOf(d.autoId).equals(autoId)) return d;
        return null;
    }

    /** The room with this room id or channel id, or null. */
    Room room(String id) {
        return id != null && (id.equals(room.roomId) || id.equals(room.channelId)) ? room : null;
    }

    void message(String userId, int status, String title, String content) {
        Message msg = new Message();
        msg.userId = userId;
        msg.status = status;
        msg.title = title;
        msg.content = content;
        msg.time = now();
        messages.add(0, msg);
    }
}
