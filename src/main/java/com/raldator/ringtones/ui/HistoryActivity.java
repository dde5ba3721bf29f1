/*
 * Lists decompression history records loaded from Realm through
 * DecompressionFileInfo.queryFileInfos, using the same swipe-to-delete list as the folder view.
 * Tapping a record whose path is a directory opens FilesDetailActivity on it. Confirming a delete
 * removes the path from disk, deletes the matching Realm records inside a transaction, then
 * queries again so the adapter and empty view reflect the database.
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
import app.archive.GridSpaceDecoration;
import app.decompression.util.DecompressionUtils;
import app.archive.FileAdapter;

import com.raldator.ringtones.ui.bean.DecompressionFileInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;

import per.goweii.anylayer.AnyLayer;

public class HistoryActivity extends BaseActivity {

    public ImageView backButton;
    public SwipeRecyclerView recordList;
    public TextView noDataView;
    /**
     * Results of queryFileInfos; swipe and delete positions index into this collection, which is
     * replaced after every delete.
     */
    public RealmResults<DecompressionFileInfo> fileInfos;
    public FileAdapter adapter;
    public ImageView screenImage;



    @Override
    public int getLayoutResId() { return R.layout.activity_module_decompression_history; }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        bindViews();
        ArchiveUtils.fitViewToBannerHeight(this, screenImage);
        initData();
    }

    public final void initData() {
        // Rows come from DecompressionFileInfo.queryFileInfos(realm), not from a directory
        // listing.
        fileInfos = DecompressionFileInfo.queryFileInfos(realm);

        recordList.addItemDecoration(new GridSpaceDecoration(1, DecompressionUtils.dpToPx(16.0F), false), 0);
        // The adapter receives the query results directly; deleteFile later swaps in a fresh
        // result set through adapter.items.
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
        screenImage = findViewById(R.id.iv_screen);
        backButton = findViewById(R.id.iv_back);
        recordList = findViewById(R.id.rc_record);
        noDataView = findViewById(R.id.tv_no_data);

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
     * Opens FilesDetailActivity rather than this history screen. It shows a toast for a missing
     * path and ignores a path that is not a directory.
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
     * Builds one right-side delete item, so menu position 0 is the only action the click listener
     * handles.
     */
    public SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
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
            // Ignores a position beyond the current results, for example when the result set has
            // shrunk since the swipe.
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
        // tv_cancel only dismisses the dialog; tv_sure is wired by bindDeleteConfirm with the
        // captured position and menu bridge.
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
     * Runs in a fixed order: disk deletion, Realm deletion, fresh query, then updates to the
     * adapter, empty view, swipe menu and dialog.
     */
    public final void deleteFile(int position, SwipeMenuBridge menuBridge, AnyLayer layer, View v) {
        if (adapter == null) {
            return;
        }

        // 提取文件路径
        String fileName = fileInfos.get(position).titleOrEmpty();
        String filePath = fileInfos.get(position).filePathOrEmpty();

        try {
            File file = new File(filePath);
            if (file.exists()) {
                // A folder goes with its contents.
                DecompressionUtils.deleteRecursively(filePath);
            }
        } catch (NullPointerException e) {}

        // 数据库记录也删除。
        RealmQuery<DecompressionFileInfo> infoRealmQuery = realm.where(DecompressionFileInfo.class);
        // Matches on type 41 and the title, so every record with that title is removed; two
        // history entries both titled "a.zip" would both disappear.
        infoRealmQuery.equalTo("type", 41);
        infoRealmQuery.equalTo("title", fileName);
        RealmResults<DecompressionFileInfo> infos = infoRealmQuery.findAll();
        // deleteAllFromRealm must run inside a write transaction, so the delete is wrapped in
        // begin and commit.
        realm.beginTransaction();
        infos.deleteAllFromRealm();
        realm.commitTransaction();

        // Queries again so the adapter receives results that reflect the committed deletion.
        fileInfos = DecompressionFileInfo.queryFileInfos(realm);

        // 界面相关展示。
        adapter.items = fileInfos;
        adapter.notifyDataSetChanged();

        if (fileInfos != null && fileInfos.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

        // 删除成功
        ToastUtils.showShort(getResources().getString(R.string.module_decompression_delete_success));
        menuBridge.closeMenu();
        layer.dismiss();
    }
}
