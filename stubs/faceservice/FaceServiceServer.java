// Stand-in for the outside services the ID-photo modules call, which can't be reached here:
// Baidu's OAuth token (POST /oauth/2.0/token), Baidu face detect v3
// (POST /rest/2.0/face/v3/detect?access_token=...) and Face++ body segment v2
// (POST /humanbodypp/v2/segment). A small local server on the JDK's HTTP server that answers from
// the posted image: detect counts skin-tone regions of face size, segment makes the background
// (the colour reached from the top row) transparent. Start: java -cp target/classes
// faceservice.FaceServiceServer [port]; the app's helpers are pointed at it by the
// "face.service.url" setting (see DaldeBexUtil).
package faceservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Unlike the real services, any client_id earns a token without a client_secret, any api_key and
 * api_secret pair passes, and a token lasts until the server stops whatever expires_in says. Faces
 * and the background are found by plain colour rules, not by the services' models, so the same
 * photo can give other boxes or another cut-out.
 */
public class FaceServiceServer {

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public FaceServiceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth/2.0/token", this::token);
        server.createContext("/rest/2.0/face/v3/detect", this::detect);
        server.createContext("/humanbodypp/v2/segment", this::segment);
    }

    public FaceServiceServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL that the app's "face.service.url" setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        FaceServiceServer server = new FaceServiceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("face service at " + server.baseUrl());
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (!"client_credentials".equals(form.get("grant_type")) || form.get("client_id") == null) {
            reply(exchange, 400, "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
    }

    private void detect(HttpExchange exchange) throws IOException {
        String token = parseForm(exchange.getRequestURI().getRawQuery()).get("access_token");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        long logId = System.nanoTime() & 0xffffffffL;
        String head = "{\"log_id\":" + logId + ",\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"cached\":0,";
        if (token == null || !tokens.contains(token)) {
            reply(exchange, 200, head + "\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\",\"result\":null}");
            return;
        }
        // The body is always read as a base64 image: image_type and face_field are ignored, so URL
        // or face-token images fail with 222203, and face_shape and face_type come back whether
        // asked for or not.
        BufferedImage image = decode(jsonString(body, "image"));
        if (image == null) {
            reply(exchange, 200, head + "\"error_code\":222203,\"error_msg\":\"image check fail\",\"result\":null}");
            return;
        }
        // max_face_num is not read, so every region found is listed, while Baidu returns only one
        // face unless more are asked for.
        List<int[]> faces = findFaces(image);
        StringBuilder list = new StringBuilder();
        for (int[] face : faces) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append("{\"face_token\":\"").append(UUID.randomUUID().toString().replace("-", ""))
                    .append("\",\"location\":{\"left\":").append(face[0]).append(",\"top\":").append(face[1])
                    .append(",\"width\":").append(face[2]).append(",\"height\":").append(face[3])
                    .append(",\"rotation\":0},\"face_probability\":1,\"angle\":{\"yaw\":0,\"pitch\":0,\"roll\":0}")
                    .append(",\"face_shape\":{\"type\":\"oval\",\"probability\":0.9}")
                    .append(",\"face_type\":{\"type\":\"human\",\"probability\":0.99}}");
        }
        reply(exchange, 200, head + "\"error_code\":0,\"error_msg\":\"SUCCESS\",\"result\":{\"face_num\":"
                + faces.size() + ",\"face_list\":[" + list + "]}}");
    }

    private void segment(HttpExchange exchange) throws IOException {
        long start = System.currentTimeMillis();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = parseMultipart(exchange.getRequestBody().readAllBytes(), type);
        String requestId = start / 1000 + "," + UUID.randomUUID();
        if (fields.get("api_key") == null || fields.get("api_secret") == null) {
            reply(exchange, 401, "{\"request_id\":\"" + requestId + "\",\"time_used\":0,\"error_message\":\"AUTHENTICATION_ERROR\"}");
            return;
        }
        // Only the image_base64 field is read, so an image sent as image_url or image_file, which
        // Face++ also takes, gets INVALID_IMAGE_BASE64 here.
        BufferedImage image = decode(fields.get("image_base64"));
        if (image == null) {
            reply(exchange, 400, "{\"request_id\":\"" + requestId + "\",\"time_used\":0,\"error_message\":\"INVALID_IMAGE_BASE64\"}");
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(removeBackground(image), "png", png);
        reply(exchange, 200, "{\"request_id\":\"" + requestId + "\",\"time_used\":" + (System.currentTimeMillis() - start)
                + ",\"body_image\":\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}");
    }

    /** Skin colour by the usual YCbCr bounds. */
    static boolean isSkin(int rgb) {
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        double y = 0.299 * r + 0.587 * g + 0.114 * b;
        return y > 60 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    /**
     * Skin-coloured regions, found on a grid of cells, that are big enough for a face (at least
     * 1% of the picture) and roughly face-shaped (height 0.8 to 2.5 times the width). Each is
     * {left, top, width, height} in pixels.
     */
    static List<int[]> findFaces(BufferedImage image) {
        int cell = Math.max(1, Math.min(image.getWidth(), image.getHeight()) / 100);
        int cols = image.getWidth() / cell, rows = image.getHeight() / cell;
        boolean[][] skin = new boolean[rows][cols];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                skin[y][x] = isSkin(image.getRGB(x * cell + cell / 2, y * cell + cell / 2));
            }
        }
        List<int[]> faces = new ArrayList<>();
        boolean[][] seen = new boolean[rows][cols];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                if (!skin[y][x] || seen[y][x]) {
                    continue;
                }
                int minX = x, maxX = x, minY = y, maxY = y, area = 0;
                ArrayDeque<int[]> queue = new ArrayDeque<>();
                queue.add(new int[]{x, y});
                seen[y][x] = true;
                while (!queue.isEmpty()) {
                    int[] p = queue.poll();
                    area++;
                    minX = Math.min(minX, p[0]);
                    maxX = Math.max(maxX, p[0]);
                    minY = Math.min(minY, p[1]);
                    maxY = Math.max(maxY, p[1]);
                    int[][] next = {{p[0] + 1, p[1]}, {p[0] - 1, p[1]}, {p[0], p[1] + 1}, {p[0], p[1] - 1}};
                    for (int[] n : next) {
                        if (n[0] >= 0 && n[1] >= 0 && n[0] < cols && n[1] < rows && skin[n[1]][n[0]] && !seen[n[1]][n[0]]) {
                            seen[n[1]][n[0]] = true;
                            queue.add(n);
                        }
                    }
                }
                int width = maxX - minX + 1, height = maxY - minY + 1;
                double shape = (double) height / width;
                // A 1000x800 photo gives 8-pixel cells and a 125x100 grid, so a region needs at
                // least 125 skin cells, about a 90-pixel square, to count. Smaller faces, faces
                // that are not skin-coloured, and faces whose skin region runs into a neck or arm
                // and so breaks the shape bounds are not reported.
                if (area * 100 >= rows * cols && shape >= 0.8 && shape <= 2.5) {
                    faces.add(new int[]{minX * cell, minY * cell, width * cell, height * cell});
                }
            }
        }
        return faces;
    }

    /**
     * Clears every pixel reached from a pixel of the top row, where no person is but the backdrop
     * and any strip beside the picture are, through pixels close to that top pixel's colour. So
     * the backdrop goes, and the person, clothes that touch the sides and the bottom included,
     * stays opaque.
     */
    static BufferedImage removeBackground(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        boolean[] background = new boolean[w * h];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        for (int x = 0; x < w; x++) {
            queue.add(new int[]{x, image.getRGB(x, 0)});
        }
        while (!queue.isEmpty()) {
            int[] step = queue.poll();
            int i = step[0], x = i % w, y = i / w, rgb = image.getRGB(x, y);
            // Each pixel is compared with the colour of the top-row seed it came from, not with
            // its neighbour. A backdrop gap closed in by arms or hair is never reached and stays
            // opaque, and clothes within that colour distance that touch the backdrop are cleared
            // with it.
            if (background[i] || !near(rgb, step[1])) {
                continue;
            }
            background[i] = true;
            if (x > 0) queue.add(new int[]{i - 1, step[1]});
            if (x < w - 1) queue.add(new int[]{i + 1, step[1]});
            if (y > 0) queue.add(new int[]{i - w, step[1]});
            if (y < h - 1) queue.add(new int[]{i + w, step[1]});
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < w * h; i++) {
            out.setRGB(i % w, i / w, background[i] ? 0 : image.getRGB(i % w, i / w) | 0xff000000);
        }
        return out;
    }

    private static boolean near(int a, int b) {
        int dr = ((a >> 16) & 0xff) - ((b >> 16) & 0xff), dg = ((a >> 8) & 0xff) - ((b >> 8) & 0xff), db = (a & 0xff) - (b & 0xff);
        return dr * dr + dg * dg + db * db < 60 * 60;
    }

    private static BufferedImage decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /** One string value of a flat JSON object, with the JSON escapes undone. */
    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        StringBuilder value = new StringBuilder();
        for (int i = m.end(); i < json.length() && json.charAt(i) != '"'; i++) {
            char c = json.charAt(i);
            if (c == '\\' && i + 1 < json.length()) {
                c = json.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                }
            }
            value.append(c);
        }
        return value.toString();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Map<String, String> parseMultipart(byte[] body, String contentType) {
        Map<String, String> fields = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return fields;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            if (split > 0 && name.find() && name.start() < split) {
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
