/*
 * Lets the user pick one or more album photos after a storage permission request, and lays them
 * into a FRAME_SIZE square whose cells come from splitting one frame cell with
 * LineGeometry.splitCells. The picture is shown on screen and written as a PNG on save. framed
 * holds the current picture: onActivityResult replaces it and save writes whatever it last holds.
 * The permission requester is static; startActivity sets it before launch and the pick button
 * reads it.
 */
package com.raldator.exquisitephotoframe.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.UriUtils;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.archive.PermissionRequester;
import app.puzzle.geometry.CutLine;
import app.puzzle.geometry.LineGeometry;
import app.puzzle.geometry.PuzzleCell;
import permission.view.ViewUtils;

/**
 * Photo frame: photos picked from the album fill the cells of a frame split by
 * LineGeometry.splitCells, and the framed picture is saved as a PNG.
 */
public class ExquisitePhotoFrameActivity extends BFYBaseActivity {
    /**
     * Width and height in pixels of both the frame rectangle that is split and the output bitmap.
     */
    public static final int FRAME_SIZE = 1080;

    /**
     * Static, so it isn't carried in the intent. It stays null if the screen is opened without
     * startActivity, and then the pick button does nothing.
     */
    public static PermissionRequester permissionRequester;

    public ImageView frameView;
    /**
     * Null until a pick decodes at least one photo; save refuses to write while it is null.
     */
    public Bitmap framed;
    /**
     * Set only after a write finishes without an IOException.
     */
    public File savedFile;

    public static void startActivity(Context context, String security, PermissionRequester permissionRequester) {
        ExquisitePhotoFrameActivity.permissionRequester = permissionRequester;
        Intent intent = new Intent(context, ExquisitePhotoFrameActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_frame;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // When the package name and the "security" extra don't pass SecurityVerify, the tvSecurity
        // view is shown; the rest of the screen is still set up.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            findViewById(R.id.tvSecurity).setVisibility(View.VISIBLE);
        }
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        frameView = findViewById(R.id.iv_frame);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_pick).setOnClickListener(v -> {
            // Ignores double taps and a missing requester. Otherwise asks for read and write
            // storage under the key photo_frame_storage, with a rationale text, passing openAlbum
            // as the callback.
            if (ViewUtils.isDoubleClick() || permissionRequester == null) return;
            permissionRequester.requestPermissions(this, "photo_frame_storage", "存储权限：用于选择相册照片和保存相框图片",
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    this::openAlbum);
        });
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    public void initAnylayerShow() {
    }

    public final void openAlbum() {
        // Request code 102 must match the check in onActivityResult; EXTRA_ALLOW_MULTIPLE lets the
        // picker return several images.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 102 that carries data goes on.
        if (requestCode != 102 || resultCode != Activity.RESULT_OK || data == null) return;
        List<Uri> uris = new ArrayList<>();
        // Several picks come back as ClipData, while a single pick may arrive only through
        // getData, so both are read.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<Bitmap> photos = new ArrayList<>();
        // Each uri is turned into a file path and decoded; photos that BitmapFactory returns as
        // null are skipped.
        for (Uri uri : uris) {
            Bitmap photo = BitmapFactory.decodeFile(UriUtils.uri2File(uri).getAbsolutePath());
            if (photo != null) photos.add(photo);
        }
        // If nothing decoded, the previous frame and preview stay as they were.
        if (photos.isEmpty()) return;
        framed = frame(photos);
        frameView.setImageBitmap(framed);
    }

    /**
     * Two columns, and as many rows as the photos need; the photos fill the cells in turn, each
     * scaled to cover its cell and clipped to the cell's slanted edges.
     */
    public static Bitmap frame(List<Bitmap> photos) {
        // Rounds up to pairs: 1 photo gives 1 row, 3 or 4 photos give 2 rows, and 5 give 3.
        int rows = (photos.size() + 1) / 2;
        // The frame starts as one square cell, and splitCells gets 1 and rows - 1 as its counts,
        // e.g. 1 and 1 for three photos.
        Pair<List<CutLine>, List<PuzzleCell>> split = LineGeometry.splitCells(
                new PuzzleCell(new RectF(0, 0, FRAME_SIZE, FRAME_SIZE)), 1, rows - 1);
        Bitmap framed = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        // White shows wherever no cell's clip is drawn over.
        canvas.drawColor(Color.WHITE);
        List<PuzzleCell> cells = split.second;
        for (int i = 0; i < cells.size(); i++) {
            // Wraps around the photo list, so extra cells repeat the first photos; e.g. a fourth
            // cell with three photos takes photo 0.
            Bitmap photo = photos.get(i % photos.size());
            RectF bounds = cells.get(i).bounds();
            // The larger ratio makes the photo cover the whole box. A 1000x500 photo in a 540x360
            // box scales by max(0.54, 0.72) = 0.72, giving 720x360.
            float scale = Math.max(bounds.width() / photo.getWidth(), bounds.height() / photo.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Centres the scaled photo on the box. In the example its left edge sits 90 pixels
            // left of the box, and that overflow is clipped.
            matrix.postTranslate(bounds.centerX() - photo.getWidth() * scale / 2, bounds.centerY() - photo.getHeight() * scale / 2);
            // save and restore limit each clip to its own cell. Without them the clips would
            // intersect and later cells would draw nothing.
            canvas.save();
            canvas.clipPath(cells.get(i).path());
            canvas.drawBitmap(photo, matrix, null);
            canvas.restore();
        }
        return framed;
    }

    public final void save() {
        // Nothing can be written before the first successful pick.
        if (framed == null) {
            Toast.makeText(this, "请先选择照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Writes into a photo_frame folder at the external storage root, named by the current time
        // in milliseconds so each save gets a new file.
        File dir = new File(Environment.getExternalStorageDirectory(), "photo_frame");
        // The mkdirs result isn't checked. If the folder can't be made, opening the stream throws
        // and the failure toast shows.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream on both paths. Quality 100 doesn't change a PNG,
        // which is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            framed.compress(Bitmap.CompressFormat.PNG, 100, out);
            savedFile = file;
            Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
