/*
 * Shows the contents of one directory, passed as the "filesPath" intent extra, in a swipeable
 * list. loadFiles reads the directory once into fileList, tags each entry by type and wires the
 * adapter and swipe menu. Swiping a row shows a single delete item whose click opens a
 * confirmation dialog, and confirming deletes the entry from disk and from fileList on the UI
 * thread. Tapping an entry goes through openFile, which opens folders in a new instance of this
 * screen, images in ImageDetailActivity and other files in an external viewer.
 */
package com.raldator.module_decompression.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.archive.FileMimeUtils;
import app.archive.GridSpaceDecoration;
import app.archive.PreviewFileAdapter;
import app.decompression.util.DecompressionUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

public class FilesDetailActivity extends BaseActivity {

    public TextView titleView, pathView;
    public ImageView screenView, backView;
    public TextView emptyView;
    public SwipeRecyclerView recyclerView;
    public List<DecompressionFileInfo> fileList;
    public PreviewFileAdapter adapter;
    public String filesPath;
    /**
     * Guards deleteFile against a second run; showDeleteDialog clears it each time a dialog opens.
     */
    public boolean deleting = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_module_decompression_files_detail;
    }

    public final void loadFiles() {
        // Stays empty when the directory is missing, so the empty view shows instead of a list.
        List<DecompressionFileInfo> mFiles = new ArrayList<>();
        File fileDir = new File(filesPath);
        if (fileDir.exists()) {
            titleView.setText(DecompressionUtils.ellipsize(fileDir.getName()));
            // listFiles returns null when the path is not a directory or cannot be read, and the
            // check below treats that like an empty folder.
            File[] fs = new File(filesPath).listFiles();
            if (fs != null && fs.length != 0) {
                for (int i = 0; i < fs.length; i++) {
                    DecompressionFileInfo fi = new DecompressionFileInfo();
                    fi.setName(fs[i].getName());
                    fi.setPath(fs[i].getPath());
                    fi.setSize(fs[i].length());
                    // setFolder is given the formatted file time from formatFileTime for this
                    // entry.
                    fi.setFolder(DecompressionUtils.formatFileTime(fs[i]));
                    // Directories are tagged "file"; other entries are matched by suffix,
                    // case-sensitively, so "a.ZIP" falls through to "unknown" while "b.xlsx" gets
                    // "xml".
                    if (fs[i].isDirectory()) {
                        fi.setExtension("file");
                    } else {
                        String filename = fs[i].getName();
                        if (filename.endsWith(".zip") || filename.endsWith(".7z") || filename.endsWith(".tar")) {
                            fi.setExtension("zip");
                        } else if (filename.endsWith(".pdf")) {
                            fi.setExtension("pdf");
                        } else if (filename.endsWith(".doc") || filename.endsWith(".docx")) {
                            fi.setExtension("doc");
                        } else if (filename.endsWith(".xls") || filename.endsWith(".xlsx") || filename.endsWith(".xlsm")) {
                            fi.setExtension("xml");
                        } else {
                            fi.setExtension("unknown");
                        }
                    }
                    mFiles.add(fi);
                }
            }
        }
        this.fileList = mFiles;
        // Spacing is 16 dp converted to pixels, and the decoration is inserted at index 0.
        recyclerView.addItemDecoration(new GridSpaceDecoration(1, SizeUtils.dp2px(16.0F), false), 0);
        // The adapter is given fileList itself, and openFile becomes the tap handler for each row.
        adapter = new PreviewFileAdapter(this, fileList, this::openFile);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        recyclerView.setAdapter(adapter);
        if (fileList != null && fileList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one right-side delete item per row, 60 by 76 dp, so menu position 0 is always that
     * item.
     */
    public SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = SizeUtils.dp2px(60.0F);
        int height = SizeUtils.dp2px(76.0F);

        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackgroundColor(getResources().getColor(R.color.bg_E51E1E));
        deleteItem.setWidth(width);
        deleteItem.setHeight(height);
        deleteItem.setText(R.string.decompression_delete);
        deleteItem.setImage(R.mipmap.ic_decompression_delete_white);
        deleteItem.setTextSize(12);
        deleteItem.setTextTypeface(Typeface.DEFAULT_BOLD);
        deleteItem.setTextColor(Color.WHITE);
        rightMenu.addMenuItem(deleteItem);
    };

    public OnItemMenuClickListener menuClickListener = (SwipeMenuBridge menuBridge, int adapterPosition) -> {
        // 只处理右侧菜单
        if (menuBridge.getDirection() != SwipeRecyclerView.RIGHT_DIRECTION) {
            return;
        }
        // Skips stale positions, for example position 3 after the list has shrunk to 3 entries.
        if (adapterPosition >= fileList.size()) {
            return;
        }
        int menuPosition = menuBridge.getPosition();
        if (menuPosition == 0) {
            showDeleteDialog(menuBridge, adapterPosition);
        }

    };

    public final void initBackButton() {
        DecompressionUtils.applyPressAnimation(this, backView);
        backView.setOnClickListener(this::onBackClick);
    }

    public final void showDeleteDialog(SwipeMenuBridge menuBridge, int adapterPosition) {
        // Reset for each new dialog so that a delete finished earlier does not block this one.
        deleting = false;
        AnyLayer
                .with(this)
                .contentView(R.layout.dialog_module_decompression_delete)
                .backgroundResource(R.color.color_000000_80)
                .bindData(layer -> {

                })
                .onClickToDismiss(R.id.tv_cancel)
                .bindData(layer -> this.bindDeleteConfirm(adapterPosition, menuBridge, layer))
                .show();
    }

    private void bindDeleteConfirm(int adapterPosition, SwipeMenuBridge menuBridge, AnyLayer layer) {
        TextView sureView = layer.getView(R.id.tv_sure);
        sureView.setOnClickListener(v -> {
            deleteFile(adapterPosition, menuBridge, layer, v);
        });
    }

    public final void deleteFile(int adapterPosition, SwipeMenuBridge menuBridge, AnyLayer layer, View v) {
        // Rapid repeat taps, and a call made while a delete is in progress, both return without
        // action.
        if (DecompressionUtils.isDoubleClick()) {
            return;
        }
        if (deleting) {
            return;
        }
        deleting = true;
        if (adapter == null) {
            deleting = false;
            return;
        }
        // The deletion runs on the UI thread, so the loading dialog is shown and hidden within
        // this one call.
        showLoadingDialog();
        String fileName = fileList.get(adapterPosition).nameOrEmpty();
        // Deletes from disk before removing the row, using the same adapterPosition that opened
        // the dialog.
        DecompressionUtils.deleteRecursively(fileList.get(adapterPosition).pathOrEmpty());
        fileList.remove(adapterPosition);
        // The adapter gets the shortened list and redraws every row; the empty view shows once the
        // last entry is gone.
        adapter.files = fileList;
        adapter.notifyDataSetChanged();
        if (fileList != null && fileList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
        ToastUtils.showShort(getResources().getString(R.string.module_decompression_delete_success));
        // Closes the swiped row's menu and the confirmation layer after the list has been updated.
        menuBridge.closeMenu();
        layer.dismiss();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Every later step depends on this path, which is set by callers such as openFile in this
        // class and in HistoryActivity.
        filesPath = getIntent().getStringExtra("filesPath");
        pathView = findViewById(R.id.tv_path);
        titleView = findViewById(R.id.tv_title);
        screenView = findViewById(R.id.iv_screen);
        backView = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rc_record);
        emptyView = findViewById(R.id.tv_no_data);
        initBackButton();
        // pathView shows the full path through the file_path string format, while the title shows
        // only the shortened folder name.
        pathView.setText(getString(R.string.file_path, filesPath));
        DecompressionUtils.fitViewToBannerHeight(this, screenView);
        loadFiles();
    }

    private void onBackClick(View v) {
        finish();
    }

    public final void openFile(DecompressionFileInfo detailData, int position) {
        // The entry is checked on disk again because it may have been removed since the list was
        // built.
        File f = new File(detailData.pathOrEmpty());
        if (!f.exists()) {
            DecompressionUtils.showToast(this, "文件夹不存在或者已删除！");
            return;
        }
        if (f.isDirectory()) {
            String filesPath = detailData.pathOrEmpty();
            Intent intent = new Intent(this, FilesDetailActivity.class);
            intent.putExtra("filesPath", filesPath);
            startActivity(intent);
        } else {
            // The MIME type from FileMimeUtils decides: any type containing "image" opens
            // ImageDetailActivity, and everything else goes to an external ACTION_VIEW activity.
            if (FileMimeUtils.getMimeType(f).contains("image")) {
                String filesPath = detailData.pathOrEmpty();
                Intent intent = new Intent(this, ImageDetailActivity.class);
                intent.putExtra("filesPath", filesPath);
                startActivity(intent);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // UriUtils.file2Uri turns the file into the Uri placed in the view intent.
                    Uri uri = UriUtils.file2Uri(f);
                    Log.e("23123123", "openFile: " + f.getAbsolutePath());
                    Log.e("23123123", "openFile: " + uri.toString());
                    // Starts the viewer in a new task, clearing that task first.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (FileMimeUtils.getMimeType(f).contains("video")) {
                        // Video files, like other files, use the Uri from UriUtils.file2Uri(f).
                        intent.setDataAndType(uri, FileMimeUtils.getMimeType(f));
                    } else {
                        intent.setDataAndType(uri, FileMimeUtils.getMimeType(f));
                    }
                    // Any exception here, such as ActivityNotFoundException when no app handles
                    // the type, is caught, and the tap then does nothing.
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        }
    }

}
