/*
 * Base for the decompression screens: initBaseView keeps the screen on, opens the default Realm,
 * builds the loading dialog, then calls the subclass's initView, so subclasses can use realm and
 * loadingDialog from there on. It also registers the activity on the default EventBus, where
 * onMessageEvent passes each MessageEvent, on the main thread, to the stored eventCallback.
 * onDestroy undoes the registration and closes the Realm.
 */
package com.raldator.module_decompression.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.archive.MessageEvent;
import app.archive.LoadingDialog;

import com.gyf.immersionbar.ImmersionBar;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BFYBaseActivity {
    public Realm realm;
    public LoadingDialog loadingDialog;
    public EventCallback eventCallback;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        // The layout comes from each subclass through getLayoutId.
        return getLayoutId();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Opened before initView because subclasses such as HistoryActivity query it while
        // building their lists.
        realm = Realm.getDefaultInstance();
        loadingDialog = new LoadingDialog(this, R.style.loading_progress);
        loadingDialog.messageView.setText("删除中...");
        initView(savedInstanceState);
        getSwipeBackLayout();
        ImmersionBar.hideStatusBar(this.getWindow());
        // registerEvent stores this callback only when the activity is not yet registered, so a
        // repeat call keeps the earlier callback.
        registerEvent(event -> {
            handleEvent(event);

        });
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public interface EventCallback {
        void onEvent(MessageEvent event);
    }

    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //手指按下时缩小到原始大小的92%，动画持续50毫秒
                        view.animate().scaleY(0.92f).scaleX(0.92f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        //手指抬起时恢复原始大小
                        view.animate().scaleY(1f).scaleX(1f).setDuration(50).start();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still runs alongside the scale animation.
                return false;
            }
        });
    }

    // 加载弹窗
    public void showLoadingDialog() {
        // Rebuilt with the same style and message when the field is null, so the method still
        // works if the dialog was never created or was cleared.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.loading_progress);
            loadingDialog.messageView.setText("删除中...");
        }
        loadingDialog.show();
    }

    private void registerEvent(EventCallback eventCallback) {
        if (!EventBus.getDefault().isRegistered(BaseActivity.this)) {
            EventBus.getDefault().register(BaseActivity.this);
            BaseActivity.this.eventCallback = eventCallback;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN; eventCallback is set by
        // registerEvent during initBaseView.
        eventCallback.onEvent(event);
    }

    private void handleEvent(MessageEvent event) {
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that only a registered activity is unregistered, matching the check in
        // registerEvent.
        if (EventBus.getDefault().isRegistered(BaseActivity.this)) {
            EventBus.getDefault().unregister(BaseActivity.this);
        }
        // Pairs with getDefaultInstance in initBaseView.
        if (realm != null) {
            realm.close();
        }
    }
}
