/*
 * Shows the entries directly inside the directory named by the "filesPath" intent extra as a
 * swipeable list. Each entry is tagged by whether it is a directory or by its file extension.
 * Tapping a directory opens another instance of this activity for that directory. Swiping a row
 * left reveals a delete button; confirming in a dialog deletes the entry from disk and removes its
 * row. The fileInfos list is shared by the adapter and the delete path, so a row's position is
 * also its index in that list.
 */
package com.raldator.ringtones.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.archive.ArchiveUtils;
import app.archive.FileAdapter;
import app.archive.GridSpaceDecoration;
import app.decompression.util.DecompressionUtils;

import com.raldator.ringtones.ui.bean.DecompressionFileInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;

/**
 * 展示文件夹中的文件列表。
 */
public class FilesDetailActivity extends BaseActivity {

    public ImageView backButton;
    public SwipeRecyclerView recordList;
    public TextView noDataView;
    /**
     * Same list object the adapter renders, so an adapter position indexes straight into it;
     * deleteFile removes from it by that position.
     */
    public List<DecompressionFileInfo> fileInfos;
    public FileAdapter adapter;
    /**
     * Read from the intent with no default, so callers must supply the extra: a null path makes
     * the File constructor in initData throw.
     */
    public String filesPath;
    public TextView title;
    public TextView pathView;
    public ImageView screenImage;


    @Override
    public int getLayoutResId() { return R.layout.activity_module_decompression_files_detail; }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        // Read before bindViews and initData because both the path label and the directory listing
        // depend on it.
        filesPath = getIntent().getStringExtra("filesPath");
        // Must come before any view access; pathView and the list are null until this runs.
        bindViews();
        pathView.setText(getString(R.string.file_path, filesPath));
        ArchiveUtils.fitViewToBannerHeight(this, screenImage);
        initData();
    }

    /**
     * Builds one DecompressionFileInfo per child of filesPath and attaches the adapter. For a
     * directory holding "a.zip" and a subfolder "docs", this yields two rows typed "zip" and
     * "file".
     */
    public final void initData() {
        List<DecompressionFileInfo> files = new ArrayList<>();
        File file = new File(filesPath);
        // A missing path leaves the list empty and the title unset, so only the no-data view
        // shows.
        if (file.exists()) {
            title.setText(ArchiveUtils.truncateName(file.getName()));
            // listFiles returns null when the path is not a directory or cannot be read, which the
            // null check below turns into an empty list.
            File[] listFiles = new File(filesPath).listFiles();
            if (listFiles != null && listFiles.length != 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    DecompressionFileInfo info = new DecompressionFileInfo();
                    info.setTitle(listFiles[i].getName());
                    info.setFilePath(listFiles[i].getPath());
                    // The byte length goes into createTime and the formatted last-modified time
                    // goes into fileUrl.
                    info.setCreateTime(listFiles[i].length());
                    info.setFileUrl(ArchiveUtils.formatLastModified(listFiles[i]));
                    if (listFiles[i].isDirectory()) {
                        info.setFileType("file");
                    } else {
                        String fileName = listFiles[i].getName();
                        // endsWith is case-sensitive, so "A.ZIP" is tagged "unknown" rather than
                        // "zip".
                        if (fileName.endsWith(".zip")
                                || fileName.endsWith(".7z")
                                || fileName.endsWith(".tar")) {
                            info.setFileType("zip");
                        } else if (fileName.endsWith(".pdf")) {
                            info.setFileType("pdf");
                        } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                            info.setFileType("doc");
                        } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".xlsm")) {
                            info.setFileType("xml");
                        } else {
                            info.setFileType("unknown");
                        }
                    }
                    // Rows follow listFiles order, which File does not guarantee to be sorted.
                    files.add(info);
                }
            }
        }
        fileInfos = files;

        recordList.addItemDecoration(new GridSpaceDecoration(1, DecompressionUtils.dpToPx(16.0F), false), 0);
        // openFolder is the row-click callback; the adapter receives the same list reference that
        // deleteFile later edits.
        adapter = new FileAdapter(this, fileInfos, this::openFolder);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setSwipeMenuCreator(swipeMenuCreator);
        recordList.setOnItemMenuClickListener(menuClickListener);
        recordList.setAdapter(adapter);

        if (fileInfos != null && fileInfos.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindViews() {
        pathView = findViewById(R.id.tv_path);
        title = findViewById(R.id.tv_title);
        screenImage = findViewById(R.id.iv_screen);
        backButton = findViewById(R.id.iv_back);
        recordList = findViewById(R.id.rc_record);
        noDataView = findViewById(R.id.tv_no_data);

        // Listeners can only be attached once the back button has been found.
        initOnClickListener();
    }

    public final void initOnClickListener() {
        ArchiveUtils.attachTouchListener(this, backButton);
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Does nothing for an existing regular file. A directory starts a new FilesDetailActivity on
     * top of this one, so Back returns to the parent listing.
     */
    public final void openFolder(DecompressionFileInfo data, int position) {
        File file = new File(data.filePathOrEmpty());
        if (!file.exists()) {
            Toast.makeText(this, "文件夹不存在或者已删除！", Toast.LENGTH_LONG).show();
            return;
        }
        
        if (!file.isDirectory()) {
            return;
        }

        String path = data.filePathOrEmpty();
        Intent intent = new Intent(this, FilesDetailActivity.class);
        intent.putExtra("filesPath", path);
        startActivity(intent);
    }

    /**
     * Adds exactly one item to the right-side menu, so menu position 0 in menuClickListener always
     * means delete.
     */
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // 60dp wide by 76dp high, converted to pixels for the item size.
        int width = DecompressionUtils.dpToPx(60.0F);
        int height = DecompressionUtils.dpToPx(76.0F);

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

    /**
     * 菜单点击监听。
     */
    public OnItemMenuClickListener menuClickListener = (menuBridge, position) -> {
        int direction = menuBridge.getDirection();
        // 右侧菜单
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            // Ignores a stale position that points past the end of the list.
            if (position >= fileInfos.size()) {
                return;
            }

            int menuPosition = menuBridge.getPosition();
            if (menuPosition == 0) {
                showDeleteDialog(menuBridge, position);
            }
        }
    };

    /**
     * 显示删除对话框。
     */
    public final void showDeleteDialog(SwipeMenuBridge menuBridge, int position) {
        // tv_cancel dismisses the dialog. The second bindData wires tv_sure to the deletion,
        // passing along the row position and menu bridge captured when the menu was tapped.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_module_decompression_delete)
                .backgroundResource(R.color.color_000000_80)
                .bindData(layer -> {
                })
                .onClickToDismiss(R.id.tv_cancel)
                .bindData(layer -> bindDeleteConfirm(position, menuBridge, layer))
                .show();
    }

    private void bindDeleteConfirm(int position, SwipeMenuBridge menuBridge, AnyLayer layer) {
        TextView textView = layer.getView(R.id.tv_sure);
        textView.setOnClickListener(v -> deleteFile(position, menuBridge, layer, v));
    }

    /**
     * Deletes from disk, then removes the row, refreshes the list and empty view, and finally
     * closes the swipe menu and the dialog.
     */
    public final void deleteFile(int position, SwipeMenuBridge menuBridge, AnyLayer layer, View v) {
        if (adapter == null) {
            return;
        }

        // 提取文件路径
        DecompressionFileInfo info = fileInfos.get(position);
        String fileName = info.titleOrEmpty();
        String filePath = info.filePathOrEmpty();

        try {
            File file = new File(filePath);
            // If the path is already gone, the disk step is skipped but the row is still removed
            // below.
            if (file.exists()) {
                // A folder goes with its contents.
                DecompressionUtils.deleteRecursively(filePath);
            }
        } catch (NullPointerException e) {}

        // 界面相关展示。
        fileInfos.remove(position);
        // Reassigns the same list and redraws every row, since the removal is not reported to the
        // adapter position by position.
        adapter.items = fileInfos;
        adapter.notifyDataSetChanged();

        if (fileInfos != null && fileInfos.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

        // 删除成功
        ToastUtils.showShort(getResources().getString(R.string.module_decompression_delete_success));
        // Closing the menu before dismissing leaves no row swiped open once the dialog is gone.
        menuBridge.closeMenu();
        layer.dismiss();
    }
}
