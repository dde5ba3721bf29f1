/*
 * Supplies AnyLayer's enter and exit animators for a layer view, building a new Animator on each
 * call from AnimHelper's bottom slide builders.
 */
package app.daldebex;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class BottomSlideAnimator implements LayerManager.IAnim {
    /* 底部滑入滑出动画 */
    @Override
    public Animator inAnim(View target) {
        return AnimHelper.createBottomInAnim(target);
    }

    @Override
    public Animator outAnim(View target) {
        return AnimHelper.createBottomOutAnim(target);
    }
}
