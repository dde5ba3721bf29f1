/*
 * Lists archive files found on external storage and extracts a chosen one. After a package check,
 * setupContent starts a worker thread that walks the storage tree breadth first and passes each
 * .zip, .rar, .7z, .gz or .tar file to scanFile, which adds it to allFiles and, by path substring,
 * to the per-app lists; message 1 on refreshHandler then shows counts and builds the adapter on
 * the main thread. A tap sets isDecompressing and extracts on another thread through
 * decompressFile, which sets savedFilePath and ANDs the extractor result into the flag; cancel can
 * also clear it. The final flag decides whether a record is stored and HistoryActivity opened, or
 * the output deleted.
 */
package com.raldator.ringtones.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.raldator.ringtones.ui.bean.DecompressionFileInfo;
import com.raldator.security.SecurityVerify;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.archive.ArchiveUtils;
import app.archive.FileAdapter;
import app.archive.GridSpaceDecoration;
import app.archive.DismissProgressLayerTask;
import app.common.util.ChannelUtils;
import app.decompression.util.DecompressionUtils;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DecompressionAllFileActivity extends BaseActivity {

    public SwipeRecyclerView recyclerView;
    /**
     * allFiles holds every scanned archive; the other three lists hold the same
     * DecompressionFileInfo objects, a subset each, chosen by path in scanFile. All four are
     * filled on the scan thread and are only sorted and handed to the adapter after message 1
     * arrives.
     */
    public ArrayList<DecompressionFileInfo> allFiles = new ArrayList<>();
    public ArrayList<DecompressionFileInfo> dingtalkFiles = new ArrayList<>();
    public ArrayList<DecompressionFileInfo> qqFiles = new ArrayList<>();
    public ArrayList<DecompressionFileInfo> wechatFiles = new ArrayList<>();

    /**
     * Computed once when the class loads: the external storage root, then /Decompression, then the
     * channel string from ChannelUtils. decompressFile creates each extraction output folder
     * inside it.
     */
    public static final String decompressDir = Environment.getExternalStorageDirectory().getPath() + "/Decompression" + "/" + ChannelUtils.getChannel();

    public TextView tvAllFileCount;
    public TextView tvWechatFileCount;
    public TextView tvAllPiece;
    public TextView tvWechatPiece;
    public TextView tvQqFileCount;
    public TextView tvDingtalkFileCount;

    public TextView tvQqPiece;
    public TextView tvDingtalkPiece;

    public ImageView backButton;
    public ImageView historyButton;
    public LinearLayout llFileAll;
    public LinearLayout llFileWechat;
    public LinearLayout llFileQq;
    public LinearLayout llFileDingtalk;
    public AnyLayer progressLayer;
    /**
     * Selected tab: 0 allFiles, 1 wechatFiles, 2 qqFiles, 3 dingtalkFiles. onItemClick uses it to
     * choose which list the clicked position indexes, so it has to match the list the adapter is
     * showing.
     */
    public int currentTab;
    /**
     * Null until refreshLists runs after the scan, which is why every tab handler checks it before
     * touching items.
     */
    public FileAdapter adapter;
    public TextView tvNoData;

    /**
     * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
     * constructing the activity, the main thread, and lets the scan thread hand UI work back.
     * Message 1 writes each tab label with its count (three archives in allFiles give 全部(3)) and
     * then calls refreshLists. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak") public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tvAllFileCount.setText("全部(" + allFiles.size() + ")");
                tvWechatFileCount.setText("微信(" + wechatFiles.size() + ")");
                tvQqFileCount.setText("QQ(" + qqFiles.size() + ")");
                tvDingtalkFileCount.setText("钉钉(" + dingtalkFiles.size() + ")");
                refreshLists();
            }
        }
    };

    /**
     * Bound through bindData when the progress layer is shown: the center image slides down by a
     * tenth of its parent's height over 2000 ms, then jumps back and repeats without end.
     */
    private void startTransformAnimation(AnyLayer layer) {
        TextView transformText = layer.getView(R.id.tv_transform_progress);
        ImageView loadingView = layer.getView(R.id.iv_dialog_center);
        TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.1f);
        transAnim.setDuration(2000);
        transAnim.setRepeatCount(Animation.INFINITE);
        transAnim.setRepeatMode(Animation.RESTART);
        loadingView.startAnimation(transAnim);
    }

    /**
     * Shows the extraction layer and keeps it in progressLayer, where resultHandler later
     * dismisses it. Outside touches and the back key are disabled, so the tv_transform_cancel
     * button, wired to onCancelClick, is the user's only way to close it.
     */
    public final void showProgressDialog() {
        progressLayer = AnyLayer.with(this);
        progressLayer.contentView(R.layout.dialog_decompression_decompressioning)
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
                .bindData(DecompressionAllFileActivity.this::startTransformAnimation)
                .onClick(DecompressionAllFileActivity.this::onCancelClick, R.id.tv_transform_cancel)
                .show();
    }

    /**
     * Selects tab 0. A fast repeat tap is dropped before any state changes. Before the scan
     * finishes adapter is null, so only the indicator and empty-state views change; afterwards the
     * adapter is pointed at allFiles. An empty list hides the RecyclerView and shows tvNoData.
     */
    public final void onAllTabClick(View view) {
        if (ArchiveUtils.isFastClick()) {
            return;
        }
        currentTab = 0;
        resetTabColors();
        tvAllFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        tvAllPiece.setVisibility(View.VISIBLE);
        if (allFiles != null && allFiles.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.items = allFiles;
                adapter.notifyDataSetChanged();
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Same steps as onAllTabClick, with currentTab 2 and qqFiles as the shown list.
     */
    public final void onQqTabClick(View view) {
        if (ArchiveUtils.isFastClick()) {
            return;
        }
        currentTab = 2;
        resetTabColors();
        tvQqFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        tvQqPiece.setVisibility(View.VISIBLE);
        if (qqFiles != null && qqFiles.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.items = qqFiles;
                adapter.notifyDataSetChanged();
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as onAllTabClick, with currentTab 3 and dingtalkFiles as the shown list.
     */
    public final void onDingtalkTabClick(View view) {
        if (ArchiveUtils.isFastClick()) {
            return;
        }
        currentTab = 3;
        resetTabColors();
        tvDingtalkFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        tvDingtalkPiece.setVisibility(View.VISIBLE);
        if (dingtalkFiles != null && dingtalkFiles.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.items = dingtalkFiles;
                adapter.notifyDataSetChanged();
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as onAllTabClick, with currentTab 1 and wechatFiles as the shown list.
     */
    public final void onWechatTabClick(View view) {
        if (ArchiveUtils.isFastClick()) {
            return;
        }
        currentTab = 1;
        resetTabColors();
        tvWechatFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        tvWechatPiece.setVisibility(View.VISIBLE);
        if (wechatFiles != null && wechatFiles.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.items = wechatFiles;
                adapter.notifyDataSetChanged();
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up every view by id and only then wires listeners, because addClickListener
     * dereferences the fields found here; it has to run before any tab or refresh code uses them.
     */
    public final void initView() {
        recyclerView = findViewById(R.id.rc_pdf);
        tvAllFileCount = findViewById(R.id.tv_all_file_number);
        tvWechatFileCount = findViewById(R.id.tv_wechat_file_count);
        tvQqFileCount = findViewById(R.id.tv_qq_file_count);
        tvDingtalkFileCount = findViewById(R.id.tv_dingtalk_file_count);
        tvNoData = findViewById(R.id.tv_no_data);
        tvAllPiece = findViewById(R.id.tv_all_piece);
        tvWechatPiece = findViewById(R.id.tv_wechat_piece);
        tvQqPiece = findViewById(R.id.tv_qq_piece);
        tvDingtalkPiece = findViewById(R.id.tv_dingtalk_piece);
        backButton = findViewById(R.id.iv_back);
        historyButton = findViewById(R.id.iv_history);
        llFileAll = findViewById(R.id.ll_file_all);
        llFileWechat = findViewById(R.id.ll_file_wechat);
        llFileQq = findViewById(R.id.ll_file_qq);
        llFileDingtalk = findViewById(R.id.ll_file_dingtalk);
        addClickListener();
    }

    /**
     * Each clickable view first gets ArchiveUtils.attachTouchListener and then its click handler;
     * the four tab rows route to the four tab methods.
     */
    public final void addClickListener() {
        ArchiveUtils.attachTouchListener(this, backButton);
        ArchiveUtils.attachTouchListener(this, historyButton);
        ArchiveUtils.attachTouchListener(this, llFileAll);
        ArchiveUtils.attachTouchListener(this, llFileWechat);
        ArchiveUtils.attachTouchListener(this, llFileQq);
        ArchiveUtils.attachTouchListener(this, llFileDingtalk);
        backButton.setOnClickListener(this::onBackClick);
        historyButton.setOnClickListener(this::openHistory);
        llFileAll.setOnClickListener(this::onAllTabClick);
        llFileWechat.setOnClickListener(this::onWechatTabClick);
        llFileQq.setOnClickListener(this::onQqTabClick);
        llFileDingtalk.setOnClickListener(this::onDingtalkTabClick);
    }

    /**
     * Runs on the main thread from message 1, once all four lists are complete. Each list is
     * sorted in place, newest first, then a new FileAdapter over allFiles and a linear layout
     * manager are set, so the All content is what appears first.
     */
    public final void refreshLists() {
        sortByDate(allFiles);
        sortByDate(wechatFiles);
        sortByDate(qqFiles);
        sortByDate(dingtalkFiles);
        GridSpaceDecoration spaceDecoration = new GridSpaceDecoration(1, DecompressionUtils.dpToPx(16.0F), false);
        recyclerView.addItemDecoration(spaceDecoration, 0);
        adapter = new FileAdapter(this, allFiles, this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        if (allFiles != null && allFiles.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            adapter.items = allFiles;
            adapter.notifyDataSetChanged();
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }

        // closes the loading dialog shown while scanning
        if (dialogLayer != null && dialogLayer.isShow()) {
            dialogLayer.dismiss();
        }
    }

    /**
     * Sorts newest first. fileUrl holds the last-modified time from
     * ArchiveUtils.formatLastModified, and it is parsed as yyyy-MM-dd HH:mm:ss. When lhs is
     * earlier than rhs, a positive value is returned, which moves it after rhs; the same time
     * gives 0.
     */
    public final void sortByDate(ArrayList<DecompressionFileInfo> files) {
        Collections.sort(files, (lhs, rhs) -> {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = formatter.parse(lhs.fileUrlOrEmpty(), new ParsePosition(0));
            Date date2 = formatter.parse(rhs.fileUrlOrEmpty(), new ParsePosition(0));
            return date2.compareTo(date1);
        });
    }

    /**
     * Hides all four piece views, which mark the selected tab, and resets the label colors; each
     * tab handler calls it first and then shows its own piece.
     */
    public final void resetTabColors() {
        tvAllFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        tvWechatFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        tvQqFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        tvDingtalkFileCount.setTextColor(ContextCompat.getColor(this, R.color.color_2D3946_100));
        tvAllPiece.setVisibility(View.GONE);
        tvWechatPiece.setVisibility(View.GONE);
        tvQqPiece.setVisibility(View.GONE);
        tvDingtalkPiece.setVisibility(View.GONE);
    }

    /**
     * Opens HistoryActivity with no extras, unlike the launch after extraction that passes
     * filePath; fast repeat taps are ignored.
     */
    public final void openHistory(View view) {
        if (ArchiveUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(DecompressionAllFileActivity.this, HistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Called on the scan thread for each matched archive. The record stores the name, the path,
     * the size in bytes as createTime and the formatted last-modified time as fileUrl, which
     * sortByDate later parses. It always joins allFiles; each app test is separate, so one record
     * can land in several app lists, and a path matching none stays only in allFiles.
     */
    public final void scanFile(File file) {
        DecompressionFileInfo decompressionFileInfo = new DecompressionFileInfo();
        decompressionFileInfo.setTitle(file.getName());
        decompressionFileInfo.setFilePath(file.getPath());
        Log.e("2009", " pdf: " + file.getPath());
        decompressionFileInfo.setCreateTime(file.length());
        decompressionFileInfo.setFileUrl(ArchiveUtils.formatLastModified(file));
        decompressionFileInfo.setFileType("zip");

        allFiles.add(decompressionFileInfo);
        // contains is used rather than a prefix test, so files in any folder nested below the
        // named one also match.
        if (file.toString().contains(Environment.getExternalStorageDirectory() + "/" + "DingTalk")) { //钉钉
            dingtalkFiles.add(decompressionFileInfo);
        }

        // Either of the two path fragments is enough to place the file in this list.
        if (file.toString().contains("/Android/data/com.tencent.mobileqq") || file.toString().contains("/tencent/QQfile_recv")) { //qq
            qqFiles.add(decompressionFileInfo);
        }

        if (file.toString().contains("/Android/data/com.tencent.mm/MicroMsg") || file.toString().contains("/tencent/MicroMsg/Download")) { //微信
            wechatFiles.add(decompressionFileInfo);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_module_decompression_all_file;
    }

    /**
     * If SecurityVerify rejects the package name against the security extra, only the error view
     * is shown and no scan starts, so the lists stay empty and adapter stays null. Otherwise the
     * walk runs on its own thread, since it visits the whole external storage tree.
     */
    @Override
    public void setupContent(Bundle savedInstanceState) {
        ArchiveUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        initView();
        boolean valid = SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"));
        if (!valid) {
            findViewById(R.id.csl_error).setVisibility(View.VISIBLE);
            return;
        }
        showDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Breadth first: the LinkedList serves as a FIFO queue, directories are appended
                // at the end and taken from the front, so shallower folders are searched before
                // deeper ones. The root level is handled here, before the loop.
                String path = Environment.getExternalStorageDirectory().getPath();
                LinkedList<File> dirQueue = new LinkedList<File>();
                File[] files = new File(path).listFiles();
                // listFiles gives null when the root can't be listed; the condition then ends the
                // loop at once and the queue stays empty.
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        dirQueue.add(files[i]);
                    } else {
                        // Suffix tests are case-sensitive, so a name ending in .ZIP is skipped;
                        // backup.tar.gz is matched by the .gz branch, because .tar isn't its
                        // suffix.
                        if (files[i].getName().endsWith(".zip")) {
                            scanFile(files[i]);
                        } else if (files[i].getName().endsWith(".rar")) {
                            scanFile(files[i]);
                        } else if (files[i].getName().endsWith(".7z")) {
                            scanFile(files[i]);
                        } else if (files[i].getName().endsWith(".gz")) {
                            scanFile(files[i]);
                        } else if (files[i].getName().endsWith(".tar")) {
                            scanFile(files[i]);
                        }
                    }
                }
                while (!dirQueue.isEmpty()) {
                    File file = dirQueue.removeFirst();
                    if (file.isDirectory()) {
                        File[] subFiles = file.listFiles();
                        // An unreadable directory gives null from listFiles and is skipped without
                        // stopping the walk.
                        if (subFiles == null) {
                            continue;
                        }
                        for (int i = 0; i < subFiles.length; i++) {
                            if (subFiles[i].isDirectory()) {
                                dirQueue.add(subFiles[i]);
                            } else {
                                if (subFiles[i].getName().endsWith(".zip")) {
                                    scanFile(subFiles[i]);
                                } else if (subFiles[i].getName().endsWith(".rar")) {
                                    scanFile(subFiles[i]);
                                } else if (subFiles[i].getName().endsWith(".7z")) {
                                    scanFile(subFiles[i]);
                                } else if (subFiles[i].getName().endsWith(".gz")) {
                                    scanFile(subFiles[i]);
                                } else if (subFiles[i].getName().endsWith(".tar")) {
                                    scanFile(subFiles[i]);
                                }

                            }
                        }
                    } else {
                        if (file.getName().endsWith(".pdf")) {
                            scanFile(file);
                        } else if (file.getName().endsWith(".rar")) {
                            scanFile(file);
                        } else if (file.getName().endsWith(".7z")) {
                            scanFile(file);
                        } else if (file.getName().endsWith(".gz")) {
                            scanFile(file);
                        } else if (file.getName().endsWith(".tar")) {
                            scanFile(file);
                        }
                    }
                }
                // Sent once the whole tree has been walked, so refreshHandler sorts and shows
                // finished lists.
                refreshHandler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Handles a tap on the list. position is applied to the list selected by currentTab, then that
     * archive is extracted on a new thread while the progress layer is up, and the outcome is
     * reported through resultHandler message 2.
     */
    private void onItemClick(DecompressionFileInfo fileInfo, int position) {
        // Defaults read from allFiles; they remain in use if currentTab is outside 0 to 3.
        File target = new File(allFiles.get(position).filePathOrEmpty());
        DecompressionFileInfo decompressionFileInfo = allFiles.get(position);
        if (currentTab == 0) {
            target = new File(allFiles.get(position).filePathOrEmpty());
            decompressionFileInfo = allFiles.get(position);
        } else if (currentTab == 1) {
            target = new File(wechatFiles.get(position).filePathOrEmpty());
            decompressionFileInfo = wechatFiles.get(position);
        } else if (currentTab == 2) {
            target = new File(qqFiles.get(position).filePathOrEmpty());
            decompressionFileInfo = qqFiles.get(position);
        } else if (currentTab == 3) {
            target = new File(dingtalkFiles.get(position).filePathOrEmpty());
            decompressionFileInfo = dingtalkFiles.get(position);
        }
        // target is reassigned above, so it isn't effectively final; this copy is what lets the
        // anonymous thread capture it.
        File finalTarget = target;
        showProgressDialog();
        // Set before the worker starts. The cancel button may clear it, and decompressFile then
        // also clears it when the extractor fails, so after extraction it is read as the
        // outcome.
        isDecompressing = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // mkdir creates only the last level of decompressDir, so it succeeds only when the
                // /Decompression folder above it already exists.
                File desFileDir = new File(decompressDir);
                if (!desFileDir.exists()) {
                    desFileDir.mkdir();
                }
                // The suffix picks the extractor key; a name ending in none of these skips
                // decompressFile, so savedFilePath keeps its previous value.
                if (finalTarget.getName().endsWith(".zip")) {
                    decompressFile(DecompressionAllFileActivity.this, ".zip", finalTarget);
                } else if (finalTarget.getName().endsWith(".7z")) {
                    decompressFile(DecompressionAllFileActivity.this, ".7z", finalTarget);
                } else if (finalTarget.getName().endsWith(".gz")) {
                    decompressFile(DecompressionAllFileActivity.this, ".gz", finalTarget);
                } else if (finalTarget.getName().endsWith(".rar")) {
                    decompressFile(DecompressionAllFileActivity.this, ".rar", finalTarget);
                } else if (finalTarget.getName().endsWith(".tar")) {
                    decompressFile(DecompressionAllFileActivity.this, ".tar", finalTarget);
                }
                Log.e("23123123", "run:1 ");
                // True only when the extractor returned true and cancel wasn't pressed; even then,
                // the existence check below runs before anything is stored.
                if (isDecompressing) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(savedFilePath);
                            if (!file.exists()) {
                                // The output path is missing even though extraction reported true,
                                // so the progress layer is dismissed in place of recording a
                                // history entry.
                                runOnUiThread(new DismissProgressLayerTask(DecompressionAllFileActivity.this));
                            } else {
                                String fileName = file.getName();
                                String absolutePath = file.getAbsolutePath();
                                long length = file.length();
                                String lastModified = ArchiveUtils.formatLastModified(file);
                                DecompressionFileInfo decompressionFileInfo = new DecompressionFileInfo();
                                // Same field use as scanFile: size into createTime and the
                                // formatted time into fileUrl, here with type 41 and fileType
                                // "file".
                                decompressionFileInfo.title = fileName;
                                decompressionFileInfo.filePath = absolutePath;
                                decompressionFileInfo.createTime = length;
                                decompressionFileInfo.fileUrl = lastModified;
                                decompressionFileInfo.type = 41;
                                decompressionFileInfo.fileType = "file";
                                // The insert runs on the main thread, inside a begin and commit
                                // pair, because it is posted through runOnUiThread.
                                realm.beginTransaction();
                                realm.insert(decompressionFileInfo);
                                realm.commitTransaction();
                            }
                        }
                    });
                } else {
                    // On a false outcome the output path is deleted, with its contents, if it exists.
                    File file = new File(savedFilePath);
                    if (file.exists()) {
                        DecompressionUtils.deleteRecursively(savedFilePath);
                    }
                }
                Log.e("23123123", "run:2 ");
                // Sent whatever the outcome. The insert above was posted to the main looper first,
                // so it runs before message 2 is handled.
                resultHandler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * Main-thread handler for the extraction result. Code 1 does nothing. Code 2 reads
     * isDecompressing once more: when true, HistoryActivity is started with savedFilePath as
     * filePath and request code 0; in either case progressLayer is then dismissed on the UI thread
     * if it is still showing.
     */
    @SuppressLint("HandlerLeak") public Handler resultHandler = new Handler() {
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
                            if (isDecompressing) {
                                Intent intent = new Intent(DecompressionAllFileActivity.this, HistoryActivity.class);
                                intent.putExtra("filePath", savedFilePath);
                                startActivityForResult(intent, 0);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressLayer != null && progressLayer.isShow()) {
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
     * Set by decompressFile on the worker thread before extraction, then read by the worker, the
     * UI task and resultHandler. Starts empty.
     */
    public String savedFilePath = "";
    /**
     * True from the tap until the outcome is known; cleared by cancel or by a failed extractor,
     * and shared between the main thread and the worker.
     */
    public boolean isDecompressing = false;

    /**
     * Clears the flag and closes the layer; extraction keeps running to the end, and the false
     * outcome then deletes the output and skips the history record and HistoryActivity.
     */
    private void onCancelClick(AnyLayer anyLayer, View view) {
        isDecompressing = false;
        anyLayer.dismiss();
    }

    //解压文件
    public static void decompressFile(DecompressionAllFileActivity context, String type, File file) {
        // The extension string is removed wherever it occurs and then the suffix is added, so
        // photos.zip becomes photos_解压缩.
        String fileName = file.getName().replace(type, "") + "_解压缩";

        File desFile = new File(decompressDir + "/" + fileName);
        Log.e("231312", "decompressFiles:2 " + decompressDir + "/" + fileName);

        // Each clash appends (1) to the current name, so it grows: photos_解压缩, then photos_解压缩(1),
        // then photos_解压缩(1)(1), until an unused name is found.
        while (desFile.exists()) {
            fileName = String.format("%s(%s)", fileName, 1);
            desFile = new File(decompressDir + "/" + fileName);
            Log.e("231312", "decompressFiles:2 " + decompressDir + "/" + fileName);
        }
        // Stored before extraction, so the caller can find, record or delete the output even when
        // the extractor fails.
        context.savedFilePath = decompressDir + "/" + fileName;
        Log.e("231312", "decompressFiles:3 " + context.savedFilePath);

        // default covers .zip as well as any type string not listed here.
        switch (type) {
            default:
                // The extractor runs first and the flag is read only after it returns, so a cancel
                // pressed during extraction still ends false: success with cancel gives false, and
                // failure without cancel gives false.
                context.isDecompressing = ArchiveUtils.unzipZipFile(file.getPath(), context.savedFilePath) && context.isDecompressing;
                break;
            case ".7z":
                context.isDecompressing = ArchiveUtils.unzip7zArchive(file.getPath(), context.savedFilePath) && context.isDecompressing;
                break;
            case ".tar":
                context.isDecompressing = ArchiveUtils.unzipFileAlt(file.getPath(), context.savedFilePath) && context.isDecompressing;
                break;
            case ".gz":
                context.isDecompressing = ArchiveUtils.decompressGzipFileAlt(file.getPath(), context.savedFilePath) && context.isDecompressing;
                break;
            case ".rar":
                context.isDecompressing = ArchiveUtils.unrarFileReplaceSeparators(file.getPath(), context.savedFilePath) && context.isDecompressing;
                break;
        }
    }
}
