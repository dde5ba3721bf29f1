/*
 * Base screen for the card makers. A subclass supplies the card's image, and the text the user
 * types is mirrored onto the card. Save renders the card view to a PNG in a card folder on
 * external storage. Share sends the most recently saved file. The storage request goes through a
 * static PermissionRequester that start stores before launching the screen, and save is passed to
 * it as the callback.
 */
package permission.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The card makers' screen: the typed text is laid over the card's image; Save writes the card as
 * a PNG once the storage permission is granted through the handed PermissionRequester, and Share
 * sends the saved card.
 */
public abstract class CardActivity extends BFYBaseActivity {

    /**
     * The field is static, so it outlives the start call and is shared by every card screen. Save
     * does nothing while it is null.
     */
    public static PermissionRequester permissionRequester;

    public View cardView;
    public TextView cardText;
    /**
     * This is set only after a save reaches its success toast. Share refuses to run while it is
     * null.
     */
    public File savedFile;

    public abstract int getCardImage();

    public static void start(Context context, Class<? extends CardActivity> screen, String security, PermissionRequester requester) {
        permissionRequester = requester;
        Intent intent = new Intent(context, screen);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_card;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // A failed package check only reveals the tvSecurity notice; the rest of the screen is
        // still set up and works.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            findViewById(R.id.tvSecurity).setVisibility(View.VISIBLE);
        }
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        cardView = findViewById(R.id.fl_card);
        cardText = findViewById(R.id.tv_card_text);
        ((ImageView) findViewById(R.id.iv_card)).setImageResource(getCardImage());
        ((EditText) findViewById(R.id.et_card_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is copied into the card's text view, so the bitmap taken by save
                // includes what was typed.
                cardText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // A repeated click, or a missing requester, drops the tap without asking for any
            // permission.
            if (ViewUtils.isDoubleClick() || permissionRequester == null) return;
            permissionRequester.requestPermission(this, "card_storage", "存储权限：用于保存名片到相册",
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this::save);
        });
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            // Share works only after a save, so the user is told to save the card first.
            if (savedFile == null) {
                Toast.makeText(this, "请先保存名片", Toast.LENGTH_SHORT).show();
                return;
            }
            ViewUtils.shareImage(this, "", "", "", "分享名片", UriUtils.file2Uri(savedFile));
        });
    }

    @Override
    public void initAnylayerShow() {
    }

    /**
     * Renders cardView to a bitmap and writes it as a PNG. If the folder cannot be created,
     * FileOutputStream throws FileNotFoundException, which is an IOException, so that case ends in
     * the failure toast.
     */
    public final void save() {
        Bitmap card = ImageUtils.view2Bitmap(cardView);
        File dir = new File(Environment.getExternalStorageDirectory(), "card");
        dir.mkdirs();
        // The millisecond timestamp names each file, so saving twice gives two files and Share
        // sends the later one.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
            savedFile = file;
            Toast.makeText(this, "名片保存成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "名片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
