package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for the servers the app calls, which can't be had here. One HTTP listener on
 * 127.0.0.1:80 serves the hosts the app names (stubs/hosts maps them to this machine), told apart
 * by the Host header; a websocket listener on port 8887 pushes new shares. All state is kept in
 * memory.
 * <ul>
 * <li>passport.service.example: a plain stand-in for the sign-in service. Login answers a session
 * for any non-empty phone and password; the phone code and register calls answer success.</li>
 * <li>connector.service.example: groups, members, shares, picture tokens, feedback, error logs.</li>
 * <li>api.uploads.example: stores uploaded files and serves them back at the address it answers.</li>
 * <li>connect.example: answers the websocket address; the socket pushes shares to group members.</li>
 * <li>update.example: answers the update check from the version given at start, and serves the apk.</li>
 * <li>stat.example: keeps the usage statistics the app sends.</li>
 * </ul>
 * Run alone: {@code java server.ReplacementServer [versionCode versionName mode apkFile]}.
 */
public class ReplacementServer {
    public static final int HTTP_PORT = 80;
    public static final int SOCKET_PORT = 8887;
    private static final int TOKEN_EXPIRED = 1002;

    private final ServerSocket httpSocket;
    private final PushSocket pushSocket;
    private volatile boolean running = true;

    /** session token -> phone number */
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> pictureTokens = new LinkedHashSet<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final List<String> feedbacks = new ArrayList<>();
    public final List<String> errorLogs = new ArrayList<>();
    public final List<Map<String, String>> statistics = new ArrayList<>();
    /** The passport calls' parameters, with the path under "path". */
    public final List<Map<String, String>> passportCalls = new ArrayList<>();
    private int nextId = 1;

    private int updateVersionCode = 1;
    private String updateVersionName = "1.0";
    private int updateMode = 1;
    private File updateApk;

    static class Group {
        String id;
        String name;
        String extend = "";
        long created;
        long updated;
        final List<String> members = new ArrayList<>();
        /** newest first */
        final List<JSONObject> shares = new ArrayList<>();
    }

    private ReplacementServer() throws IOException {
        httpSocket = new ServerSocket();
        httpSocket.setReuseAddress(true);
        httpSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT));
        pushSocket = new PushSocket();
        pushSocket.setReuseAddr(true);
        pushSocket.start();
        Thread acceptor = new Thread(this::acceptLoop, "replacement-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static ReplacementServer start() throws IOException {
        return new ReplacementServer();
    }

    /** What the update check answers: mode 3 forces the update, 2 reminds every time, 1 once. */
    public synchronized void setUpdate(int versionCode, String versionName, int mode, File apk) {
        updateVersionCode = versionCode;
        updateVersionName = versionName;
        updateMode = mode;
        updateApk = apk;
    }

    /** Closes every websocket connection, as a dropped network would. */
    public void dropConnections() {
        for (WebSocket socket : pushSocket.getConnections()) {
            socket.close();
        }
    }

    public void stop() throws IOException, InterruptedException {
        running = false;
        httpSocket.close();
        pushSocket.stop(1000);
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = start();
        if (args.length == 4) {
            server.setUpdate(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]), new File(args[3]));
        }
        System.out.println("Replacement server on 127.0.0.1:" + HTTP_PORT + " and websocket port " + SOCKET_PORT);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = httpSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "replacement-server-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class Request {
        String method;
        String host;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
    }

    private static class Response {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;

        Response(String text) {
            body = text.getBytes(StandardCharsets.UTF_8);
        }

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            Request request = readRequest(in);
            Response response;
            try {
                response = route(request);
            } catch (Exception e) {
                e.printStackTrace();
                response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(("HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: " + response.type + "\r\n"
                    + "Content-Length: " + response.body.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(response.body);
            // One write, so the headers and the body arrive together.
            OutputStream os = s.getOutputStream();
            os.write(out.toByteArray());
            os.flush();
        } catch (IOException e) {
            if (running) {
                e.printStackTrace();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static Request readRequest(InputStream in) throws IOException {
        Request request = new Request();
        String[] first = readLine(in).split(" ");
        request.method = first[0];
        String target = first.length > 1 ? first[1] : "/";
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            request.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        request.host = String.valueOf(request.headers.get("host")).replaceAll(":\\d+$", "");
        int q = target.indexOf('?');
        request.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        if (request.headers.containsKey("content-length")) {
            request.body = in.readNBytes(Integer.parseInt(request.headers.get("content-length")));
        } else if ("chunked".equalsIgnoreCase(request.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                    size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            request.body = body.toByteArray();
        }
        return request;
    }

    private synchronized Response route(Request r) throws Exception {
        switch (r.host) {
        case "passport.service.example":
            return passport(r);
        case "connector.service.example":
            return connector(r);
        case "api.uploads.example":
            return uploads(r);
        case "connect.example":
            return connectPoint(r);
        case "update.example":
            return update(r);
        case "stat.example":
            statistics.add(new HashMap<>(r.query));
            return new Response("ok");
        default:
            return new Response(404, "text/plain", new byte[0]);
        }
    }

    private static String reply(int err, Object data) throws JSONException {
        return new JSONObject().put("err", err).put("data", data).toString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    // ---------------------------------------------------------------- passport (stand-in)

    private Response passport(Request r) throws JSONException {
        Map<String, String> call = new HashMap<>(r.query);
        call.put("path", r.path);
        passportCalls.add(call);
        if (r.path.equals("/v3/login/login.do")) {
            String phone = r.query.get("username");
            String password = r.query.get("password");
            if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
                return new Response(new JSONObject().put("errorCode", 1).put("result", "").toString());
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, phone);
            JSONObject result = new JSONObject().put("token", token).put("username", phone);
            return new Response(new JSONObject().put("errorCode", 0).put("result", result.toString()).toString());
        }
        // phonecode/send.do and register/phone_simple.do
        return new Response(new JSONObject().put("errorCode", 0).toString());
    }

    // ---------------------------------------------------------------- connector

    private String sessionUser(Request r) {
        return sessions.get(r.query.get("token"));
    }

    private JSONObject groupInfo(Group g) throws JSONException {
        JSONArray members = new JSONArray();
        for (String phone : g.members) {
            members.put(new JSONObject().put("phonenum", phone)
                    .put("username", sessions.containsValue(phone) ? phone : ""));
        }
        return new JSONObject().put("groupid", g.id).put("groupname", g.name).put("picurl", "").put("desc", "")
                .put("location", "").put("locationname", "").put("extend", g.extend)
                .put("createtime", time(g.created)).put("updatetime", time(g.updated)).put("members", members);
    }

    private Response connector(Request r) throws JSONException {
        String path = r.path.substring(r.path.lastIndexOf('/') + 1);
        Group group = groups.get(r.query.get("groupid"));
        switch (path) {
        case "getmygroups": {
            JSONArray list = new JSONArray();
            for (Group g : groups.values()) {
                if (g.members.contains(r.query.get("phonenum"))) {
                    JSONObject info = groupInfo(g);
                    info.put("members", new JSONArray(g.members));
                    list.put(info);
                }
            }
            return new Response(reply(0, new JSONObject().put("count", list.length()).put("groups", list)));
        }
        case "getgroupinfo":
            return group == null ? new Response(reply(1, new JSONObject())) : new Response(reply(0, groupInfo(group)));
        case "getshares":
            return group == null ? new Response(reply(1, new JSONObject())) : new Response(reply(0, sharesPage(group, r)));
        case "errorlog":
            errorLogs.add(new String(r.body, StandardCharsets.UTF_8));
            return new Response(reply(0, "ok"));
        case "feedback":
            feedbacks.add(r.query.get("text"));
            return new Response(reply(0, "ok"));
        default:
            break;
        }
        // Every other call acts for the logged-in user.
        String user = sessionUser(r);
        if (user == null) {
            return new Response(reply(TOKEN_EXPIRED, new JSONObject().put("msg", "token expired")));
        }
        switch (path) {
        case "creategroup": {
            Group g = new Group();
            g.id = "g" + nextId++;
            g.name = r.query.get("groupname");
            g.created = g.updated = System.currentTimeMillis();
            for (String phone : r.query.get("members").split(",")) {
                if (!phone.isEmpty() && !g.members.contains(phone)) {
                    g.members.add(phone);
                }
            }
            groups.put(g.id, g);
            return new Response(reply(0, groupInfo(g)));
        }
        case "modifygroup":
            if (group == null || !group.members.contains(user)) {
                return new Response(reply(1, new JSONObject()));
            }
            group.name = r.query.get("groupname");
            return new Response(reply(0, groupInfo(group)));
        case "leave":
            if (group == null || !group.members.remove(r.query.get("member"))) {
                return new Response(reply(1, new JSONObject()));
            }
            if (group.members.isEmpty()) {
                groups.remove(group.id);
            }
            return new Response(reply(0, new JSONObject()));
        case "share":
            return share(group, user, r.query.get("data"));
        case "gentk": {
            String token = UUID.randomUUID().toString();
            pictureTokens.add(token);
            return new Response(reply(0, token));
        }
        default:
            return new Response(404, "text/plain", new byte[0]);
        }
    }

    /**
     * Newest first. Without startid the newest |count|; a positive count gives the shares newer than
     * startid, a negative one the shares older than it.
     */
    private JSONObject sharesPage(Group g, Request r) throws JSONException {
        int count = Integer.parseInt(r.query.get("count"));
        String startId = r.query.get("startid");
        int at = -1;
        for (int i = 0; i < g.shares.size(); i++) {
            if (g.shares.get(i).getString("shareid").equals(startId)) {
                at = i;
            }
        }
        List<JSONObject> page;
        if (startId == null || at < 0) {
            page = g.shares.subList(0, Math.min(Math.abs(count), g.shares.size()));
        } else if (count > 0) {
            page = g.shares.subList(Math.max(0, at - count), at);
        } else {
            page = g.shares.subList(at + 1, Math.min(g.shares.size(), at + 1 - count));
        }
        return new JSONObject().put("groupid", g.id).put("count", page.size()).put("shares", new JSONArray(page));
    }

    private Response share(Group g, String user, String data) throws JSONException {
        if (g == null || !g.members.contains(user)) {
            return new Response(reply(1, new JSONObject().put("msg", "not a member")));
        }
        JSONObject content = new JSONObject(data);
        long now = System.currentTimeMillis();
        String shareId = String.valueOf(nextId++);
        JSONObject share = new JSONObject().put("username", user).put("usericon", "").put("usernickname", user)
                .put("shareid", shareId).put("time", time(now)).put("groupid", g.id);
        if (content.has("videos")) {
            share.put("videos", content.getJSONArray("videos"));
        } else {
            JSONObject picture = content.getJSONArray("pictures").getJSONObject(0);
            share.put("pictures", new JSONArray().put(new JSONObject().put("url", picture.getString("url"))
                    .put("thumbnail", picture.getString("url"))));
        }
        g.shares.add(0, share);
        g.updated = now;
        pushSocket.pushShare(g, share);
        return new Response(reply(0, new JSONObject().put("msg", "ok").put("groupid", g.id)
                .put("shareid", shareId).put("time", now)));
    }

    // ---------------------------------------------------------------- uploads

    private Response uploads(Request r) throws JSONException {
        if (r.method.equals("GET")) {
            byte[] file = files.get(r.path);
            return file == null ? new Response(404, "text/plain", new byte[0])
                    : new Response(200, "application/octet-stream", file);
        }
        if (!pictureTokens.remove(r.query.get("tk"))) {
            return new Response(reply(1, "bad token"));
        }
        String[] part = multipartFile(r, "upload");
        if (part == null) {
            return new Response(reply(1, "no file"));
        }
        String path = "/files/" + nextId++ + "/" + part[0];
        files.put(path, part[1].getBytes(StandardCharsets.ISO_8859_1));
        return new Response(reply(0, "http://api.uploads.example" + path));
    }

    /** The file name and content (as ISO-8859-1 text) of the named multipart part, or null. */
    private static String[] multipartFile(Request r, String name) {
        String type = String.valueOf(r.headers.get("content-type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                String headers = part.substring(0, headerEnd);
                int fn = headers.indexOf("filename=\"");
                String fileName = fn < 0 ? name : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                String content = part.substring(headerEnd + 4);
                return new String[] {fileName, content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content};
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- connect point and update

    private Response connectPoint(Request r) throws JSONException {
        if (sessionUser(r) == null) {
            return new Response(reply(TOKEN_EXPIRED, new JSONObject()));
        }
        String address = "ws://connect.example:" + SOCKET_PORT + "/push?phonenum=" + r.query.get("phonenum");
        return new Response(reply(0, new JSONObject().put("availablecpts", new JSONArray().put(address))));
    }

    private Response update(Request r) throws IOException, JSONException {
        if (r.path.startsWith("/apk/")) {
            return updateApk == null ? new Response(404, "text/plain", new byte[0])
                    : new Response(200, "application/vnd.android.package-archive", Files.readAllBytes(updateApk.toPath()));
        }
        String url = "http://update.example/apk/" + (updateApk == null ? "none.apk" : updateApk.getName());
        return new Response(new JSONObject().put("distVersionCode", updateVersionCode).put("minVersionCode", 1)
                .put("maxVersionCode", updateVersionCode).put("distVersionName", updateVersionName).put("url", url)
                .put("description", "").put("mode", updateMode).toString());
    }

    // ---------------------------------------------------------------- push socket

    private static JSONObject frame(String type, Object data) throws JSONException {
        return new JSONObject().put("header", new JSONObject().put("type", type).put("time", time(System.currentTimeMillis())))
                .put("body", new JSONObject().put("err", 0).put("data", data));
    }

    /** A pushed share carries a video's address as its file id and its cover as its image. */
    private static JSONObject pushedShare(JSONObject share) throws JSONException {
        JSONObject pushed = new JSONObject(share.toString());
        if (share.has("videos")) {
            JSONObject video = share.getJSONArray("videos").getJSONObject(0);
            pushed.put("videos", new JSONArray().put(new JSONObject().put("fid", video.getString("url"))
                    .put("cid", "").put("md5", "").put("imgs", video.optString("image_cover_url"))));
        }
        return pushed;
    }

    private class PushSocket extends WebSocketServer {
        PushSocket() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), SOCKET_PORT));
        }

        private String user(WebSocket socket) {
            String descriptor = socket.getResourceDescriptor();
            return descriptor.substring(descriptor.indexOf("phonenum=") + 9);
        }

        /** Sends the share to the group's connected members, its sharer aside. */
        void pushShare(Group g, JSONObject share) throws JSONException {
            JSONObject data = pushedShare(share);
            for (WebSocket socket : getConnections()) {
                if (g.members.contains(user(socket)) && !user(socket).equals(share.getString("username"))) {
                    socket.send(frame("/group/pushshare", data).toString());
                }
            }
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        }

        /**
         * The /conn/start frame lists the client's groups with the newest share it holds; the
         * shares it missed in those groups come back in one /group/multigroupshares frame.
         */
        @Override
        public void onMessage(WebSocket socket, String message) {
            synchronized (ReplacementServer.this) {
                try {
                    JSONObject frame = new JSONObject(message);
                    if (!"/conn/start".equals(frame.getJSONObject("header").getString("type"))) {
                        return;
                    }
                    socket.send(frame("/conn/startresponse", new JSONObject()).toString());
                    JSONObject known = frame.getJSONObject("body").getJSONObject("config").getJSONObject("share");
                    JSONObject missed = new JSONObject();
                    for (Iterator<String> it = known.keys(); it.hasNext();) {
                        String id = it.next();
                        Group g = groups.get(id);
                        if (g == null || !g.members.contains(user(socket)) || known.getString(id).equals("0")) {
                            continue;
                        }
                        JSONArray shares = new JSONArray();
                        for (JSONObject share : g.shares) {
                            if (share.getString("shareid").equals(known.getString(id))) {
                                break;
                            }
                            JSONObject pushed = pushedShare(share);
                            JSONObject content = new JSONObject();
                            for (String key : new String[] {"videos", "pictures"}) {
                                if (pushed.has(key)) {
                                    content.put(key, pushed.remove(key));
                                }
                            }
                            shares.put(pushed.put("data", content));
                        }
                        if (shares.length() > 0) {
                            missed.put(id, new JSONObject().put("count", shares.length()).put("shares", shares));
                        }
                    }
                    if (missed.length() > 0) {
                        socket.send(frame("/group/multigroupshares", missed).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(WebSocket socket, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onStart() {
        }
    }
}
