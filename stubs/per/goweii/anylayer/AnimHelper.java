// Stand-in for the AnyLayer library's animation helper (per.goweii.anylayer, not served): slide
// and fade animators for a layer's content.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimHelper {

    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getHeight(), 0);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", 0, target.getHeight());
    }

    public static Animator createBottomAlphaInAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createBottomInAnim(target), ObjectAnimator.ofFloat(target, "alpha", 0, 1));
        return set;
    }

    public static Animator createBottomAlphaOutAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createBottomOutAnim(target), ObjectAnimator.ofFloat(target, "alpha", 1, 0));
        return set;
    }
}
