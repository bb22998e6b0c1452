/*
 * Derives ripple colors from a base ColorStateList and checks view state sets.
 * createRippleColorStateList maps three state sets to colors from getRippleColorForState, which
 * doubles each color's alpha up to 255. ensureNonTransparentDefault replaces null with transparent
 * and, on API 27 and below, warns when the default color is transparent but the pressed color is
 * not. isEnabledAndActive tests for enabled plus an interaction state.
 */
package ripple.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public abstract class StateColors {

    public static final int[] PRESSED_STATE = {
            android.R.attr.state_pressed
    };
    public static final int[] FOCUSED_STATE = {
            android.R.attr.state_focused
    };
    public static final int[] SELECTED_PRESSED_STATE = {
            android.R.attr.state_selected,
            android.R.attr.state_pressed
    };
    public static final int[] SELECTED_STATE = {
            android.R.attr.state_selected
    };
    public static final int[] ENABLED_PRESSED_STATE = {
            android.R.attr.state_enabled,
            android.R.attr.state_pressed
    };
    public static final String TAG = StateColors.class.getSimpleName();

    public static ColorStateList createRippleColorStateList(ColorStateList baseColor) {
        // ColorStateList returns the first matching entry, so selected comes before focused, and
        // StateSet.NOTHING is the catch-all last entry.
        int[][] stateSet = new int[3][];
        int[] stateColors = new int[3];
        int index = 0;
        stateSet[index] = SELECTED_STATE;
        // The selected entry uses the color the base list gives for selected and pressed together.
        stateColors[index] = getRippleColorForState(baseColor, SELECTED_PRESSED_STATE);
        index++;

        stateSet[index] = FOCUSED_STATE;
        stateColors[index] = getRippleColorForState(baseColor, FOCUSED_STATE);
        index++;

        stateSet[index] = StateSet.NOTHING;
        // Any other state, including plain pressed, gets the base list's pressed color.
        stateColors[index] = getRippleColorForState(baseColor, PRESSED_STATE);

        return new ColorStateList(stateSet, stateColors);
    }

    public static int getRippleColorForState(ColorStateList baseColor, int[] state) {
        // A null base leaves color 0, fully transparent, whose doubled alpha stays 0.
        int color = 0;
        if (baseColor != null) {
            int defaultColor = baseColor.getDefaultColor();
            // States with no matching entry fall back to the default color.
            color = baseColor.getColorForState(state, defaultColor);
        }
        int alpha = Color.alpha(color);
        // Example: alpha 51 becomes 102, while alpha 153 would be 306 and is capped at 255.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.min(alpha * 2, 255));
    }


    public static ColorStateList ensureNonTransparentDefault(ColorStateList colorStateList) {
        if (colorStateList == null) {
            // Null becomes a single transparent color, so callers always receive a list.
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }

        // The check only logs and returns the list unchanged on every API level.
        if (Build.VERSION.SDK_INT <= 27) {
            int defaultColor = colorStateList.getDefaultColor();
            int defaultAlpha = Color.alpha(defaultColor);

            int pressedColor =
                    colorStateList.getColorForState(ENABLED_PRESSED_STATE, Color.TRANSPARENT);
            int pressedAlpha = Color.alpha(pressedColor);


            if (defaultAlpha == 0 && pressedAlpha != 0) {
                Log.w(
                        TAG,
                        "Use a non-transparent color for the default color as it will be used to finish"
                                + " ripple animations.");
            }
        }

        return colorStateList;
    }

    /**
     * Both conditions are needed: {enabled, pressed} gives true, {pressed} or {enabled} alone
     * gives false. A negated entry such as -state_pressed does not count.
     */
    public static boolean isEnabledAndActive(int[] stateSet) {
        boolean isEnabled = false;
        boolean isStateView = false;

        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                isEnabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                isStateView = true;
            }
        }

        return isEnabled && isStateView;
    }
}
