/**
 * Stand-in for the app's servers (not reachable here), as one small HTTP server on the loopback address: the sign-in backend,
 * the document server behind FileApi, the upload server, the template content host and the tutorial video host.
 * State is kept in memory; static content comes from the data folder (system property "ppt.server.data").
 */
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LocalServer {
    private static final Gson GSON = new Gson();
    private static boolean started;
    private static int port;
    private static File dataDir;

    /** One stored document. */
    private static class Doc {
        int id;
        String token, name, ext, remotePath;
        byte[] bytes;
        long createTime, updateTime;
    }

    private static final Map<String, Integer> userIds = new HashMap<>();
    private static final Map<String, String> tokensByName = new HashMap<>();
    private static final Map<String, Integer> userByToken = new HashMap<>();
    private static final Map<Integer, Doc> docs = new TreeMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int nextFileId = 1;

    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        started = true;
        port = URI.create(System.getProperty("ppt.server", "http://127.0.0.1:18080/")).getPort();
        port = port < 0 ? 80 : port;
        dataDir = new File(System.getProperty("ppt.server.data", "stubs/server-data"));
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", LocalServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (BindException e) {
            return; // another copy already serves this port
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("Local server on port " + port + ", data " + dataDir.getAbsolutePath());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + port) + "/";
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/oss/")) {
                String key = path.substring(5);
                if ("PUT".equals(method) || "POST".equals(method)) {
                    synchronized (LocalServer.class) {
                        uploads.put(key, body);
                    }
                    send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] b;
                    synchronized (LocalServer.class) {
                        b = uploads.get(key);
                    }
                    sendBytes(ex, b, "application/octet-stream");
                }
                return;
            }
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            if (path.equals("/user/login")) {
                sendJson(ex, login(form.get("name")));
            } else if (path.startsWith("/file/")) {
                Object answer;
                synchronized (LocalServer.class) {
                    answer = fileApi(path.substring(6), form, base, host);
                }
                sendJson(ex, answer);
            } else if (path.startsWith("/files/")) {
                Doc d = findDoc(path.substring(7));
                sendBytes(ex, d == null ? null : d.bytes, "application/octet-stream");
            } else if (path.startsWith("/edit/")) {
                Doc d = findDoc(path.substring(6));
                sendBytes(ex, d == null ? null : editorPage(d, base), "text/html; charset=utf-8");
            } else if (path.matches("/moban/[^/]+\\.json") || path.matches("/video/[^/]+\\.json")) {
                byte[] b = readData(path.substring(1));
                sendBytes(ex, b == null ? null : new String(b, StandardCharsets.UTF_8).replace("{base}", base)
                        .getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else if (path.matches("/moban/(files|img)/[^/]+")) {
                sendBytes(ex, readData(path.substring(1)), path.endsWith(".png") ? "image/png" : "application/octet-stream");
            } else if (path.matches("/video/play/[^/]+\\.json")) {
                String vid = path.substring(12, path.length() - 5);
                sendBytes(ex, hasVideo(vid) ? GSON.toJson(Collections.singletonMap("url", base + "video/files/" + vid + ".mp4"))
                        .getBytes(StandardCharsets.UTF_8) : null, "application/json; charset=utf-8");
            } else if (path.matches("/video/files/[^/]+\\.mp4")) {
                sendBytes(ex, readData(path.substring(1)), "video/mp4");
            } else {
                sendBytes(ex, null, "text/plain");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static synchronized Map<String, Object> login(String name) {
        if (isBlank(name)) {
            return result(40000, "缺少用户名", null);
        }
        if (!userIds.containsKey(name)) {
            int id = userIds.size() + 1;
            String token = UUID.randomUUID().toString().replace("-", "");
            userIds.put(name, id);
            tokensByName.put(name, token);
            userByToken.put(token, id);
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", userIds.get(name));
        user.put("name", name);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", tokensByName.get(name));
        data.put("userInfo", user);
        return result(10000, "success", data);
    }

    /** The document server's calls; runs under the class lock. */
    private static Map<String, Object> fileApi(String call, Map<String, String> f, String base, String host) {
        String token = f.get("token");
        if (token == null || !userByToken.containsKey(token)) {
            return result(40001, "无效的token，请重新登录", null);
        }
        if (call.equals("list")) {
            List<Object> list = new ArrayList<>();
            for (Doc d : docs.values()) {
                if (d.token.equals(token)) {
                    list.add(0, info(d, base)); // newest first
                }
            }
            return result(10000, "success", list);
        }
        if (call.equals("create") || call.equals("save")) {
            String name = f.get("fileName");
            String url = f.get("downloadUrl");
            if (isBlank(name) || (call.equals("create") ? isBlank(f.get("fileType")) : isBlank(url))) {
                return result(40000, "缺少参数", null);
            }
            Doc d = new Doc();
            d.token = token;
            d.name = name;
            d.ext = extOfType(f.get("fileType"));
            if (d.ext.isEmpty()) {
                d.ext = extOf(name);
            }
            if (call.equals("create")) {
                if (d.ext.isEmpty()) {
                    return result(40000, "未知的文件类型", null);
                }
                d.bytes = blank(d.ext, name);
            } else {
                URI u = URI.create(url);
                boolean ours = u.getPath() != null && u.getPath().startsWith("/oss/")
                        && (host != null && host.equals(u.getRawAuthority()) || u.getPort() == port);
                if (ours) {
                    d.bytes = uploads.get(u.getPath().substring(5));
                    if (d.bytes == null) {
                        return result(40004, "上传的文件不存在", null);
                    }
                } else {
                    d.remotePath = url;
                }
                if (d.ext.isEmpty()) {
                    d.ext = extOf(u.getPath());
                }
            }
            d.id = nextFileId++;
            d.createTime = d.updateTime = System.currentTimeMillis();
            docs.put(d.id, d);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fileId", d.id);
            data.put("previewUrl", base + "edit/" + d.id);
            return result(10000, "success", data);
        }
        Doc d = f.getOrDefault("fileId", "").matches("\\d{1,9}") ? docs.get(Integer.parseInt(f.get("fileId"))) : null;
        if (d == null || !d.token.equals(token)) {
            return result(40004, "文件不存在", null);
        }
        switch (call) {
            case "info":
                return result(10000, "success", info(d, base));
            case "preview":
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("previewUrl", base + "edit/" + d.id);
                return result(10000, "success", data);
            case "delete":
                docs.remove(d.id);
                return result(10000, "success", null);
            default:
                return result(40000, "unknown call " + call, null);
        }
    }

    private static Map<String, Object> info(Doc d, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fileId", d.id);
        m.put("fileName", d.name);
        m.put("path", d.remotePath != null ? d.remotePath : base + "files/" + d.id + d.ext);
        m.put("suffix", d.ext.startsWith(".p") ? "p" : d.ext.startsWith(".x") ? "s" : d.ext.startsWith(".d") ? "w" : "");
        m.put("status", d.bytes == null ? 0 : d.bytes.length);
        m.put("createTime", d.createTime);
        m.put("updateTime", d.updateTime);
        m.put("previewUrl", base + "edit/" + d.id);
        return m;
    }

    private static synchronized Doc findDoc(String idAndExt) {
        Matcher m = Pattern.compile("(\\d+)(\\.[^/]*)?").matcher(idAndExt);
        return m.matches() ? docs.get(Integer.parseInt(m.group(1))) : null;
    }

    private static byte[] editorPage(Doc d, String base) {
        String name = d.name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<div><span class=\"tool-bar-item\">文件</span> <span class=\"tool-bar-item\">编辑</span> "
                + "<span class=\"tool-bar-item\">设置</span></div><h1>" + name + "</h1>"
                + "<p>在线编辑器（本机替代页）</p><p><a href=\"" + base + "files/" + d.id + d.ext + "\">下载</a></p>"
                + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** A tiny OOXML-like zip standing in for a blank document. */
    private static byte[] blank(String ext, String name) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/"
                        + "package/2006/content-types\"/>").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("name.txt"));
                zip.write(("blank " + ext + ": " + name).getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean hasVideo(String vid) throws IOException {
        File[] courses = new File(dataDir, "video").listFiles((dir, n) -> n.endsWith(".json"));
        Pattern p = Pattern.compile("\"vid\"\\s*:\\s*\"" + Pattern.quote(vid) + "\"");
        for (File c : courses == null ? new File[0] : courses) {
            if (p.matcher(new String(Files.readAllBytes(c.toPath()), StandardCharsets.UTF_8)).find()) {
                return true;
            }
        }
        return false;
    }

    private static byte[] readData(String relative) throws IOException {
        if (relative.contains("..")) {
            return null;
        }
        File f = new File(dataDir, relative);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static String extOfType(String type) { // the app's type codes: p = presentation, w = word, s = sheet
        return "p".equals(type) ? ".pptx" : "w".equals(type) ? ".docx" : "s".equals(type) ? ".xlsx" : "";
    }

    private static String extOf(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot >= 0 && dot > name.lastIndexOf('/') ? name.substring(dot).toLowerCase() : "";
    }

    private static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    /** An ApiResponse; "data" is left out when null (Gson cannot read a JSON null into a JsonObject field). */
    private static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static void sendJson(HttpExchange ex, Object answer) throws IOException {
        sendBytes(ex, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** The bytes with status 200, or 404 when null. */
    private static void sendBytes(HttpExchange ex, byte[] b, String type) throws IOException {
        if (b == null) {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, b);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
