/*
 * Starts a FaceServiceServer built with port 0 for each test and calls it over HTTP as a client
 * would: a form post to the token path, then a JSON detect call carrying a base64 JPEG with the
 * token as a query parameter, and a multipart segment call. picture draws the test portraits with
 * AWT and base64-encodes them. post writes a body with the given content type and returns the
 * reply as UTF-8 text. The tests check that tokens are enforced, that faces are counted and which
 * pixels segmentation leaves opaque.
 */
package faceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class FaceServiceServerTest {

    private FaceServiceServer server;

    @Before
    public void setUp() throws IOException {
        server = new FaceServiceServer(0).start();
    }

    @After
    public void tearDown() {
        // Stops the server after each test, so the next test gets a fresh instance.
        server.stop();
    }

    /**
     * A light backdrop with a skin-toned oval (and dark hair above it) for each face, a shirt
     * across the bottom that reaches the picture's bottom edge, and a black strip down each side,
     * as the crop screen gives when the picture is narrower than its frame.
     */
    static String picture(int faces) throws IOException {
        // Layers on a 300x400 RGB image: the backdrop, a shirt from y=330 to 400, 24-pixel black
        // strips at x 0–24 and 276–300, then hair and a face oval for each face. One face spans x
        // 90–210; two faces are 100 wide, starting at x=20 and x=170.
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(200, 220, 255));
        g.fillRect(0, 0, 300, 400);
        g.setColor(new Color(40, 120, 40));
        g.fillRect(0, 330, 300, 70);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 24, 400);
        g.fillRect(276, 0, 24, 400);
        for (int i = 0; i < faces; i++) {
            int left = faces == 1 ? 90 : 20 + i * 150;
            int width = faces == 1 ? 120 : 100;
            g.setColor(new Color(30, 20, 20));
            g.fillOval(left - 5, 60, width + 10, 60);
            g.setColor(new Color(224, 172, 140));
            // width * 4 / 3 uses integer division, so 120 gives 160 and 100 gives 133.
            g.fillOval(left, 80, width, width * 4 / 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private String post(String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // getInputStream throws IOException on an HTTP error status, so a failed call fails the
        // test rather than returning text.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private String token() throws IOException {
        String json = post("/oauth/2.0/token", "application/x-www-form-urlencoded",
                "grant_type=client_credentials&client_id=YOUR_API_KEY&client_secret=YOUR_SECRET_KEY".getBytes(StandardCharsets.UTF_8));
        // Pulls the token out of the JSON with a regex. Passing the reply as the assert message
        // shows the whole JSON when no token is found.
        Matcher m = Pattern.compile("\"access_token\":\"([^\"]+)\"").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    private String detect(String token, String image) throws IOException {
        // The image is pasted straight into the JSON. Base64 has no quotes or backslashes, so
        // nothing needs escaping.
        return post("/rest/2.0/face/v3/detect?access_token=" + token, "application/json",
                ("{\"image\":\"" + image + "\",\"image_type\":\"BASE64\",\"face_field\":\"faceshape,facetype\"}").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void tokenIsIssuedAndRequiredByDetect() throws IOException {
        // A token the server never issued gets error 110, and an issued token gets 0.
        assertTrue(detect("forged", picture(1)).contains("\"error_code\":110"));
        assertTrue(detect(token(), picture(1)).contains("\"error_code\":0"));
    }

    @Test
    public void detectCountsTheFacesInThePicture() throws IOException {
        String token = token();
        // The trailing comma stops the pattern from matching a longer count, for example 1 inside
        // 10.
        assertTrue(detect(token, picture(1)).contains("\"face_num\":1,"));
        assertTrue(detect(token, picture(2)).contains("\"face_num\":2,"));
        assertTrue(detect(token, picture(0)).contains("\"face_num\":0,"));
        // A string that picture did not produce is rejected with error 222203.
        assertTrue(detect(token, "bm90IGFuIGltYWdl").contains("\"error_code\":222203"));
    }

    @Test
    public void segmentReturnsThePortraitOnATransparentBackground() throws IOException {
        // Builds the multipart body by hand. Each field is --boundary, a Content-Disposition line,
        // a blank line and the value, and the body ends with --boundary--.
        String boundary = "b0undary";
        StringBuilder body = new StringBuilder();
        String[][] fields = {{"api_key", "YOUR_API_KEY"}, {"api_secret", "YOUR_API_SECRET"},
                {"image_base64", picture(1)}, {"return_grayscale", "0"}};
        for (String[] field : fields) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(field[0]).append("\"\r\n\r\n").append(field[1]).append("\r\n");
        }
        body.append("--").append(boundary).append("--\r\n");
        String json = post("/humanbodypp/v2/segment", "multipart/form-data; boundary=" + boundary,
                body.toString().getBytes(StandardCharsets.UTF_8));
        Matcher m = Pattern.compile("\"body_image\":\"([^\"]+)\"").matcher(json);
        assertTrue(json, m.find());
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(m.group(1))));
        // >>> 24 takes the alpha byte without its sign. The strip pixels (5,5) and (295,399) and
        // the backdrop at (50,200) are transparent. The face centre (150,150) and the shirt at
        // (150,370) are opaque, and so is (24,399), the first column past the left strip on the
        // bottom row.
        assertEquals(0, png.getRGB(5, 5) >>> 24);
        assertEquals(0, png.getRGB(295, 399) >>> 24);
        assertEquals(0, png.getRGB(50, 200) >>> 24);
        assertEquals(0xff, png.getRGB(150, 150) >>> 24);
        assertEquals(0xff, png.getRGB(150, 370) >>> 24);
        assertEquals(0xff, png.getRGB(24, 399) >>> 24);
    }
}
