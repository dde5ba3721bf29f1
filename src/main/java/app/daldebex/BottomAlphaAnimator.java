/*
 * Supplies AnyLayer's enter and exit animators for a layer view, building a new Animator on each
 * call from AnimHelper's bottom fade builders.
 */
package app.daldebex;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class BottomAlphaAnimator implements LayerManager.IAnim {
    /* 底部渐显渐隐动画 */
    @Override
    public Animator inAnim(View target) {
        return AnimHelper.createBottomAlphaInAnim(target);
    }

    @Override
    public Animator outAnim(View target) {
        return AnimHelper.createBottomAlphaOutAnim(target);
    }
}
