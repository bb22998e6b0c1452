/*
 * Checkbox that can tint its button with colors from theme attributes.
 * setUseMaterialThemeColors(true) installs a four-state ColorStateList built once and cached, and
 * false removes any tint. Attaching to a window reinstalls the theme tint when the flag is set and
 * no tint is present.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class MaterialCheckBox extends AppCompatCheckBox {
	public static final int[][] CHECKBOX_STATES;
	public ColorStateList tintList;
	public boolean useMaterialThemeColors;

	static {
		// A negative attribute means that state must be absent. ColorStateList uses the first
		// matching row, so the rows pair with colors[0..3] in this order.
		int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
		CHECKBOX_STATES = states;
	}

	public MaterialCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ColorStateList getMaterialThemeColorsTintList() {
		// Built lazily on first use and then reused, so a later change to the theme does not alter
		// the cached colors.
		if (tintList == null) {
			int[] colors = new int[4];
			int normalColor = MaterialColors.getColor(this, 2130968839);
			int secondaryColor = MaterialColors.getColor(this, 2130968858);
			int primaryColor = MaterialColors.getColor(this, 2130968881);
			int disabledColor = secondaryColor;

			// layer draws the second color over primaryColor at the given alpha, so at 1.0 the
			// result is normalColor itself, and 0.54 blends secondaryColor over primaryColor.
			colors[0] = MaterialColors.layer(primaryColor, normalColor, 1.0f);
			colors[1] = MaterialColors.layer(primaryColor, secondaryColor, 0.54f);
			// Both disabled rows get the same 38% blend, so disabled checked and disabled
			// unchecked look alike.
			colors[2] = MaterialColors.layer(primaryColor, disabledColor, 0.38f);
			colors[3] = MaterialColors.layer(primaryColor, disabledColor, 0.38f);
			tintList = new ColorStateList(CHECKBOX_STATES, colors);
		}

		return tintList;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reapplies only when no tint is present, so a tint set in some other way is not
		// overwritten on attach.
		if (useMaterialThemeColors && getButtonTintList() == null) {
			setUseMaterialThemeColors(true);
		}
	}

	public void setUseMaterialThemeColors(boolean useThemeColors) {
		useMaterialThemeColors = useThemeColors;
		if (useThemeColors) {
			setButtonTintList(getMaterialThemeColorsTintList());
		} else {
			setButtonTintList(null);
		}
	}
}
