/*
 * Base for screens that give a layout id through getLayoutResId and build their content in
 * setupContent. initBaseView opens the default Realm, runs setupContent, then registers with
 * EventBus, and onDestroy unregisters and closes the Realm. Events reach onMessageEvent on the
 * main thread and go to messageCallback. Subclasses also get a press-scale touch effect and a
 * modal overlay dialog held in dialogLayer.
 */
package com.raldator.ringtones.ui;

import android.animation.Animator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.archive.MessageEvent;

import com.gyf.immersionbar.ImmersionBar;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public abstract class BaseActivity extends BFYBaseActivity {

    public Realm realm;
    public AnyLayer dialogLayer;

    public abstract
    @LayoutRes
    int getLayoutResId();

    public abstract void setupContent(Bundle savedInstanceState);

    @Override
    public int getBaseLayout() {
        // Subclasses choose the layout only through getLayoutResId, and this passes it to the hook
        // BFYBaseActivity asks for.
        return getLayoutResId();
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        realm = Realm.getDefaultInstance();
        // Runs after realm is set, so subclasses can use it in setupContent.
        setupContent(savedInstanceState);
        getSwipeBackLayout();
        ImmersionBar.hideStatusBar(getWindow());

        EventCallback callback = event -> handleEvent(event);
        // The isRegistered check prevents a second registration. This class assigns
        // messageCallback only inside this branch, so the callback stays unset if the activity was
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            messageCallback = callback;
        }
    }

    /**
     * Shrinks the view to 92% of its size over 50 ms when pressed and restores full size on
     * release.
     */
    public void addScaleTouch(final View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                    break;
                case MotionEvent.ACTION_UP:
                    view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch unconsumed, so the view's own click and press
            // handling still receives the event.
            return false;
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with getDefaultInstance in initBaseView.
        if (realm != null) {
            realm.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showDialog() {
        // The dialog cannot be dismissed by touching outside or pressing back, so it stays up
        // until code dismisses dialogLayer.
        dialogLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_module_decompression_id_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_000000_00))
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
                .bindData(layer -> {
                    TextView tv = layer.getView(R.id.tv_id_content);
                    ImageView iv = layer.getView(R.id.iv_dialog_production_center);
                    // The x position stays fixed while the image moves from 10% to 50% of the
                    // parent's height. In a 1000 px tall parent it slides from 100 px to 500 px
                    // over 2000 ms, then jumps back and repeats without end.
                    Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0.5f);
                    anim.setDuration(2000);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.RESTART);
                    iv.startAnimation(anim);
                });
        dialogLayer.show();
    }

    /**
     * ThreadMode.MAIN delivers each event on the UI thread, so the callback may touch views. It
     * depends on messageCallback having been set in initBaseView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent action) {
        messageCallback.onEvent(action);
    }

    public EventCallback messageCallback;

    public interface EventCallback {
        void onEvent(MessageEvent action);
    }

    // Always fails with a NullPointerException.
    private void handleEvent(MessageEvent action) {
        throw null;
    }

}
