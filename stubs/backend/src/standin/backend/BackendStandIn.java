/*
 * Stand-in for the app's backend server, which can't be had here. Written from the module's calls
 * (the BaseAPIService paths, the request bodies the callers build, and the @SerializedName names of
 * the models that read the answers). It is a small HTTP server on 127.0.0.1 (JDK httpserver, Gson)
 * that keeps its state in memory and computes each answer from what was sent. The AI parts
 * (keywords, topics, generated community and loop details, generated videos) are plain stand-ins
 * derived from the request; videos are rendered with Debian's ffmpeg.
 * Answers are {"data": ...}; errors are HTTP 4xx with {"message": "..."}.
 */
package standin.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.backend.StandInCatalog.Brand;
import standin.backend.StandInCatalog.Category;
import standin.backend.StandInCatalog.LibraryItem;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStandIn {
    private static final String API = "ds/ds-backend/api/v1/";
    private static final String DS = "ds/brand_content_classifier/";
    private static final Set<String> STOP_WORDS = Set.of("this", "that", "with", "from", "about", "your",
            "their", "have", "will", "what", "when", "where", "into", "loop", "community", "some", "more");
    private static final Map<String, String> MEDIA_TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "wav", "audio/wav", "mp4", "video/mp4");

    private final HttpServer server;
    private volatile CountDownLatch gate;
    private volatile String gatedPath = "", failingPath;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-standin");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final Map<String, byte[]> files = new HashMap<>();           // served under files/<name>
    private final Map<String, JsonObject> issued = new HashMap<>();      // media_key -> {asset_id, asset_type}
    private final Map<String, Avatar> avatars = new LinkedHashMap<>();   // by avatar_id
    private final Map<String, JsonObject> communities = new HashMap<>(); // generated, by tracking id
    private final Map<String, JsonObject> loops = new HashMap<>();       // by chat id (generated: tracking id)
    private final Map<String, Video> videos = new HashMap<>();           // by tracking id
    private int seq;
    private String lastTrackingId;

    private static final class Avatar {
        String id, userId;
        JsonObject persona, face, activeVoice, customVoice;
        int trainingReads;
    }

    private static final class Video {
        String id, chatId, loopName, mediaUrl, text, messageId, code, status = "pending";
        JsonObject community;
        JsonArray actions;
        int retryCount;
    }

    private record Reply(int code, byte[] body, String type) {}

    /** Ends a request with HTTP `code` and {"message": message}. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) { super(message); this.code = code; }
    }

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (LibraryItem a : StandInCatalog.AVATARS) files.put(a.id() + ".png", StandInMedia.png(a.rgb(), 256, 256));
        for (LibraryItem v : StandInCatalog.VOICES) files.put(v.id() + ".wav", StandInMedia.sineWav(v.freq(), 1500));
        for (Brand b : StandInCatalog.BRANDS) files.put("brand_" + b.id() + ".png", StandInMedia.png(b.rgb(), 128, 128));
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = any free port). */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn s = new BackendStandIn(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:<port>/", what api_base_url should hold. */
    public String baseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }

    // ---- test hooks ----

    /** Requests whose path starts with pathPrefix wait from now on until the returned latch is counted down. */
    public CountDownLatch hold(String pathPrefix) {
        gatedPath = pathPrefix;
        return gate = new CountDownLatch(1);
    }

    /** Requests whose path starts with pathPrefix answer HTTP 500 from now on. */
    public void fail(String pathPrefix) {
        failingPath = pathPrefix;
    }

    /** The custom voice of this avatar reports "finished" from now on. */
    public synchronized void setTrainingFinished(String avatarId) {
        Avatar a = avatars.get(avatarId);
        if (a == null || a.customVoice == null) throw new IllegalArgumentException("no custom voice for " + avatarId);
        a.customVoice.addProperty("status", "finished");
    }

    /** The tracking id of the last video-gen/create that made a new video, or null. */
    public synchronized String lastTrackingId() {
        return lastTrackingId;
    }

    /** The video is published: status "approved", posted to its loop (a new chat id if it had none). */
    public synchronized void approve(String trackingId) {
        Video v = Objects.requireNonNull(videos.get(trackingId), "unknown tracking id");
        post(v.chatId != null ? v.chatId : "chat-" + (++seq), v.mediaUrl, v.text, v);
    }

    /** video-gen/data for this tracking id answers HTTP 400 {"code": code, "data": {"retry_count": n}}. */
    public synchronized void expire(String trackingId, String code) {
        Objects.requireNonNull(videos.get(trackingId), "unknown tracking id").code = code;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).substring(1);
            Map<String, String> q = new HashMap<>();
            String rawQuery = ex.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null || rawQuery.isEmpty() ? new String[0] : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            CountDownLatch held = gate;
            if (held != null && path.startsWith(gatedPath)) held.await();
            String failing = failingPath;
            r = failing != null && path.startsWith(failing) ? error(500, "failing " + failing)
                    : handle(ex.getRequestMethod(), path, q, raw);
        } catch (RuntimeException | InterruptedException e) {
            r = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private synchronized Reply handle(String method, String path, Map<String, String> q, byte[] raw) {
        try {
            if (path.startsWith("upload/") && method.equals("PUT")) return upload(path.substring(7), raw);
            if (path.startsWith("files/") && method.equals("GET")) return file(path.substring(6));
            JsonObject b = new JsonObject();
            if (raw.length > 0 && !method.equals("GET") && !method.equals("DELETE")) {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (!e.isJsonObject()) throw new Fail(400, "the body must be a JSON object");
                b = e.getAsJsonObject();
            }
            return switch (method + " " + path) {
                case "GET brand/list" -> ok(brands());
                case "GET category/list" -> ok(categoryList(q));
                case "POST community/generate" -> ok(generateCommunity(b));
                case "POST loop/generate" -> ok(generateLoop(b));
                case "POST loop/post" -> ok(obj("message_id", post(need(str(b, "chat_id"), "chat_id"),
                        str(b, "media_url"), str(b, "description"), videos.get(str(b, "tracking_id")))));
                case "GET loop/data" -> ok(loopJson(need(q.get("chat_id"), "chat_id"), true));
                case "GET static-assets/phrases_1.json" -> json(200, array(StandInCatalog.PHRASES));
                case "GET " + API + "avatar/data" -> ok(avatarList(need(q.get("user_id"), "user_id")));
                case "GET " + API + "avatar/library" -> ok(library(q.get("asset_type")));
                case "DELETE " + API + "avatar/delete-avatar" ->
                        ok(obj("avatar_id", avatars.remove(avatar(q.get("avatar_id")).id).id));
                case "GET " + API + "avatar/upload-url" -> ok(uploadUrl(q));
                case "POST " + API + "avatar/assets" -> ok(addAssets(b));
                case "PUT " + API + "avatar/assets" -> ok(updateAssets(b));
                case "DELETE " + API + "avatar/delete-assets" -> ok(deleteAsset(q));
                case "POST " + API + "avatar/persona", "PUT " + API + "avatar/persona" -> ok(setPersona(b, method));
                case "GET " + API + "avatar/persona/traits" -> ok(array(StandInCatalog.TRAITS));
                case "POST " + DS + "cat_top_kws" -> ok(categoryKeywords(b));
                case "GET " + DS + "community_category" ->
                        ok(communityCategory(q.getOrDefault("community_id", ""), intParam(q.get("brand_id"))).json(true));
                case "GET " + API + "video-gen/video-keyword" -> ok(obj("keyword", videoKeyword(q.get("loop_id"))));
                case "POST " + API + "video-gen/create" -> ok(createVideo(b));
                case "GET " + API + "video-gen/data" -> videoData(q.get("tracking_id"));
                case "POST scheduler", "PATCH scheduler" -> ok(obj("scheduler", saveScheduler(b, method)));
                case "DELETE scheduler" -> ok(deleteScheduler(intParam(q.get("scheduler_id"))));
                default -> error(404, "not found");
            };
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        } catch (RuntimeException e) { // bad JSON, wrong value types
            return error(400, "bad request: " + e.getMessage());
        }
    }

    private Reply upload(String key, byte[] raw) {
        if (!issued.containsKey(key)) throw new Fail(404, "no upload URL was given for " + key);
        files.put(key, raw);
        return ok(obj("media_key", key, "size", raw.length));
    }

    private Reply file(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null) return error(404, "not found");
        return new Reply(200, bytes, MEDIA_TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1)
                .toLowerCase(Locale.ROOT), "application/octet-stream"));
    }

    // ---- brands, categories, communities, loops ----

    private JsonArray brands() {
        JsonArray arr = new JsonArray();
        for (Brand b : StandInCatalog.BRANDS) {
            arr.add(obj("brand_id", b.id(), "name", b.name(), "logo", base + "files/brand_" + b.id() + ".png"));
        }
        return arr;
    }

    /** The categories of a brand; all of them when there is no brand (0). */
    private List<Category> categoriesOf(int brandId) {
        if (brandId == 0) return StandInCatalog.CATEGORIES;
        Brand brand = StandInCatalog.brand(brandId);
        if (brand == null) throw new Fail(404, "brand " + brandId + " not found");
        return brand.categoryIds().stream().map(StandInCatalog::category).toList();
    }

    /** The brand's categories; is_topic "false" leaves the topics out. */
    private JsonArray categoryList(Map<String, String> q) {
        JsonArray arr = new JsonArray();
        for (Category c : categoriesOf(intParam(q.get("brand_id")))) arr.add(c.json(!"false".equals(q.get("is_topic"))));
        return arr;
    }

    /** The category a generated community was made with; otherwise one of the brand's, picked by the id. */
    private Category communityCategory(String communityId, int brandId) {
        JsonObject c = communities.get(communityId);
        if (c != null) return StandInCatalog.category(str(c, "category_id"));
        List<Category> cats = categoriesOf(brandId);
        return cats.get(Math.floorMod(communityId.hashCode(), cats.size()));
    }

    private JsonObject generateCommunity(JsonObject b) {
        Category cat = StandInCatalog.category(String.valueOf(str(b, "category_id")));
        if (cat == null) cat = StandInCatalog.category(need(str(b, "category"), "category"));
        if (cat == null) throw new Fail(400, "unknown category " + str(b, "category"));
        Brand brand = StandInCatalog.brand(intOf(b, "brand_id"));
        String prompt = str(b, "description");
        int contacts = arrAt(b, "contacts").size();
        String stem = (brand != null ? brand.name() + " " : "") + cat.title();
        String name = blank(prompt) ? stem + " Community" : stem + ": " + titleWords(prompt);
        String description = "A community for " + cat.title().toLowerCase(Locale.ROOT) + " fans"
                + (brand != null ? " hosted by " + brand.name() : "")
                + (b.has("latitude") && b.has("longitude") ? String.format(Locale.ROOT, " near %.2f, %.2f",
                b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble()) : "")
                + (contacts > 0 ? ", starting with " + contacts + " invited contacts" : "") + "."
                + (blank(prompt) ? "" : " " + prompt.trim());
        String id = "cm-" + (++seq);
        communities.put(id, obj("category_id", cat.id(), "name", name, "description", description));
        return obj("tracking_id", id, "name", name, "description", description);
    }

    private JsonObject generateLoop(JsonObject b) {
        String topic = need(str(b, "topic"), "topic");
        String prompt = str(b, "description");
        JsonObject community = communities.get(String.valueOf(str(b, "community_id")));
        int contacts = arrAt(b, "contacts").size();
        String name = blank(prompt) ? topic : topic + ": " + titleWords(prompt);
        String description = "Conversations about " + topic.toLowerCase(Locale.ROOT)
                + (community != null ? " in " + str(community, "name") : "")
                + (contacts > 0 ? " with " + contacts + " members" : "") + "."
                + (blank(prompt) ? "" : " " + prompt.trim());
        String id = "lp-" + (++seq);
        JsonObject loop = loop(id);
        loop.add("generated", obj("name", name, "description", description, "topic", topic,
                "topic_id", str(b, "topic_id") != null ? str(b, "topic_id") : id));
        loop.addProperty("name", name);
        return obj("tracking_id", id, "name", name, "description", description);
    }

    private JsonObject loop(String chatId) {
        return loops.computeIfAbsent(chatId, id -> obj("chat_id", id, "posts", new JsonArray()));
    }

    /** A LoopsModel: chat_id, name, actions, scheduler. */
    private JsonObject loopJson(String chatId, boolean mustExist) {
        JsonObject loop = loops.get(chatId);
        if (loop == null && mustExist) throw new Fail(404, "loop " + chatId + " not found");
        JsonObject o = obj("chat_id", chatId);
        for (String k : List.of("name", "actions", "scheduler")) {
            if (loop != null && loop.has(k)) o.add(k, loop.get(k).deepCopy());
        }
        return o;
    }

    /** Posts a video on a loop; a post of a generated video (tracking id) approves it. Returns the message id. */
    private String post(String chatId, String mediaUrl, String description, Video v) {
        String messageId = "msg-" + (++seq);
        loop(chatId).getAsJsonArray("posts").add(obj("message_id", messageId, "media_url", mediaUrl,
                "description_text", description));
        if (v != null) {
            v.status = "approved";
            v.chatId = chatId;
            v.messageId = messageId;
        }
        return messageId;
    }

    /** The community's category, with keywords from the loop's name (or the name/description sent) first. */
    private JsonObject categoryKeywords(JsonObject b) {
        Category cat = communityCategory(Objects.toString(str(b, "community_id"), ""), intOf(b, "brand_id"));
        JsonObject loop = loops.get(Objects.toString(str(b, "loop_id"), ""));
        JsonObject generated = loop != null && loop.has("generated") ? loop.getAsJsonObject("generated") : null;
        Set<String> keywords = new LinkedHashSet<>(words(str(b, "loop_id") == null
                ? Objects.toString(str(b, "loop_name"), "") + " " + Objects.toString(str(b, "loop_description"), "")
                : loop != null ? Objects.toString(str(loop, "name"), "") : ""));
        keywords.addAll(cat.keywords());
        JsonObject o = cat.json(true);
        o.add("keywords", array(keywords.stream().limit(10).toList()));
        if (generated != null) { // the loop's own topic comes first
            JsonArray topics = new JsonArray();
            topics.add(StandInCatalog.topic(str(generated, "topic_id"), str(generated, "topic")));
            for (JsonElement t : o.getAsJsonArray("topics")) {
                if (!str(t.getAsJsonObject(), "topic").equalsIgnoreCase(str(generated, "topic"))) topics.add(t);
            }
            o.add("topics", topics);
        }
        return o;
    }

    // ---- schedulers (one per loop) ----

    /** POST makes the loop's scheduler (chat_id); PATCH changes the one with scheduler_id. */
    private JsonObject saveScheduler(JsonObject b, String method) {
        boolean post = method.equals("POST");
        int type = intOf(b, "interval_type");
        if ((post || b.has("interval_type")) && (type < 1 || type > 4)) throw new Fail(400, "interval_type must be 1 to 4");
        JsonObject s = post ? obj("scheduler_id", ++seq, "keyword", need(str(b, "keyword"), "keyword"))
                : loopOfScheduler(intOf(b, "scheduler_id")).getAsJsonObject("scheduler");
        if (!blank(str(b, "keyword"))) s.addProperty("keyword", str(b, "keyword"));
        if (!blank(str(b, "avatar_id"))) s.addProperty("avatar_id", str(b, "avatar_id"));
        if (b.has("interval_type")) s.addProperty("interval_type", type);
        if (post) loop(need(str(b, "chat_id"), "chat_id")).add("scheduler", s);
        return s;
    }

    private JsonObject loopOfScheduler(int id) {
        for (JsonObject loop : loops.values()) {
            if (loop.has("scheduler") && intOf(loop.getAsJsonObject("scheduler"), "scheduler_id") == id) return loop;
        }
        throw new Fail(404, "scheduler " + id + " not found");
    }

    private JsonObject deleteScheduler(int id) {
        loopOfScheduler(id).remove("scheduler");
        return obj("scheduler_id", id);
    }

    // ---- video generation ----

    /** The loop scheduler's keyword, else the last keyword a video was made with for the loop, else "". */
    private String videoKeyword(String loopId) {
        JsonObject loop = loopId != null ? loops.get(loopId) : null;
        if (loop == null) return "";
        String kw = str(objAt(loop, "scheduler"), "keyword");
        return kw != null ? kw : loop.has("last_keyword") ? str(loop, "last_keyword") : "";
    }

    /** A new video for a keyword, or (tracking_id + video.prompt) a regenerated one. */
    private JsonObject createVideo(JsonObject b) {
        Video v;
        if (str(b, "tracking_id") != null) {
            v = videos.get(str(b, "tracking_id"));
            if (v == null) throw new Fail(404, "tracking id " + str(b, "tracking_id") + " not found");
            render(v, need(str(objAt(b, "video"), "prompt"), "video.prompt"));
            v.retryCount++;
            v.status = "pending";
            v.code = v.messageId = null;
        } else {
            v = new Video();
            String keyword = need(str(objAt(b, "video"), "keywords"), "video.keywords");
            String avatarId = need(str(b, "avatar_id"), "avatar_id");
            if (!avatars.containsKey(avatarId) && StandInCatalog.find(StandInCatalog.AVATARS, avatarId) == null) {
                throw new Fail(404, "avatar " + avatarId + " not found");
            }
            v.community = b.has("community") ? objAt(b, "community").deepCopy() : null;
            JsonObject l = objAt(b, "loop");
            v.chatId = str(l, "chat_id");
            v.loopName = str(objAt(l, "group"), "group_name");
            v.actions = arrAt(l, "actions").deepCopy();
            v.id = "vg-" + (++seq);
            render(v, keyword);
            if (v.chatId != null) {
                JsonObject loop = loop(v.chatId);
                loop.addProperty("last_keyword", keyword);
                if (!loop.has("name") && v.loopName != null) loop.addProperty("name", v.loopName);
                if (!loop.has("actions")) loop.add("actions", v.actions.deepCopy());
            }
            videos.put(v.id, v);
            lastTrackingId = v.id;
        }
        return obj("tracking_id", v.id, "status", v.status, "retry_count", v.retryCount);
    }

    /** Renders the video with ffmpeg: colour and tone from the text's hash. */
    private void render(Video v, String text) {
        int h = text.hashCode();
        int rgb = Color.HSBtoRGB(Math.floorMod(h, 360) / 360f, 0.6f, 0.85f);
        String name = v.id + "_" + (++seq) + ".mp4"; // <tracking id>_<version>.mp4
        try {
            files.put(name, StandInMedia.renderVideo(rgb, 220 + Math.floorMod(h >> 9, 440), 2));
        } catch (IOException e) {
            throw new Fail(500, "video rendering failed: " + e.getMessage());
        }
        v.mediaUrl = base + "files/" + name;
        v.text = "An AI video about " + text.trim();
    }

    private Reply videoData(String trackingId) {
        Video v = trackingId != null ? videos.get(trackingId) : null;
        if (v == null) return error(404, "not found");
        if (v.code != null) return json(400, obj("code", v.code, "data", obj("retry_count", v.retryCount)));
        JsonObject loop = v.chatId != null ? loopJson(v.chatId, false) : obj("name", v.loopName, "actions", v.actions);
        JsonObject video = obj("message_id", v.messageId, "media_url", v.mediaUrl, "description_text", v.text,
                "meta_data", obj("resolution", "360x640", "duration", "2000"));
        return ok(obj("tracking_id", v.id, "status", v.status, "retry_count", v.retryCount,
                "community", v.community, "loop", loop, "video", video));
    }

    // ---- avatars ----

    private Avatar avatar(String id) {
        Avatar a = avatars.get(need(id, "avatar_id"));
        if (a == null) throw new Fail(404, "avatar " + id + " not found");
        return a;
    }

    /** An AvatarModel: avatar_id, library, persona, face, active_voice, custom_voice, assets. */
    private JsonObject avatarJson(Avatar a) {
        JsonArray assets = new JsonArray();
        for (JsonObject asset : new JsonObject[]{a.face, a.customVoice}) if (asset != null) assets.add(asset.deepCopy());
        return obj("avatar_id", a.id, "library", false, "persona", a.persona, "face", a.face,
                "active_voice", a.activeVoice, "custom_voice", a.customVoice, "assets", assets);
    }

    private JsonArray avatarList(String userId) {
        JsonArray arr = new JsonArray();
        for (Avatar a : avatars.values()) {
            if (!a.userId.equals(userId)) continue;
            // a saved custom voice reads "training" once, then "finished"
            if (a.customVoice != null && "training".equals(str(a.customVoice, "status")) && ++a.trainingReads >= 2) {
                a.customVoice.addProperty("status", "finished");
            }
            arr.add(avatarJson(a));
        }
        return arr;
    }

    private JsonObject libraryVoice(LibraryItem i) {
        return obj("asset_id", i.id(), "asset_name", i.name(), "asset_type", "voice", "library", true,
                "metadata", obj("tag", i.detail()), "public_url", base + "files/" + i.id() + ".wav");
    }

    private JsonArray library(String type) {
        JsonArray arr = new JsonArray();
        if ("voice".equals(type)) StandInCatalog.VOICES.forEach(i -> arr.add(libraryVoice(i)));
        else if (!"avatar".equals(type)) throw new Fail(400, "asset_type must be avatar or voice");
        else for (LibraryItem i : StandInCatalog.AVATARS) {
            arr.add(obj("asset_id", i.id(), "asset_name", i.name(), "asset_type", type, "library", true,
                    "metadata", obj("headline", i.detail()), "public_url", base + "files/" + i.id() + ".png"));
        }
        return arr;
    }

    /** A presigned upload URL on this server: <base>upload/<media_key>. */
    private JsonArray uploadUrl(Map<String, String> q) {
        avatar(q.get("avatar_id"));
        String type = q.get("asset_type");
        if (!"face".equals(type) && !"voice".equals(type)) throw new Fail(400, "asset_type must be face or voice");
        String ext = q.getOrDefault("extensions", type.equals("face") ? "jpeg" : "wav").replaceAll("[^A-Za-z0-9]", "");
        String assetId = type + "-" + (++seq);
        String key = assetId + "." + ext;
        issued.put(key, obj("asset_id", assetId, "asset_type", type));
        JsonArray arr = new JsonArray();
        arr.add(obj("asset_id", assetId, "asset_type", type, "media_key", key, "pre_signed_url", base + "upload/" + key));
        return arr;
    }

    /** The media key of an asset entry, checked against the upload URL it was given for and the bytes sent. */
    private String uploadedKey(JsonObject item, String type) {
        String key = str(item, "media_key");
        JsonObject info = key != null ? issued.get(key) : null;
        if (info == null) throw new Fail(400, "unknown media_key " + key);
        String assetId = str(item, "asset_id");
        if (!type.equals(str(info, "asset_type")) || (assetId != null && !assetId.equals(str(info, "asset_id")))) {
            throw new Fail(400, "media_key " + key + " does not belong to this " + type + " asset");
        }
        if (!files.containsKey(key)) throw new Fail(400, "nothing was uploaded for " + key);
        return key;
    }

    private JsonObject addAssets(JsonObject b) {
        Avatar a = avatar(str(b, "avatar_id"));
        JsonArray data = arrAt(b, "data");
        if (data.isEmpty()) throw new Fail(400, "data must list the assets");
        String type = str(data.get(0).getAsJsonObject(), "asset_type");
        if ("face".equals(type)) return addFace(a, data.get(0).getAsJsonObject());
        if ("voice".equals(type)) return addCustomVoice(a, data);
        throw new Fail(400, "asset_type must be face or voice");
    }

    /** Approved when the upload is an image of at least 64x64; an approved face replaces the old one. */
    private JsonObject addFace(Avatar a, JsonObject item) {
        String key = uploadedKey(item, "face");
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(files.get(key)));
        } catch (IOException e) {
            img = null;
        }
        String url = base + "files/" + key;
        JsonObject face = obj("asset_id", str(issued.get(key), "asset_id"), "asset_type", "face", "media_key", key,
                "public_url", url, "dp_public_url", url);
        boolean approved = img != null && img.getWidth() >= 64 && img.getHeight() >= 64;
        face.addProperty("is_approved", approved);
        if (img != null) face.add("metadata", obj("width", img.getWidth(), "height", img.getHeight()));
        if (img == null) face.addProperty("message", "The photo could not be read as an image.");
        else if (!approved) face.addProperty("message", "The photo is too small (" + img.getWidth() + "x"
                + img.getHeight() + "); it must be at least 64x64.");
        if (approved) a.face = face;
        JsonObject o = avatarJson(a);
        o.add("face", face.deepCopy());
        return o;
    }

    /** The snippets become one custom voice (their audio joined), "training" until a later read. */
    private JsonObject addCustomVoice(Avatar a, JsonArray data) {
        List<byte[]> parts = new ArrayList<>();
        String name = null, gender = null;
        long duration = 0;
        for (JsonElement e : data) {
            JsonObject item = e.getAsJsonObject(), meta = objAt(item, "metadata");
            parts.add(files.get(uploadedKey(item, "voice")));
            if (name == null && !blank(str(item, "asset_name"))) name = str(item, "asset_name").trim();
            if (gender == null) gender = str(meta, "gender");
            if (str(meta, "duration") != null && str(meta, "duration").matches("\\d+")) duration += Long.parseLong(str(meta, "duration"));
        }
        String id = "cv-" + (++seq);
        files.put(id + ".wav", StandInMedia.joinWavs(parts));
        if (a.activeVoice != null && a.activeVoice == a.customVoice) a.activeVoice = null;
        a.customVoice = obj("asset_id", id, "asset_name", need(name, "asset_name"), "asset_type", "voice",
                "library", false, "status", "training", "is_active", false, "public_url", base + "files/" + id + ".wav",
                "metadata", obj("duration", String.valueOf(duration), "tag", gender != null ? "Custom · " + gender : "Custom"));
        a.trainingReads = 0;
        return avatarJson(a);
    }

    /** Renames the custom voice (asset_name) and/or makes a voice the active one (is_active true). */
    private JsonObject updateAssets(JsonObject b) {
        Avatar a = avatar(str(b, "avatar_id"));
        JsonArray data = arrAt(b, "data");
        if (data.isEmpty()) throw new Fail(400, "data must list the assets");
        for (JsonElement e : data) {
            JsonObject item = e.getAsJsonObject();
            String id = String.valueOf(str(item, "asset_id"));
            boolean custom = a.customVoice != null && id.equals(str(a.customVoice, "asset_id"));
            LibraryItem lib = StandInCatalog.find(StandInCatalog.VOICES, id);
            if (!custom && lib == null) throw new Fail(404, "voice " + id + " not found");
            if (str(item, "asset_name") != null) {
                if (!custom) throw new Fail(400, "a library voice can't be renamed");
                a.customVoice.addProperty("asset_name", need(str(item, "asset_name"), "asset_name").trim());
            }
            if (item.has("is_active") && item.get("is_active").getAsBoolean()) {
                if (custom && !"finished".equals(str(a.customVoice, "status"))) {
                    throw new Fail(400, "the custom voice is still training");
                }
                a.activeVoice = custom ? a.customVoice : libraryVoice(lib);
                a.activeVoice.addProperty("is_active", true);
                if (a.customVoice != null) a.customVoice.addProperty("is_active", custom);
            }
        }
        return avatarJson(a);
    }

    private JsonObject deleteAsset(Map<String, String> q) {
        Avatar a = avatar(q.get("avatar_id"));
        String id = String.valueOf(q.get("asset_id"));
        if (a.customVoice != null && id.equals(str(a.customVoice, "asset_id"))) {
            if (a.activeVoice == a.customVoice) a.activeVoice = null;
            a.customVoice = null;
        } else if (a.face != null && id.equals(str(a.face, "asset_id"))) {
            a.face = null;
        } else {
            throw new Fail(404, "asset " + id + " not found");
        }
        return avatarJson(a);
    }

    /** POST: the user's avatar (made when the user has none) gets the persona; PUT: avatar_id's persona changes. */
    private JsonObject setPersona(JsonObject b, String method) {
        Avatar a;
        if (method.equals("PUT")) {
            a = avatar(str(b, "avatar_id"));
        } else {
            String userId = need(str(b, "user_id"), "user_id");
            a = avatars.values().stream().filter(x -> x.userId.equals(userId)).findFirst().orElse(null);
            if (a == null) {
                a = new Avatar();
                a.id = "av-" + (++seq);
                a.userId = userId;
                avatars.put(a.id, a);
            }
        }
        if (!b.has("persona") || !b.get("persona").isJsonObject()) throw new Fail(400, "persona is required");
        JsonObject persona = a.persona != null ? a.persona.deepCopy() : new JsonObject();
        for (String k : List.of("name", "headline", "expertise", "gender", "traits")) {
            if (str(objAt(b, "persona"), k) != null) persona.addProperty(k, str(objAt(b, "persona"), k).trim());
        }
        need(str(persona, "name"), "persona.name");
        a.persona = persona;
        return avatarJson(a);
    }

    // ---- helpers ----

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e.deepCopy());
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean z) o.addProperty(k, z);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject objAt(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    private static JsonArray arrAt(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonArray array(List<String> items) {
        JsonArray arr = new JsonArray();
        items.forEach(arr::add);
        return arr;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject o, String k) {
        return intParam(str(o, k));
    }

    private static int intParam(String s) {
        try {
            return blank(s) ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "not a number: " + s);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String need(String v, String name) {
        if (blank(v)) throw new Fail(400, name + " is required");
        return v;
    }

    /** The words of 4+ letters of the text that are not stop words, capitalised. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.trim().split("[^\\p{L}\\p{N}]+")) {
            if (w.length() >= 4 && !STOP_WORDS.contains(w.toLowerCase(Locale.ROOT))) {
                words.add(Character.toUpperCase(w.charAt(0)) + w.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        return words;
    }

    /** The text's first three words (see words), else the text. */
    private static String titleWords(String text) {
        List<String> words = words(text);
        return words.isEmpty() ? text.trim() : String.join(" ", words.subList(0, Math.min(3, words.size())));
    }

    private static Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return json(200, o);
    }

    private static Reply error(int code, String message) {
        return json(code, obj("message", message));
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
