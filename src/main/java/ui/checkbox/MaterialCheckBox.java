package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import b.a;

import o.z_2;

public final class MaterialCheckBox extends z_2 {
	public static final int[][] CHECKBOX_STATES;
	public ColorStateList tintList;
	public boolean useMaterialThemeColors;

	static {
		// Rows pair with tint colors by index: enabled and checked, enabled and unchecked,
		// disabled and checked, disabled and unchecked. A negative attribute means that state must
		// be absent.
		int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
		CHECKBOX_STATES = states;
	}

	public MaterialCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ColorStateList getMaterialThemeColorsTintList() {
		// Built once and cached, so it is computed only on first use and later calls return the
		// same list.
		if (tintList == null) {
			int[] colors = new int[4];
			int normalColor = a.y(this, 2130968839);
			int secondaryColor = a.y(this, 2130968858);
			int primaryColor = a.y(this, 2130968881);
			int disabledColor = secondaryColor;

			colors[0] = a.H(primaryColor, 1.0f, normalColor);
			colors[1] = a.H(primaryColor, 0.54f, secondaryColor);
			colors[2] = a.H(primaryColor, 0.38f, disabledColor);
			colors[3] = a.H(primaryColor, 0.38f, disabledColor);
			tintList = new ColorStateList(CHECKBOX_STATES, colors);
		}

		return tintList;
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Theme colors are reapplied on attach only while no button tint is set, so an explicitly
		// set tint list is kept.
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
