/*
 * Lists the records returned by DecompressionFileInfo.queryFiles from the activity's Realm, with a
 * swipe delete item on each row as in FilesDetailActivity. Confirming a delete shows the loading
 * dialog and starts a DeleteTask thread that removes the path from disk. That task then posts
 * RefreshTask to the UI thread, which deletes the matching Realm records, requeries fileList,
 * refreshes the adapter and hides the dialog. Tapping a record opens its folder in
 * FilesDetailActivity.
 */
package com.raldator.module_decompression.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.archive.FileListAdapter;
import app.archive.GridSpaceDecoration;
import app.decompression.util.DecompressionUtils;

import com.blankj.utilcode.util.SizeUtils;

import io.realm.RealmResults;

import java.io.File;

import per.goweii.anylayer.AnyLayer;

public class HistoryActivity extends BaseActivity {

    public ImageView screenView, backView;
    public TextView emptyView;
    public SwipeRecyclerView recyclerView;
    /**
     * Replaced by RefreshTask after each delete, which also hands the new results to the adapter.
     */
    public RealmResults<DecompressionFileInfo> fileList;
    public FileListAdapter adapter;
    public boolean deleting = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_module_decompression_history;
    }

    public final void loadFiles() {
        // realm is already open here because BaseActivity sets it before calling initView.
        fileList = DecompressionFileInfo.queryFiles(realm);
        recyclerView.addItemDecoration(new GridSpaceDecoration(1, SizeUtils.dp2px(16.0F), false), 0);
        adapter = new FileListAdapter(this, fileList, this::openFile);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        recyclerView.setAdapter(adapter);
        // The empty view shows when the query returns no records.
        if (fileList != null && fileList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One right-side delete item per row, so menu position 0 below is that item.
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
        // Ignores positions past the end of the current results.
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
        // Cleared each time a dialog opens so that an earlier delete cannot block this one.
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

    private void deleteFile(int adapterPosition, SwipeMenuBridge menuBridge, AnyLayer layer, View v) {
        // Rapid repeat taps return early, as does a call made while deleting is set.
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
        // Name and path are read now, on the UI thread, because the worker thread only receives
        // these strings and Realm objects must not be used across threads.
        String fileName = fileList.get(adapterPosition).nameOrEmpty();
        deleting = false;
        showLoadingDialog();
        String filesPath = fileList.get(adapterPosition).pathOrEmpty();
        // 开启删除线程，将文件删除
        new Thread(new DeleteTask(this, filesPath, fileName)).start();
        // The menu and dialog close straight away, and the list keeps the row until RefreshTask
        // runs after the files are gone from disk.
        menuBridge.closeMenu();
        layer.dismiss();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        screenView = findViewById(R.id.iv_screen);
        backView = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.rc_record);
        emptyView = findViewById(R.id.tv_no_data);
        initBackButton();
        DecompressionUtils.fitViewToBannerHeight(this, screenView);
        // loadFiles runs last because it needs the recyclerView and emptyView found above.
        loadFiles();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Only existing folders lead anywhere: a missing path shows a toast, and a plain file does
     * nothing.
     */
    public final void openFile(DecompressionFileInfo detailData, int position) {
        File f = new File(detailData.pathOrEmpty());
        if (!f.exists()) {
            DecompressionUtils.showToast(this, "文件夹不存在或者已删除！");
            return;
        }
        if (f.isDirectory()) {
            String filesPath = detailData.pathOrEmpty();
            Intent intent = new Intent(this, FilesDetailActivity.class);
            // The record's path becomes the filesPath extra that FilesDetailActivity reads in
            // initView.
            intent.putExtra("filesPath", filesPath);
            startActivity(intent);
        }
    }

}
