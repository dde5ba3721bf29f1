/*
 * Finds archive files on external storage on a background thread, sorts them into one list of all
 * files and three source lists by path, and shows them in a swipe list whose tabs swap the
 * adapter's backing list. In initView, scanThread fills the lists through scanLocalPath and
 * addFileInfo, then sends message 1 to scanHandler, which writes the counts and calls refreshList
 * to build the adapter. Tapping a row calls onItemClick, which shows a progress layer and starts
 * decompressThread; that thread runs decompressFile, records a successful result through realm,
 * and sends message 2 so that decompressHandler opens HistoryActivity and dismisses the layer.
 * Swiping a row right exposes a delete item that removes the file from disk and from the lists
 * that hold its path. currentTab, the four lists, decompressSuccess and decompressedPath are
 * shared between the UI thread and the worker threads.
 */
package com.raldator.module_decompression.ui;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.archive.ArchiveUtils;
import app.archive.DismissLayerTask;
import app.archive.FileListAdapter;
import app.archive.GridSpaceDecoration;
import app.archive.PermissionRequester;
import app.archive.StartAllFileCallback;
import app.decompression.util.DecompressionUtils;

import app.common.util.ChannelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DecompressionAllFileActivity extends BaseActivity {
    /**
     * Output root for extracted archives, computed once when the class loads from the external
     * storage path and the channel; decompressFile creates each result folder directly under it.
     */
    public static final String decompressDir = Environment.getExternalStorageDirectory().getPath() + "/Decompression/" + ChannelUtils.getChannel();
    public SwipeRecyclerView recyclerView;
    public TextView allFileCountView, wechatCountView, qqCountView, dingtalkCountView, noDataView;
    public TextView allPieceView, wechatPieceView, qqPieceView, dingtalkPieceView;
    public ImageView backView, historyView;
    public LinearLayout allFileLayout, wechatLayout, qqLayout, dingtalkLayout;
    public ImageView productionCenterView;

    /**
     * Selects which list a row position indexes in onItemMenuClick, deleteFile and onItemClick, so
     * it must be set before the adapter is pointed at that list.
     */
    public int currentTab;// 0 -- 全部  1 -- 微信  2 -- QQ  3 -- 钉钉
    /**
     * Holds every scanned archive. addFileInfo adds the same DecompressionFileInfo instance to
     * this list and to any matching source list, so one entry can sit in several lists, and
     * deletion matches entries by path.
     */
    public ArrayList<DecompressionFileInfo> allFiles = new ArrayList<>();
    public ArrayList<DecompressionFileInfo> dingtalkFiles = new ArrayList<>();
    public ArrayList<DecompressionFileInfo> qqFiles = new ArrayList<>();
    public ArrayList<DecompressionFileInfo> wechatFiles = new ArrayList<>();
    public ConstraintLayout dialogLayout;
    public FileListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_module_decompression_all_file;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DecompressionUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        recyclerView = findViewById(R.id.rc_pdf);
        allFileCountView = findViewById(R.id.tv_all_file_number);
        wechatCountView = findViewById(R.id.tv_wechat_file_count);
        qqCountView = findViewById(R.id.tv_qq_file_count);
        dingtalkCountView = findViewById(R.id.tv_dingtalk_file_count);
        noDataView = findViewById(R.id.tv_no_data);
        allPieceView = findViewById(R.id.tv_all_piece);
        wechatPieceView = findViewById(R.id.tv_wechat_piece);
        qqPieceView = findViewById(R.id.tv_qq_piece);
        dingtalkPieceView = findViewById(R.id.tv_dingtalk_piece);
        backView = findViewById(R.id.iv_back);
        historyView = findViewById(R.id.iv_history);
        allFileLayout = findViewById(R.id.ll_file_all);
        wechatLayout = findViewById(R.id.ll_file_wechat);
        qqLayout = findViewById(R.id.ll_file_qq);
        dingtalkLayout = findViewById(R.id.ll_file_dingtalk);
        dialogLayout = findViewById(R.id.csl_dialog);
        productionCenterView = findViewById(R.id.iv_dialog_production_center);
        initListeners();
        // The scan runs only when this check on the package name and the "security" extra passes;
        // otherwise the error layout is shown, the lists stay empty and adapter stays null.
        if (SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            dialogLayout.setVisibility(View.VISIBLE);
            // While the scan runs, the image moves between 10% and 50% of the parent's height,
            // reversing every 2000 ms with no end.
            Animation mAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0.5f);
            mAction.setDuration(2000);    //执行时间
            mAction.setRepeatCount(Animation.INFINITE);    //重复次数
            mAction.setRepeatMode(Animation.REVERSE);
            productionCenterView.startAnimation(mAction);
            // The walk over the whole of external storage runs off the UI thread. Its results
            // reach the views only through message 1 on scanHandler, which was created on the main
            // thread and so handles messages there.
            scanThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    scanLocalPath();
                    scanHandler.sendEmptyMessage(1);
                }
            };
            scanThread.start();
        } else {
            findViewById(R.id.csl_error).setVisibility(View.VISIBLE);
        }
    }

    public Thread scanThread = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // interrupt only sets the thread's flag. A scan that is still running can finish later,
        // and the isFinishing check in scanHandler stops that late message from touching the
        // views.
        if (scanThread != null) {
            scanThread.interrupt();
        }
    }
    /**
     * The press animation is attached to all six views before their click listeners are set.
     */
    public final void initListeners() {
        DecompressionUtils.applyPressAnimation(this, backView);
        DecompressionUtils.applyPressAnimation(this, historyView);
        DecompressionUtils.applyPressAnimation(this, allFileLayout);
        DecompressionUtils.applyPressAnimation(this, wechatLayout);
        DecompressionUtils.applyPressAnimation(this, qqLayout);
        DecompressionUtils.applyPressAnimation(this, dingtalkLayout);

        backView.setOnClickListener(v -> onBackClick(v));
        historyView.setOnClickListener(v -> onHistoryClick(v));
        allFileLayout.setOnClickListener(v -> onAllFileClick(v));
        wechatLayout.setOnClickListener(v -> onWechatClick(v));
        qqLayout.setOnClickListener(v -> onQqClick(v));
        dingtalkLayout.setOnClickListener(v -> onDingtalkClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    public final void onHistoryClick(View v) {
        // dialogLayout is hidden only by refreshList, so history and the tabs ignore clicks until
        // the first scan has been shown.
        if (dialogLayout.getVisibility()==View.VISIBLE)return;
        if (DecompressionUtils.isDoubleClick())return;
        Intent intent = new Intent(DecompressionAllFileActivity.this, HistoryActivity.class);
        startActivity(intent);
    }

    /**
     * The tab handlers share one pattern. Each sets currentTab, resets the tab styling, marks its
     * own tab, and then points adapter.files at its list. When the list is empty, it shows
     * noDataView and hides the list. Before the scan finishes adapter is null, so only visibility
     * changes.
     */
    public final void onAllFileClick(View v) {
        if (dialogLayout.getVisibility()==View.VISIBLE)return;
        if (DecompressionUtils.isDoubleClick()) {
            return;
        }
        currentTab = 0;
        resetTabColors();
        allFileCountView.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        allPieceView.setVisibility(View.VISIBLE);
        if (allFiles != null && allFiles.size() > 0) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.files = allFiles;
                adapter.notifyDataSetChanged();
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as onAllFileClick, using tab 1 and wechatFiles.
     */
    public final void onWechatClick(View v) {
        if (dialogLayout.getVisibility()==View.VISIBLE)return;
        if (DecompressionUtils.isDoubleClick()) {
            return;
        }
        currentTab = 1;
        resetTabColors();
        wechatCountView.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        wechatPieceView.setVisibility(View.VISIBLE);
        if (wechatFiles != null && wechatFiles.size() > 0) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.files = wechatFiles;
                adapter.notifyDataSetChanged();
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as onAllFileClick, using tab 2 and qqFiles.
     */
    public final void onQqClick(View v) {
        if (dialogLayout.getVisibility()==View.VISIBLE)return;
        if (DecompressionUtils.isDoubleClick()) {
            return;
        }
        currentTab = 2;
        resetTabColors();
        qqCountView.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        qqPieceView.setVisibility(View.VISIBLE);
        if (qqFiles != null && qqFiles.size() > 0) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.files = qqFiles;
                adapter.notifyDataSetChanged();
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as onAllFileClick, using tab 3 and dingtalkFiles.
     */
    public final void onDingtalkClick(View v) {
        if (dialogLayout.getVisibility()==View.VISIBLE)return;
        if (DecompressionUtils.isDoubleClick()) {
            return;
        }
        currentTab = 3;
        resetTabColors();
        dingtalkCountView.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        dingtalkPieceView.setVisibility(View.VISIBLE);
        if (dingtalkFiles != null && dingtalkFiles.size() > 0) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.files = dingtalkFiles;
                adapter.notifyDataSetChanged();
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Every count view gets the same color resource that the callers apply again, so the visible
     * piece view is the only mark of the selected tab.
     */
    public final void resetTabColors() {
        allFileCountView.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        wechatCountView.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        qqCountView.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        dingtalkCountView.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        allPieceView.setVisibility(View.GONE);
        wechatPieceView.setVisibility(View.GONE);
        qqPieceView.setVisibility(View.GONE);
        dingtalkPieceView.setVisibility(View.GONE);
    }

    /**
     * Entry point for this screen. It asks for both storage permissions under the key
     * "decompression_storage" with a rationale text, and passes a StartAllFileCallback that
     * carries the context and the security token. The context must be a BFYBaseActivity, or the
     * cast throws ClassCastException.
     */
    public static void startActivity(Context context, String security, PermissionRequester permissionRequester) {
        permissionRequester.requestPermissions(
                (BFYBaseActivity) context, "decompression_storage",
                "存储权限：用于获取文件资源！",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new StartAllFileCallback(context, security));
    }

    @SuppressLint("HandlerLeak")
    public Handler scanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (isFinishing()) {
                        return;
                    }
                    allFileCountView.setText("全部(" + allFiles.size() + ")");
                    wechatCountView.setText("微信(" + wechatFiles.size() + ")");
                    qqCountView.setText("QQ(" + qqFiles.size() + ")");
                    dingtalkCountView.setText("钉钉(" + dingtalkFiles.size() + ")");
                    refreshList();
                    break;
            }
        }
    };

    /**
     * Lets SwipeRecyclerView ask for each row's menus; the work is done in createSwipeMenu.
     */
    public SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> createSwipeMenu(swipeLeftMenu, swipeRightMenu, viewType);

    /**
     * Adds a single red delete item, 60 by 76 dp, to the right menu only. Its menu index is
     * therefore 0, which is the one case onItemMenuClick handles.
     */
    private void createSwipeMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        int width = DecompressionUtils.dpToPx(60);
        int height = DecompressionUtils.dpToPx(76);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackgroundColor(getResources().getColor(R.color.bg_E51E1E))
                .setWidth(width)
                .setHeight(height)
                .setText(R.string.decompression_delete)
                .setImage(R.mipmap.ic_decompression_delete_white)
                .setTextSize(12)
                .setTextTypeface(Typeface.DEFAULT_BOLD)
                .setTextColor(Color.WHITE);
        swipeRightMenu.addMenuItem(deleteItem);
    }

    /**
     * showProgressDialog sets progressLayer, and decompressHandler dismisses it. decompressThread
     * is kept so that cancelDecompress can interrupt it. decompressSuccess is written on both the
     * worker thread and the UI thread.
     */
    public AnyLayer progressLayer;
    public Thread decompressThread;
    public boolean decompressSuccess;

    public OnItemMenuClickListener menuItemClickListener = (bridge, position) -> onItemMenuClick(bridge, position);

    private void onItemMenuClick(SwipeMenuBridge bridge, int position) {
        // only the right-side menu is handled
        if (bridge.getDirection() != SwipeRecyclerView.RIGHT_DIRECTION) {
            return;
        }
        // The position is checked against the current tab's list, so a stale position left after
        // that list shrank is ignored before the dialog can index into it.
        if (currentTab == 0) {
            if (position >= allFiles.size()) return;
        } else if (currentTab == 1) {
            if (position >= wechatFiles.size()) return;
        } else if (currentTab == 2) {
            if (position >= qqFiles.size()) return;
        } else {
            if (position >= dingtalkFiles.size()) return;
        }

        // bridge.getPosition is the index of the menu item. Only item 0, delete, exists.
        switch (bridge.getPosition()) {
            case 0:
                showDeleteDialog(bridge, position);
                break;
        }
    }

    public final void showDeleteDialog(SwipeMenuBridge bridge, int position) {
        // The first bindData callback is empty. The second wires the confirm button, and tv_cancel
        // closes the layer without deleting.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_module_decompression_delete)
                .backgroundResource(R.color.color_000000_80)
                .bindData(anyLayer -> {

                })
                .onClickToDismiss(R.id.tv_cancel)
                .bindData(anyLayer -> {
                    bindDeleteDialog(position, bridge, anyLayer);
                })
                .show();
    }

    private void bindDeleteDialog(int position, SwipeMenuBridge bridge, AnyLayer anyLayer) {
        // The confirm handler captures the row position and swipe bridge from when the dialog
        // opened, and deleteFile uses them unchanged.
        TextView sure = anyLayer.getView(R.id.tv_sure);
        sure.setOnClickListener((view) -> deleteFile(position, bridge, anyLayer, view));
    }

    /**
     * Deletes on disk first, then in memory. On tab 0 the path is looked up in each source list,
     * the first match is removed, and the row is then removed from allFiles by position. On tabs 1
     * to 3 the path is removed from allFiles through removeFromAllFiles and from the current list
     * by position. Any other tab value changes no list but still refreshes the labels and closes
     * the dialog.
     */
    public final void deleteFile(int position, SwipeMenuBridge bridge, AnyLayer anyLayer, View v) {
        if (DecompressionUtils.isDoubleClick()) return;
        if (adapter == null) return;
        if (currentTab == 0) {
            DecompressionUtils.deleteRecursively(allFiles.get(position).pathOrEmpty());
            // The entry is still in allFiles at this point, so reading the path again after the
            // delete on disk gives the same string.
            String path = allFiles.get(position).pathOrEmpty();
            int wechatIndex = -1;
            if (wechatFiles != null && wechatFiles.size() != 0) {
                for (int k = 0; k < wechatFiles.size(); k++) {
                    if (wechatFiles.get(k).pathOrEmpty().equals(path)) {
                        wechatIndex = k;
                        break;
                    }
                }
            }
            if (wechatIndex != -1) {
                wechatFiles.remove(wechatIndex);
            }

            int qqIndex = -1;
            if (qqFiles != null && qqFiles.size() != 0) {
                for (int k = 0; k < qqFiles.size(); k++) {
                    if (qqFiles.get(k).pathOrEmpty().equals(path)) {
                        qqIndex = k;
                        break;
                    }
                }
            }
            if (qqIndex != -1) {
                qqFiles.remove(qqIndex);
            }
            int dingtalkIndex = -1;
            if (dingtalkFiles != null && dingtalkFiles.size() != 0) {
                for (int k = 0; k < dingtalkFiles.size(); k++) {
                    if (dingtalkFiles.get(k).pathOrEmpty().equals(path)) {
                        dingtalkIndex = k;
                        break;
                    }
                }
            }
            if (dingtalkIndex != -1) {
                dingtalkFiles.remove(dingtalkIndex);
            }
            // Removing by position comes after the path searches, because the path was read from
            // this entry before it is dropped.
            allFiles.remove(position);
            if (allFiles.size() > 0) {
                noDataView.setVisibility(View.GONE);
                adapter.files = allFiles;
                adapter.notifyDataSetChanged();
            } else {
                noDataView.setVisibility(View.VISIBLE);
                // adapter.files already refers to the now-empty list, so notifying the adapter
                // clears the last row.
                adapter.notifyDataSetChanged();
            }
        } else if (currentTab == 1) {
            DecompressionUtils.deleteRecursively(wechatFiles.get(position).pathOrEmpty());
            removeFromAllFiles(wechatFiles.get(position).pathOrEmpty());
            wechatFiles.remove(position);
            if (wechatFiles.size() > 0) {
                noDataView.setVisibility(View.GONE);
                adapter.files = wechatFiles;
                adapter.notifyDataSetChanged();
            } else {
                noDataView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        } else if (currentTab == 2) {
            DecompressionUtils.deleteRecursively(qqFiles.get(position).pathOrEmpty());
            removeFromAllFiles(qqFiles.get(position).pathOrEmpty());
            qqFiles.remove(position);
            if (qqFiles.size() > 0) {
                noDataView.setVisibility(View.GONE);
                adapter.files = qqFiles;
                adapter.notifyDataSetChanged();
            } else {
                noDataView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        } else if (currentTab == 3) {
            DecompressionUtils.deleteRecursively(dingtalkFiles.get(position).pathOrEmpty());
            removeFromAllFiles(dingtalkFiles.get(position).pathOrEmpty());
            dingtalkFiles.remove(position);
            if (dingtalkFiles.size() > 0) {
                noDataView.setVisibility(View.GONE);
                adapter.files = dingtalkFiles;
                adapter.notifyDataSetChanged();
            } else {
                noDataView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
        // All four labels are rewritten because one delete on tab 0 can shrink several lists.
        allFileCountView.setText("全部(" + allFiles.size() + ")");
        wechatCountView.setText("微信(" + wechatFiles.size() + ")");
        qqCountView.setText("QQ(" + qqFiles.size() + ")");
        dingtalkCountView.setText("钉钉(" + dingtalkFiles.size() + ")");
        ToastUtils.showShort(getResources().getString(R.string.module_decompression_delete_success));
        // The swipe menu is closed before the dialog is dismissed, so the row does not stay open
        // after the delete.
        bridge.closeMenu();
        anyLayer.dismiss();
    }

    /**
     * Removes only the first entry whose path equals the given string exactly. No match, or an
     * empty list, leaves allFiles unchanged.
     */
    public final void removeFromAllFiles(String path) {
        int index = -1;
        if (allFiles != null && allFiles.size() != 0) {
            for (int j = 0; j < allFiles.size(); j++) {
                if (allFiles.get(j).pathOrEmpty().equals(path)) {
                    index = j;
                    break;
                }
            }
        }
        if (index != -1) {
            allFiles.remove(index);
        }
    }

    /**
     * The layer cannot be closed by an outside tap or the back key, so it ends only when
     * decompressHandler dismisses it or when tv_transform_cancel runs cancelDecompress.
     */
    public final void showProgressDialog() {
        progressLayer = AnyLayer.with(this);
        progressLayer
                .contentView(R.layout.dialog_decompression_decompressioning)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_000000_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(anyLayer -> {
                    bindProgressDialog(anyLayer);
                })
                .onClick((anyLayer, view) -> {
                    cancelDecompress(anyLayer, view);
                }, R.id.tv_transform_cancel)
                .show();
    }

    private void bindProgressDialog(AnyLayer anyLayer) {
        TextView progressView = anyLayer.getView(R.id.tv_transform_progress);
        ImageView centerView = anyLayer.getView(R.id.iv_dialog_center);
        // Moves the image between 0% and 10% of the parent's height, reversing every 2000 ms with
        // no end while extraction runs.
        Animation mAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.1f);
        mAction.setDuration(2000);    //执行时间
        mAction.setRepeatCount(Animation.INFINITE);    //重复次数
        mAction.setRepeatMode(Animation.REVERSE);
        centerView.startAnimation(mAction);
    }

    /**
     * Clearing the flag makes the worker delete the output folder once the extractor returns.
     * interrupt only sets the thread's flag, and the field is set to null so that a later run
     * starts a new thread.
     */
    private void cancelDecompress(AnyLayer anyLayer, View view) {
        decompressSuccess = false;
        if (decompressThread != null) {
            decompressThread.interrupt();
            decompressThread = null;
        }
        anyLayer.dismiss();
    }

    /**
     * The fileInfo argument is replaced with the entry taken from the list for currentTab at the
     * same position, and the file is built from that entry's path.
     */
    private void onItemClick(DecompressionFileInfo fileInfo, int position) {
        File file = new File(allFiles.get(position).pathOrEmpty());
        if (currentTab == 0) {
            file = new File(allFiles.get(position).pathOrEmpty());
            fileInfo = allFiles.get(position);
        } else if (currentTab == 1) {
            file = new File(wechatFiles.get(position).pathOrEmpty());
            fileInfo = wechatFiles.get(position);
        } else if (currentTab == 2) {
            file = new File(qqFiles.get(position).pathOrEmpty());
            fileInfo = qqFiles.get(position);
        } else if (currentTab == 3) {
            file = new File(dingtalkFiles.get(position).pathOrEmpty());
            fileInfo = dingtalkFiles.get(position);
        }
        File finalFile = file;
        // The progress layer is shown on the UI thread before the worker starts, so the worker's
        // final message 2 always has a layer to dismiss.
        showProgressDialog();
        // Set to true before the worker starts. decompressFile clears it when the extractor fails,
        // and cancelDecompress clears it; neither can set it back.
        decompressSuccess = true;
        decompressThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // mkdir creates only the last directory of decompressDir.
                File dir = new File(decompressDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // The suffix is chosen from the end of the name, so "a.tar.gz" goes to the ".gz"
                // branch. Names are compared case-sensitively, so "A.ZIP" matches no branch.
                if (finalFile.getName().endsWith(".zip")) {
                    decompressFile(DecompressionAllFileActivity.this, ".zip", finalFile);
                } else if (finalFile.getName().endsWith(".7z")) {
                    decompressFile(DecompressionAllFileActivity.this, ".7z", finalFile);
                } else if (finalFile.getName().endsWith(".gz")) {
                    decompressFile(DecompressionAllFileActivity.this, ".gz", finalFile);
                } else if (finalFile.getName().endsWith(".rar")) {
                    decompressFile(DecompressionAllFileActivity.this, ".rar", finalFile);
                } else if (finalFile.getName().endsWith(".tar")) {
                    decompressFile(DecompressionAllFileActivity.this, ".tar", finalFile);
                }
                Log.e("23123123", "run:1 ");
                // On success the UI thread records the output folder, whose path is
                // decompressedPath, as a new entry. If that folder is missing, DismissLayerTask is
                // posted instead.
                if (decompressSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String path = decompressedPath;
                            File file = new File(path);
                            if (file.exists()) {
                                String name = file.getName();
                                String absolutePath = file.getAbsolutePath();
                                // size is the total reported by getPathSize for the folder. folder
                                // holds the formatted time text, and sortByDate parses that same
                                // field back through folderOrEmpty.
                                long pathSize = DecompressionUtils.getPathSize(path);
                                String timeText = DecompressionUtils.formatFileTime(file);
                                DecompressionFileInfo info = new DecompressionFileInfo();
                                info.type = 41;
                                info.createTime = System.currentTimeMillis();
                                info.name = name;
                                info.path = absolutePath;
                                info.size = pathSize;
                                info.folder = timeText;
                                info.extension = "file";
                                // The insert must sit between beginTransaction and
                                // commitTransaction on the same Realm.
                                realm.beginTransaction();
                                realm.insert(info);
                                realm.commitTransaction();

                            } else {
                                runOnUiThread(new DismissLayerTask(DecompressionAllFileActivity.this));
                            }
                        }
                    });
                } else {
                    // After a failure or a cancel, any partial output folder is removed so that it
                    // is not mistaken for a finished result.
                    if (new File(decompressedPath).exists()) {
                        DecompressionUtils.deleteRecursively(decompressedPath);
                    }
                }
                Log.e("23123123", "run:2 ");
                // Message 2 is sent on both the success and the failure paths, so the progress
                // layer is always dismissed.
                decompressHandler.sendEmptyMessage(2);
            }
        };
        decompressThread.start();
    }

    public String decompressedPath = "";

    /**
     * Picks an unused output folder under decompressDir, stores it in activity.decompressedPath
     * before extracting, and clears activity.decompressSuccess when the extractor fails. The flag
     * is read after the extractor returns, so a cancel during extraction stays. Runs on the
     * worker thread started by onItemClick.
     */
    public static void decompressFile(DecompressionAllFileActivity activity, String suffixFormat, File finalFile) {
        String name = finalFile.getName();
        // Every occurrence of the suffix is removed, not just the one at the end, and "_解压缩" is
        // appended. For example, "doc.zip" gives "doc_解压缩".
        name = name.replace(suffixFormat, "") + "_解压缩";
        File file = new File(decompressDir + "/" + name);
        Log.e("231312", "decompressFiles:2 " + decompressDir + "/" + name);
        // Each collision appends another "(1)". If "doc_解压缩" exists, the next try is "doc_解压缩(1)",
        // then "doc_解压缩(1)(1)", until a free name is found.
        while (file.exists()) {
            name = String.format("%s(%s)", name, 1);
            file = new File(decompressDir + "/" + name);
            Log.e("231312", "decompressFiles:2 " + decompressDir + "/" + name);
        }
        // The path is stored before extraction, so the worker can delete a partial folder after a
        // failure or cancel.
        activity.decompressedPath = decompressDir + "/" + name;
        Log.e("231312", "decompressFiles:3 " + activity.decompressedPath);

        String sourcePath = finalFile.getPath();
        String targetPath = activity.decompressedPath;

        // Maps the five suffixes to extractor cases. An unknown suffix gets -1 and takes the zip
        // extractor in the default case. onItemClick passes only these five.
        int formatIndex;
        switch (suffixFormat) {
            case ".zip":
                formatIndex = 0;
                break;
            case ".7z":
                formatIndex = 1;
                break;
            case ".rar":
                formatIndex = 2;
                break;
            case ".gz":
                formatIndex = 3;
                break;
            case ".tar":
                formatIndex = 4;
                break;
            default:
                formatIndex = -1;
        }
        switch (formatIndex) {
            case 0:
                // The extractor is the left operand, so it always runs, even when a cancel has
                // already cleared the flag.
                activity.decompressSuccess = ArchiveUtils.unzipByApacheZip(sourcePath, targetPath) && activity.decompressSuccess;
                return;
            case 1:
                activity.decompressSuccess = ArchiveUtils.unzip7zFile(sourcePath, targetPath) && activity.decompressSuccess;
                return;
            case 2:
                activity.decompressSuccess = ArchiveUtils.unrarFile(sourcePath, targetPath) && activity.decompressSuccess;
                return;
            case 3:
                activity.decompressSuccess = ArchiveUtils.decompressGzipFile(sourcePath, targetPath) && activity.decompressSuccess;
                return;
            case 4:
                activity.decompressSuccess = ArchiveUtils.unzipFile(sourcePath, targetPath) && activity.decompressSuccess;
                return;
            default:
                activity.decompressSuccess = ArchiveUtils.unzipByApacheZip(sourcePath, targetPath) && activity.decompressSuccess;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler decompressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            if (decompressSuccess) {
                                Intent intent = new Intent(DecompressionAllFileActivity.this, HistoryActivity.class);
                                intent.putExtra("filePath", decompressedPath);
                                DecompressionAllFileActivity.this.startActivityForResult(intent, 0);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked before dismissing because cancelDecompress or
                                    // DismissLayerTask may have closed the layer already.
                                    if (progressLayer!=null&& progressLayer.isShow()) {
                                        progressLayer.dismiss();
                                    }
                                }
                            });
                        }
                    }).start();
                    break;
            }
        }
    };

    /**
     * Orders newest first by the date parsed from folderOrEmpty. compare is positive when o1 is
     * earlier, so later dates sort ahead, and 0 for the same date.
     */
    public final void sortByDate(ArrayList<DecompressionFileInfo> fileList) {
        Collections.sort(fileList, new Comparator<DecompressionFileInfo>() {
            @Override
            public int compare(DecompressionFileInfo o1, DecompressionFileInfo o2) {
                Date date1 = DecompressionUtils.parseDate(o1.folderOrEmpty());
                Date date2 = DecompressionUtils.parseDate(o2.folderOrEmpty());
                return date2.compareTo(date1);
            }
        });
    }

    /**
     * Sorts all four lists in place, newest first, and then builds a new adapter over allFiles.
     * Tab clicks are ignored while dialogLayout is visible, so currentTab is still 0 here, which
     * matches the list the adapter shows.
     */
    public final void refreshList() {
        sortByDate(allFiles);
        sortByDate(wechatFiles);
        sortByDate(qqFiles);
        sortByDate(dingtalkFiles);
        // Adds a 16 dp spacing decoration at index 0 for a single-column layout.
        recyclerView.addItemDecoration(new GridSpaceDecoration(1, DecompressionUtils.dpToPx(16), false), 0);
        adapter = new FileListAdapter(this, allFiles, (fileInfo, position) -> onItemClick(fileInfo, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);
        recyclerView.setAdapter(adapter);
        if (allFiles != null && allFiles.size() > 0) {
            noDataView.setVisibility(View.GONE);
            adapter.files = allFiles;
            adapter.notifyDataSetChanged();
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        // Hiding the scanning panel here is what unlocks the tab and history clicks.
        if (dialogLayout!=null) dialogLayout.setVisibility(View.GONE);
    }

    /**
     * Breadth-first walk from the external storage root. Directories go onto a queue, and files
     * ending in ".zip", ".rar", ".7z", ".gz" or ".tar" are added. A directory whose listFiles
     * returns null is skipped, and a null root listing ends the walk with no entries.
     */
    private void scanLocalPath() {
        final String filePath = Environment.getExternalStorageDirectory().getPath();
        LinkedList<File> queue = new LinkedList<>();
        File rootDir = new File(filePath);
        File[] files = rootDir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; ++i) {
            if (files[i].isDirectory()) {
                queue.add(files[i]);
            } else {
                // endsWith is case-sensitive, so "BACKUP.ZIP" is not collected.
                if (files[i].getName().endsWith(".zip") || files[i].getName().endsWith(".rar") ||
                        files[i].getName().endsWith(".7z") || files[i].getName().endsWith(".gz") ||
                        files[i].getName().endsWith(".tar")) {
                    addFileInfo(files[i]);
                }
            }
        }
        // Entries are queued only when they are directories, so the else branch below runs only
        // for an entry that stopped being a directory between queueing and this check.
        while (!queue.isEmpty()) {
            File file = queue.removeFirst();
            if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                if (subFiles == null) {
                    continue;
                }
                for (int j = 0; j < subFiles.length; ++j) {
                    if (subFiles[j].isDirectory()) {
                        queue.add(subFiles[j]);
                    } else {
                        if (subFiles[j].getName().endsWith(".zip") || subFiles[j].getName().endsWith(".rar") ||
                                subFiles[j].getName().endsWith(".7z") || subFiles[j].getName().endsWith(".gz") ||
                                subFiles[j].getName().endsWith(".tar")) {
                            addFileInfo(subFiles[j]);
                        }
                    }
                }
            } else {
                if (file.getName().endsWith(".pdf") ||
                        file.getName().endsWith(".rar") ||
                        file.getName().endsWith(".7z") ||
                        file.getName().endsWith(".gz") ||
                        file.getName().endsWith(".tar")) {
                    addFileInfo(file);
                }
            }
        }
    }

    /**
     * Runs on the scan thread and fills lists that the UI reads only after message 1. Each file is
     * added to allFiles, then to every source list whose path fragment it contains, so one path
     * can land in more than one source list.
     */
    public final void addFileInfo(File file) {
        DecompressionFileInfo fileInfo = DecompressionUtils.buildFileInfo(file);
        allFiles.add(fileInfo);

        // Matches only paths under the external storage root followed by this fixed folder
        // segment, compared as a substring of the full path.
        if (file.toString().contains(Environment.getExternalStorageDirectory() + "/DingTalk")) {
            dingtalkFiles.add(fileInfo);
        }
        // Either of the two fixed fragments is enough. They are substring tests, so a longer
        // folder name that begins with a fragment also matches.
        if (file.toString().contains("/Android/data/com.tencent.mobileqq") ||
                file.toString().contains("/tencent/QQfile_recv")) {
            qqFiles.add(fileInfo);
        }
        if (file.toString().contains("/Android/data/com.tencent.mm/MicroMsg") ||
                file.toString().contains("/tencent/MicroMsg/Download")) {
            wechatFiles.add(fileInfo);
        }
    }

}
