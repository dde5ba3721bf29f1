/*
 * Static helpers shared by the ID-photo screens. The dialog methods build AnyLayer popups with
 * binders; the progress and size layers are kept in static fields so dismissDialog can close them
 * later. The image helpers decode, rotate, scale and JPEG-encode bitmaps. The network helpers send
 * every request through post, which can redirect the host via serviceUrl and returns the reply
 * body as text, error replies included.
 */
package app.daldebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.raldator.photo_travel.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.module.poems.util.AppUtils;
import per.goweii.anylayer.AnyLayer;

/**
 * Dialogs, bitmap helpers, the face-service HTTP calls and the daily use gate shared by both
 * ID-photo modules.
 */
public class DaldeBexUtil {

    /** Face checks a day that the travel and professional ID-photo flows each allow. */
    public static final int DAILY_FREE_TIMES = 5;

    /** Setting that points the face-service calls at another host, e.g. http://127.0.0.1:8080. */
    public static final String SERVICE_URL_SETTING = "face.service.url";

    /**
     * Sent URL-encoded as client_id in requestBaiduToken.
     */
    public static final String API_KEY = "YOUR_API_KEY";
    /**
     * Sent URL-encoded as client_secret in requestBaiduToken.
     */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /** The progress dialog; ProductionDialogBinder stores it. */
    public static AnyLayer dialogLayer;
    /** The size sheet; the size dialog binders store it. */
    public static AnyLayer secondDialogLayer;

    /**
     * True while the stored "daldeBexTimes" counter is below 5; it reads 0 when unset. For
     * example, 4 gives true and 5 gives false.
     */
    public static boolean shouldShowAd() {
        return PrefsHelper.getInt("daldeBexTimes", 0) < DAILY_FREE_TIMES;
    }

    public static void showTimesError(Activity activity) {
        showTips(activity, activity.getString(R.string.times_error_photo_travel));
    }

    /**
     * Neither an outside touch nor the back key closes this dialog, so it stays up until
     * dismissDialog runs on the layer ProductionDialogBinder stored.
     */
    public static void showIdDialog(Activity activity, String text) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_id_production_photo_travel)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000_photo_travel))
                .gravity(Gravity.CENTER)
                .bindData(new ProductionDialogBinder(text))
                .show();
    }

    /**
     * Does nothing when no progress dialog was ever shown or it is already hidden, so repeat calls
     * have no effect.
     */
    public static void dismissDialog() {
        if (dialogLayer != null && dialogLayer.isShow()) {
            dialogLayer.dismiss();
        }
    }

    /**
     * kind 0: the detection failed or found no face; 1: it found a face count other than one.
     */
    public static void showNoFaceDialog(Activity activity, int kind, boolean reAutoTake) {
        // Any kind other than 0 shows the not-one-face message.
        showTips(activity, activity.getString(kind == 0 ? R.string.no_face_photo_travel : R.string.not_one_face_photo_travel));
    }

    public static void showWarnTips(Context context) {
        showTips(context, context.getString(R.string.warn_tips_photo_travel));
    }

    /**
     * Unlike showIdDialog, this dialog keeps the default cancel behaviour, and DismissDataBinder
     * wires its sure button.
     */
    public static void showTutorialDialog(Activity activity) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_tutorial_photo_travel)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.cl_90000_photo_travel))
                .gravity(Gravity.CENTER)
                .contentAnim(new BottomAlphaAnimator())
                .bindData(new TutorialBinder(activity))
                .bindData(new DismissDataBinder())
                .show();
    }

    /**
     * The binders run in order: the first sets the message text, then SureDialogBinder sets up the
     * button.
     */
    private static void showTips(Context context, String text) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_tips_photo_travel)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000_photo_travel))
                .gravity(Gravity.CENTER)
                .bindData(layer -> ((TextView) layer.getView(R.id.tv_content)).setText(text))
                .bindData(new SureDialogBinder())
                .show();
    }

    public static void startImagePick(Activity activity, int requestCode) {
        // The chosen image comes back to the activity's onActivityResult under requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static String readAssetText(Context context, String fileName) {
        // Returns null when the asset can't be read, so callers must check for it.
        return AppUtils.readAsset(fileName, context);
    }

    /** Decodes the file at a power-of-two sample size that keeps it at least width x height. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image still covers the target. For example, a
        // 4000x3000 file with a 1000x750 target gives 2, then 4 (1000x750), and stops before 8
        // because 500 is below 1000.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap; a 90 or 270 degree rotation swaps the width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Stretches to exactly width x height, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The given service URL, on the host of the "face.service.url" setting when it is set. */
    static String serviceUrl(String url) {
        // A JVM system property, not an Android resource.
        String base = System.getProperty(SERVICE_URL_SETTING);
        if (base == null || base.isEmpty()) {
            return url;
        }
        return base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    private static String post(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl(url)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", contentType);
        // The body is written and the stream closed before getResponseCode, which is the call that
        // sends the request and waits for the reply.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // A status of 400 or above is read from the error stream, so the caller gets the service's
        // error JSON as a string instead of an exception.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try {
            return ConvertUtils.inputStream2String(in, "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Baidu OAuth: the access token for the app's keys. */
    public static String requestBaiduToken() throws IOException {
        String form = "grant_type=client_credentials&client_id=" + URLEncoder.encode(API_KEY, "UTF-8")
                + "&client_secret=" + URLEncoder.encode(SECRET_KEY, "UTF-8");
        String json = post("https://aip.baidubce.com/oauth/2.0/token", "application/x-www-form-urlencoded",
                form.getBytes(StandardCharsets.UTF_8));
        // Reads only the access_token field from the JSON reply.
        return JsonParser.parseString(json).getAsJsonObject().get("access_token").getAsString();
    }

    public static String postJsonWithToken(String url, String accessToken, String contentType, String json) throws IOException {
        // The token is appended with "?", so url must not already carry a query string.
        return post(url + "?access_token=" + URLEncoder.encode(accessToken, "UTF-8"), contentType, json.getBytes(StandardCharsets.UTF_8));
    }

    /** A service reply read as the given type; null when it is null, empty or not that JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Gson gives null for null or empty input; malformed JSON throws JsonSyntaxException,
            // which this catch also handles.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** multipart/form-data POST of the fields in their map order. */
    public static String postMultipart(String url, Map<?, ?> fields) throws IOException {
        // The nanoTime suffix makes clashes between the boundary and field content unlikely.
        String boundary = "----DaldeBex" + System.nanoTime();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<?, ?> field : fields.entrySet()) {
            // Each field is a plain text part; keys and values go through String.valueOf, so a
            // null value is sent as "null".
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                    .append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
        }
        // The closing boundary ends with "--" to mark the last part.
        body.append("--").append(boundary).append("--\r\n");
        return post(url, "multipart/form-data; boundary=" + boundary, body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
