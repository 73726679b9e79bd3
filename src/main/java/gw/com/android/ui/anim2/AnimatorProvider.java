package gw.com.android.ui.anim2;

import android.animation.Animator;
import android.view.View;

/**
 * An interface should implemented by any object
 * which it could provide a array of animators
 *
 */
public interface AnimatorProvider {
    /**
     * Provide some animators
     * @return array of animator
     */
    Animator[] getAnimators(View view);
}
