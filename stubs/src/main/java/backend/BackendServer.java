// Stand-in for the app's backend (the HTTP API of net/ApiService.kt), a server that can't be had here.
// A small local server on 127.0.0.1 answering every endpoint with the envelope the app reads:
// {"code", "status", "message", "data"}; code 200 is success, 401 an unknown token, 419 a token that a
// login on another device replaced, 500 any other error. Accounts live in memory (the sign-in part is a
// plain stand-in that still checks what it is sent); the ROM list is built from the files of a folder,
// served for download with Range support; the version update comes from a properties file.
// Start: mvn -B -q -pl stubs compile exec:java -Dexec.classpathScope=compile -Dexec.mainClass=backend.BackendServer -Dexec.args="<rom dir> [version.properties] [port]"
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    public static final int OK = 200, TOKEN_INVALID = 401, LOGGED_IN = 419, ERROR = 500;
    private static final String ROOT = "/backend/";

    private static final class Account {
        final String id = UUID.randomUUID().toString();
        final String mail;
        String password;
        String token;
        String device;

        Account(String mail, String password) {
            this.mail = mail;
            this.password = password;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final File romDir;
    private final File versionFile;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> replacedTokens = new ConcurrentHashMap<>();

    /** Serves on 127.0.0.1:port (0 picks a free port). */
    public BackendServer(File romDir, File versionFile, int port) throws IOException {
        this.romDir = romDir;
        this.versionFile = versionFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(ROOT, this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    /** The verify code last mailed to this address (the user's mailbox), or null. */
    public String mailedCode(String mail) {
        return codes.get(mail);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().substring(ROOT.length());
            if (path.startsWith("download/file/")) {
                serveFile(ex, new File(romDir, URLDecoder.decode(path.substring(14), StandardCharsets.UTF_8)));
                return;
            }
            JsonObject body = ex.getRequestMethod().equals("POST") ? readBody(ex) : new JsonObject();
            String token = ex.getRequestHeaders().getFirst("token");
            reply(ex, route(path, body, token));
        } catch (RuntimeException e) {
            reply(ex, envelope(ERROR, String.valueOf(e.getMessage()), null));
        }
    }

    private Map<String, Object> route(String path, JsonObject body, String token) {
        String[] p = path.split("/", 3);
        String mail = p.length == 3 ? URLDecoder.decode(p[2], StandardCharsets.UTF_8) : null;
        switch (p[0] + "/" + (p.length > 1 ? p[1] : "")) {
            case "user/sendVerifyCode": return sendVerifyCode(str(body, "mail"), str(body, "mailType"));
            case "user/register": return register(str(body, "mail"), str(body, "password"), str(body, "verifyCode"));
            case "user/resetPassword": return resetPassword(str(body, "mail"), str(body, "password"), str(body, "verifyCode"));
            case "user/login":
                if (mail != null && mail.equals("force")) return login(body, true);
                if (mail != null && mail.equals("token")) return session(token, null);
                return login(body, false);
            case "user/info": {
                Map<String, Object> denied = session(token, mail);
                if (denied.get("code").equals(OK)) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("id", accounts.get(mail).id);
                    info.put("mail", mail);
                    info.put("vipExpiredTime", null);
                    denied.put("data", info);
                }
                return denied;
            }
            case "user/logout":
            case "user/destroy": {
                Map<String, Object> r = session(token, mail);
                if (r.get("code").equals(OK)) {
                    if (p[1].equals("destroy")) accounts.remove(mail);
                    else accounts.get(mail).token = null;
                }
                return r;
            }
            case "user/validateUserEnabled":
                return accounts.containsKey(mail) ? envelope(OK, "success", null) : envelope(ERROR, "This mail is not registered", null);
            case "download/list": return envelope(OK, "success", romList());
            case "config/versionUpdate": return envelope(OK, "success", versionUpdate());
            default: return envelope(ERROR, "No such interface: " + path, null);
        }
    }

    private Map<String, Object> sendVerifyCode(String mail, String mailType) {
        if (mail == null || !mail.contains("@")) return envelope(ERROR, "Invalid mail address", null);
        boolean registered = accounts.containsKey(mail);
        if ("REGISTER".equals(mailType) && registered) return envelope(ERROR, "This mail is already registered", null);
        if ("RESET_PASSWORD".equals(mailType) && !registered) return envelope(ERROR, "This mail is not registered", null);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mail, code);
        System.out.println("backend: verify code for " + mail + ": " + code);
        return envelope(OK, "success", null);
    }

    private boolean takeCode(String mail, String code) {
        return code != null && mail != null && codes.remove(mail, code);
    }

    private Map<String, Object> register(String mail, String password, String code) {
        if (accounts.containsKey(mail)) return envelope(ERROR, "This mail is already registered", null);
        if (password == null || password.isEmpty()) return envelope(ERROR, "Password is empty", null);
        if (!takeCode(mail, code)) return envelope(ERROR, "Wrong verify code", null);
        accounts.put(mail, new Account(mail, password));
        return envelope(OK, "success", null);
    }

    private Map<String, Object> resetPassword(String mail, String password, String code) {
        Account account = accounts.get(mail);
        if (account == null) return envelope(ERROR, "This mail is not registered", null);
        if (password == null || password.isEmpty()) return envelope(ERROR, "Password is empty", null);
        if (!takeCode(mail, code)) return envelope(ERROR, "Wrong verify code", null);
        account.password = password;
        signOut(account);
        return envelope(OK, "success", null);
    }

    private Map<String, Object> login(JsonObject body, boolean force) {
        Account account = accounts.get(str(body, "mail"));
        if (account == null || !account.password.equals(str(body, "password"))) {
            return envelope(ERROR, "Wrong mail or password", null);
        }
        String device = str(body, "device");
        if (!force && account.token != null && account.device != null && !account.device.equals(device)) {
            return envelope(LOGGED_IN, "This account is logged in on another device", account.device);
        }
        signOut(account);
        account.token = UUID.randomUUID().toString();
        account.device = device;
        return envelope(OK, "success", account.token);
    }

    private void signOut(Account account) {
        if (account.token != null) replacedTokens.put(account.token, account.mail);
        account.token = null;
    }

    /** Checks the token of a signed-in request (and that it is this mail's, when one is given). */
    private Map<String, Object> session(String token, String mail) {
        if (token != null && replacedTokens.containsKey(token)) {
            return envelope(LOGGED_IN, "This account was logged in on another device", null);
        }
        for (Account a : accounts.values()) {
            if (token != null && token.equals(a.token) && (mail == null || a.mail.equals(mail))) {
                return envelope(OK, "success", null);
            }
        }
        return envelope(TOKEN_INVALID, "Please log in again", null);
    }

    private List<Map<String, Object>> romList() {
        List<Map<String, Object>> list = new ArrayList<>();
        File[] files = romDir.listFiles();
        if (files == null) return list;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (!f.isFile() || f.getName().endsWith(".properties")) continue;
            Properties info = load(new File(romDir, f.getName() + ".properties"));
            String base = f.getName().replaceFirst("\\.[^.]*$", "");
            Map<String, Object> rom = new LinkedHashMap<>();
            rom.put("key", info.getProperty("key", base));
            rom.put("name", info.getProperty("name", base));
            rom.put("romSize", String.format("%.1f MB", f.length() / 1048576.0));
            rom.put("tag", info.getProperty("tag"));
            rom.put("supportAbis", info.getProperty("supportAbis"));
            rom.put("versionCode", Integer.parseInt(info.getProperty("versionCode", "1")));
            rom.put("versionName", info.getProperty("versionName", "1.0"));
            rom.put("size", f.length());
            rom.put("minEngineVersion", Integer.parseInt(info.getProperty("minEngineVersion", "0")));
            rom.put("androidVersion", info.getProperty("androidVersion"));
            rom.put("uri", baseUrl() + "download/file/" + URLEncoder.encode(f.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
            rom.put("updatedTime", String.valueOf(f.lastModified()));
            list.add(rom);
        }
        return list;
    }

    private Map<String, Object> versionUpdate() {
        if (versionFile == null || !versionFile.isFile()) return null;
        Map<String, Object> v = new HashMap<>();
        load(versionFile).forEach((k, val) -> v.put((String) k, val));
        return v;
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private void serveFile(HttpExchange ex, File f) throws IOException {
        if (!f.isFile() || !f.getParentFile().equals(romDir)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        long length = f.length(), start = 0, end = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        int status = 200;
        if (m != null && m.matches()) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        long count = end - start + 1;
        ex.sendResponseHeaders(status, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(start);
            byte[] buf = new byte[64 * 1024];
            for (int n; count > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, count))) > 0; count -= n) {
                out.write(buf, 0, n);
            }
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("status", code == OK);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private void reply(HttpExchange ex, Map<String, Object> envelope) throws IOException {
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            JsonObject o = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            return o == null ? new JsonObject() : o;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Properties load(File f) {
        Properties p = new Properties();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // a missing or unreadable settings file gives the defaults
            }
        }
        return p;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(new File(args.length > 0 ? args[0] : "."),
                args.length > 1 ? new File(args[1]) : null, args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("backend: serving " + server.baseUrl() + " (start the app with -Dbackend.url=" + server.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
