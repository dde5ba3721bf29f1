/*
 * Supplies a layer's show and hide animators, each taken from the matching AnimHelper bottom-alpha
 * factory for the target view.
 */
package app.photo.ui;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class BottomAlphaAnim implements LayerManager.IAnim{
    @Override
    public Animator inAnim(View target) {
        return AnimHelper.createBottomAlphaInAnim(target);
    }

    @Override
    public Animator outAnim(View target) {
        return AnimHelper.createBottomAlphaOutAnim(target);
    }
}
