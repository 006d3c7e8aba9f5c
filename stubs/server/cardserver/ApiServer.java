// Stand-in for the app's outside backend, used by runs and tests: the HTTP side, on loopback.
package cardserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cardserver.Records.StoredFile;
import cardserver.Records.User;

/**
 * Serves the app's API under /Vcard/webAPI/, uploaded files under /Vcard/upload/ and a small
 * website under /Vcard/site/. Requests that name another host in an absolute URI (this server used
 * as an HTTP proxy) are routed by their path the same way. Every answer is HTTP 200 with a Date
 * header; API answers are the envelope {code, msg, data}.
 */
public class ApiServer {

    /**
     * Runs the backend inside the test process, on loopback only: each start seeds fresh data
     * behind a new free port, and stop drops users, codes, orders and files alike. HTTP work runs
     * on daemon threads, but every backend call takes this object's lock, the same lock the
     * test-side methods hold, so a test's change never interleaves with an app request. Those
     * methods act directly on the state, as another user or the operator would, with no SMS,
     * payment or login in between.
     */
    private static final String API = "/Vcard/webAPI/";
    private static final String UPLOAD = "/Vcard/upload/";
    private static final String SITE = "/Vcard/site/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;
    private CardBackend backend;

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The backend is given this server's own origin, so the site addresses that getConfig
        // hands out lead back here and not to any public host.
        backend = new CardBackend("http://127.0.0.1:" + server.getAddress().getPort());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "card-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The API base URL, ending with a slash, e.g. "http://127.0.0.1:PORT/Vcard/webAPI/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    // ---------------------------------------------------------------- state as other users change it

    /** The last SMS code sent to phone, as the phone would show it; null if none. */
    public synchronized String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** The last image code drawn for phone, as a reader of the picture would see it; null if none. */
    public synchronized String lastImageCode(String phone) {
        return backend.lastImageCode(phone);
    }

    /** The user's ID; a phone that has no user yet gets one, as a first SMS login would make. */
    public synchronized int userId(String phone) {
        return userOrNew(phone).ID;
    }

    public synchronized void addFriendEnterprise(String ownerPhone, String friendPhone) {
        backend.addFriend(backend.user(ownerPhone), backend.user(friendPhone));
    }

    /** A finished call, whose cost is taken from the balance. */
    public synchronized void addCallLog(String phone, String caller, String callee, int seconds, double cost) {
        backend.addCallLog(backend.user(phone), caller, callee, seconds, cost);
    }

    /** A recharge record; the money is added to the balance. */
    public synchronized void addMoneyLog(String phone, double money) {
        backend.addMoneyLog(backend.user(phone), money);
    }

    public synchronized void addCustomer(String phone, String customerPhone, String name, int level) {
        backend.addCustomer(backend.user(phone).ID, customerPhone, name, level);
    }

    /**
     * A bonus of amount per code for buyNumber codes that fromPhone bought. type: -1 from a company
     * member, 0 direct, 1 indirect, 2 red envelope.
     */
    public synchronized void addRebate(String phone, int type, double amount, int buyNumber, String fromPhone) {
        addRebate(phone, type, amount, buyNumber, fromPhone, System.currentTimeMillis());
    }

    /** The same, dated at millis. */
    public synchronized void addRebate(String phone, int type, double amount, int buyNumber, String fromPhone, long millis) {
        backend.addRebate(backend.user(phone), type, amount, buyNumber, userOrNew(fromPhone), millis);
    }

    /** Makes memberPhone (a new user if needed) a read-only member of the owner's company. */
    public synchronized void addMember(String ownerPhone, String memberPhone, String name) {
        backend.addMember(backend.user(ownerPhone), memberPhone, name);
    }

    /** Creates n unused invite codes owned by the user and returns them. */
    public synchronized List<String> addInviteCodes(String phone, int n) {
        return backend.createCodes(backend.user(phone), n);
    }

    public synchronized void setBalance(String phone, double balance) {
        backend.user(phone).balance = balance;
    }

    /** Whether the user follows the official account, which withdrawals need. */
    public synchronized void setFollowed(String phone, boolean followed) {
        backend.user(phone).followed = followed;
    }

    /** Sets the entry that user/getConfig answers under code, as the operator would; null removes it. */
    public synchronized void setConfig(String code, String value) {
        backend.setConfig(code, value);
    }

    /** The prepay id of the user's latest pay order, or null. */
    public synchronized String lastPrepayId(String phone) {
        return backend.lastPrepayId(backend.user(phone));
    }

    /** Pays the order: bought codes are created, recharged money is added. False if unknown or paid. */
    public synchronized boolean markPaid(String prepayid) {
        // No payment service confirms anything here, so an order stays unpaid until a run calls
        // this.
        return backend.markPaid(prepayid);
    }

    /**
     * Answers an API call as the user would get it, to read what the server holds, e.g.
     * call(phone, "user/getCardInfoItem", "friendID=0"). Returns the envelope JSON.
     */
    public synchronized String call(String phone, String api, String query) {
        return gson.toJson(backend.call(api, parseQuery(query), backend.tokenFor(backend.user(phone))));
    }

    /**
     * An unknown phone becomes a user here without SMS or registration, unlike the API path.
     */
    private User userOrNew(String phone) {
        try {
            return backend.user(phone);
        } catch (IllegalArgumentException e) {
            return backend.newUser(phone);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            // Uploads are served from memory only and are gone after stop; a name that was never
            // stored falls through to the 404 envelope.
            if (path.startsWith(UPLOAD)) {
                StoredFile f;
                synchronized (this) {
                    f = backend.file(path.substring(UPLOAD.length()));
                }
                if (f != null) {
                    send(ex, f.contentType, f.bytes);
                    return;
                }
            } else if (path.startsWith(SITE) && sitePage(path.substring(SITE.length())) != null) {
                send(ex, "text/html; charset=utf-8", sitePage(path.substring(SITE.length())).getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith(API)) {
                String api = path.substring(API.length());
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
                Map<String, Object> answer;
                if ("verify/getImageCode".equals(api)) {
                    byte[] png;
                    synchronized (this) {
                        png = backend.imageCode(params.get("tel"));
                    }
                    send(ex, "image/png", png);
                    return;
                }
                if (contentType != null && contentType.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
                    answer = upload(api, contentType, body);
                } else {
                    if ("POST".equals(ex.getRequestMethod())) {
                        params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                    }
                    synchronized (this) {
                        answer = backend.call(api, params, ex.getRequestHeaders().getFirst("token"));
                    }
                }
                sendJson(ex, answer);
                return;
            }
            sendJson(ex, CardBackend.envelope(404, "资源不存在", null));
        } catch (CardBackend.Fail f) {
            sendJson(ex, CardBackend.envelope(f.code, f.getMessage(), null));
        } catch (RuntimeException e) {
            sendJson(ex, CardBackend.envelope(CardBackend.FAIL, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    /**
     * Only file/uploadFile reads multipart; any other multipart call answers 404 without reaching
     * the backend.
     */
    private Map<String, Object> upload(String api, String contentType, byte[] body) {
        if (!"file/uploadFile".equals(api)) {
            return CardBackend.envelope(404, "接口不存在", null);
        }
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return CardBackend.envelope(CardBackend.FAIL, "上传格式错误", null);
        }
        // The first part with a file name wins; without one, the first part with content.
        Part chosen = null;
        for (Part part : parts(body, boundary)) {
            if (chosen == null && part.bytes.length > 0 || part.fileName != null && (chosen == null || chosen.fileName == null)) {
                chosen = part;
            }
        }
        if (chosen == null) {
            return CardBackend.envelope(CardBackend.FAIL, "请选择上传的文件", null);
        }
        synchronized (this) {
            return backend.storeFile(chosen.fileName, chosen.contentType, chosen.bytes);
        }
    }

    private static class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /**
     * A minimal multipart reader: it handles no nested parts or transfer encodings, and a part
     * whose header block runs past the next delimiter ends the parse.
     */
    private static List<Part> parts(byte[] body, String boundary) {
        List<Part> out = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                } else if (lower.startsWith("content-disposition:")) {
                    int f = lower.indexOf("filename=\"");
                    if (f >= 0) {
                        part.fileName = line.substring(f + 10, line.indexOf('"', f + 10));
                    }
                }
            }
            int end = next - 2 >= headersEnd + 4 ? next - 2 : headersEnd + 4;
            part.bytes = Arrays.copyOfRange(body, headersEnd + 4, end);
            out.add(part);
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The server's website: the address given as ZTWebsiteAddress and HelpVideoAddress. */
    private static String sitePage(String name) {
        switch (name) {
            case "index.html":
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>官方网站</title></head><body>"
                        + "<h1>企业名片</h1><p>一张名片，连接您的企业与客户。</p>"
                        + "<p><a href=\"help.html\">使用帮助</a></p>"
                        + "<p><a href=\"tel:4008001234\">客服热线 400-800-1234</a></p></body></html>";
            case "help.html":
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>使用帮助</title></head><body>"
                        + "<h1>使用帮助</h1><p>登录后编辑名片，分享给好友企业。</p>"
                        + "<p><a href=\"index.html\">返回首页</a></p></body></html>";
            default:
                return null;
        }
    }

    private void sendJson(HttpExchange ex, Map<String, Object> envelope) throws IOException {
        send(ex, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", contentType);
        h.set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes "a=1&b=2" (UTF-8, form encoding); the first value of a name wins. */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> out = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return out;
        }
        try {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!name.isEmpty() && !out.containsKey(name)) {
                    out.put(name, value);
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new CardBackend.Fail(CardBackend.FAIL, "参数格式错误");
        }
        return out;
    }
}
