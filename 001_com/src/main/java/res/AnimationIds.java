/*
 * Gives Java code a named constant for the screen transition animation resource.
 */
package res;

import com.valdaria.nightcrowsglobal.R;

/** Animation ids of the app's screens. */
public final class AnimationIds {
    public static final int activityTransition = R.anim.activity_transition;

    private AnimationIds() {}
}
