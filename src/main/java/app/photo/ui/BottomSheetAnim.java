/*
 * Gives AnyLayer animators that slide a layer's view in from the bottom when it is shown and back
 * out when it is dismissed.
 */
package app.photo.ui;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class BottomSheetAnim implements LayerManager.IAnim {

    @Override
    public Animator inAnim(View target) {
        return AnimHelper.createBottomInAnim(target);
    }

    @Override
    public Animator outAnim(View target) {
        return AnimHelper.createBottomOutAnim(target);
    }
}
