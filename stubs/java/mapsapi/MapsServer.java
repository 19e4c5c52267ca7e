// Stand-in for the app's maps web API (http://mcres.example:8601/): a small local server fed by
// the catalog in stubs/resources/mapsapi/catalog.json, meant to be reached as an HTTP proxy.
package mapsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MapsServer {
    private static final Pattern ZIP_PATH = Pattern.compile("/maps/zip/(\\d+)\\.zip");
    private static final Pattern PNG_PATH = Pattern.compile("/maps/image/([^/]+)\\.png");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** Catalog entries by id, in catalog order; all access synchronized on the map. */
    private final Map<Integer, JSONObject> maps = new LinkedHashMap<Integer, JSONObject>();

    private MapsServer(int port) throws IOException {
        try {
            JSONArray list = new JSONObject(readAll(MapsServer.class.getResourceAsStream("catalog.json")))
                    .getJSONArray("maps");
            for (int i = 0; i < list.length(); i++) {
                JSONObject map = list.getJSONObject(i);
                maps.put(map.getInt("id"), map);
            }
        } catch (JSONException e) {
            throw new IOException("bad catalog.json", e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) { // unreadable request body
                send(exchange, 400, "application/json; charset=UTF-8", error("bad request body"));
            } catch (IOException e) {
                System.err.println("MapsServer: " + e);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public static MapsServer start(int port) throws IOException {
        return new MapsServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        MapsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8601);
        System.out.println("MapsServer listening on 127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String json = "application/json; charset=UTF-8";
        Matcher m;
        if (path.equals("/maps/getAllMaps") && method.equals("GET")) {
            JSONArray list = new JSONArray();
            synchronized (maps) {
                for (JSONObject map : maps.values()) {
                    list.put(new JSONObject(map.toString()));
                }
            }
            send(ex, 200, json, bytes(new JSONObject().put("maps", list)));
        } else if (path.equals("/maps/updateGoodNum") && method.equals("POST")) {
            send(ex, 200, json, bytes(increment(ex, "goodNum")));
        } else if (path.equals("/maps/updateDownloadNum") && method.equals("POST")) {
            send(ex, 200, json, bytes(increment(ex, "downloadNum")));
        } else if ((m = ZIP_PATH.matcher(path)).matches() && method.equals("GET")) {
            JSONObject map = find(m.group(1));
            if (map == null) {
                send(ex, 404, json, error("mapId not found"));
            } else {
                send(ex, 200, "application/zip", worldZip(map));
            }
        } else if ((m = PNG_PATH.matcher(path)).matches() && method.equals("GET")) {
            send(ex, 200, "image/png", png(32, 32, m.group(1).hashCode()));
        } else {
            send(ex, 404, json, error("not found"));
        }
    }

    /** Raises field of the map named by the body's mapId; answers {field: n} or an Error. */
    private JSONObject increment(HttpExchange ex, String field) throws IOException, JSONException {
        JSONObject body = new JSONObject(readAll(ex.getRequestBody()));
        JSONObject map = find(body.opt("mapId") == null ? "" : body.opt("mapId").toString());
        if (map == null) {
            return new JSONObject().put("Error", "mapId not found");
        }
        synchronized (maps) {
            int n = map.getInt(field) + 1;
            map.put(field, n);
            return new JSONObject().put(field, n);
        }
    }

    private JSONObject find(String id) {
        try {
            synchronized (maps) {
                return maps.get(Integer.valueOf(id.trim()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A world folder's files at the zip root: levelname.txt and level.dat. */
    private byte[] worldZip(JSONObject map) throws IOException, JSONException {
        String name;
        byte[] level;
        synchronized (maps) {
            name = map.getString("name");
            level = bytes(map);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        zip.putNextEntry(new ZipEntry("levelname.txt"));
        zip.write(name.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("level.dat"));
        zip.write(level);
        zip.closeEntry();
        zip.close();
        return buf.toByteArray();
    }

    /** A solid-colour RGB PNG written by hand. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0; // filter type: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            idat.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit depth, truecolour, no interlace
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        DataOutputStream d = new DataOutputStream(out);
        writeChunk(d, "IHDR", ihdr.toByteArray());
        writeChunk(d, "IDAT", idat.toByteArray());
        writeChunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(String message) {
        return ("{\"Error\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("catalog.json not found on the class path");
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
