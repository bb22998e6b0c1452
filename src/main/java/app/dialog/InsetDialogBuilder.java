/*
 * Builds dialogs whose window background is a themed drawable drawn inside margins, with touch
 * handling that matches those margins. The constructor resolves a theme overlay, reads four inset
 * sizes and a background color from styled attributes, and on API 28 and up copies the platform
 * dialog corner radius onto all four corners. b() lets the superclass create the dialog, then
 * installs the inset background and an OutsideTouchListener built from the same insets.
 */
package app.dialog;

import E7.t_2;

import H1.o_2;

import P1.g_2;
import P1.j;

import R.A_2;
import R.J_2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import i.f_2;

import java.util.WeakHashMap;

import m.c_2;

public final class InsetDialogBuilder extends t_2 {
    /**
     * Created once in the constructor and shared by every dialog that b() builds from this
     * builder.
     */
    public final g_2 materialBackground;
    public final Rect insets;

    public InsetDialogBuilder(Context context) {
        // Both helpers read the same theme attribute from the caller's context, so the superclass
        // gets the overlay-wrapped context together with the matching theme id, or 0 when the
        // attribute is absent.
        super(themedContext(context), themeResId(context));
        Context dialogContext = ((i.b_2) i_3).a;
        Resources.Theme theme = dialogContext.getTheme();
        int[] styleable = p1.a.m;
        o_2.a(dialogContext, null, 2130968623, 2132017464);
        o_2.b(dialogContext, null, styleable, 2130968623, 2132017464, new int[0]);
        TypedArray attributes = dialogContext.obtainStyledAttributes(null, styleable, 2130968623, 2132017464);
        // Indices 2, 3, 1 and 0 give left, top, right and bottom, and each falls back to its own
        // dimension resource when the style leaves it unset.
        int insetLeft = attributes.getDimensionPixelSize(2, dialogContext.getResources().getDimensionPixelSize(2131166199));
        int insetTop = attributes.getDimensionPixelSize(3, dialogContext.getResources().getDimensionPixelSize(2131166200));
        int insetRight = attributes.getDimensionPixelSize(1, dialogContext.getResources().getDimensionPixelSize(2131166198));
        int insetBottom = attributes.getDimensionPixelSize(0, dialogContext.getResources().getDimensionPixelSize(2131166197));
        attributes.recycle();
        // Right-to-left layouts swap the horizontal insets.
        if (dialogContext.getResources().getConfiguration().getLayoutDirection() == 1) {
            int swapped = insetRight;
            insetRight = insetLeft;
            insetLeft = swapped;
        }
        this.insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        // A resource id wins over inline data: a color reference is loaded with getColor, while a
        // literal color arrives directly in data.
        TypedValue colorValue = b.a.R(dialogContext, 2130968881, InsetDialogBuilder.class.getCanonicalName());
        int resourceId = colorValue.resourceId;
        int color = resourceId != 0 ? dialogContext.getColor(resourceId) : colorValue.data;
        TypedArray backgroundAttributes = dialogContext.obtainStyledAttributes(null, styleable, 2130968623, 2132017464);
        // Index 4 of the styled attributes overrides the resolved color only when it is set.
        int backgroundColor = backgroundAttributes.getColor(4, color);
        backgroundAttributes.recycle();
        g_2 background = new g_2(dialogContext, null, 2130968623, 2132017464);
        this.materialBackground = background;
        background.i(dialogContext);
        background.k(ColorStateList.valueOf(backgroundColor));
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            float dimension = typedValue.getDimension(((i.b_2) i_3).a.getResources().getDisplayMetrics());
            // Type 5 is TypedValue.TYPE_DIMENSION; a radius of any other type, or one below zero,
            // leaves the shape unchanged.
            if (typedValue.type == 5 && dimension >= 0.0f) {
                j shapeBuilder = background.g.a.e();
                shapeBuilder.e = new P1.a(dimension);
                shapeBuilder.f = new P1.a(dimension);
                shapeBuilder.g = new P1.a(dimension);
                shapeBuilder.h = new P1.a(dimension);
                background.setShapeAppearanceModel(shapeBuilder.a());
            }
        }
    }

    /**
     * When the attribute is missing or its data is 0, only the V1.a.a result comes back; a nonzero
     * id adds a c_2 wrapper around it.
     */
    private static Context themedContext(Context context) {
        TypedValue value = b.a.P(context, 2130969360);
        int overlay = value == null ? 0 : value.data;
        Context wrapped = V1.a.a(context, null, 2130968623, 2132017464);
        return overlay == 0 ? wrapped : new c_2(wrapped, overlay);
    }

    /**
     * Returns 0 when the attribute cannot be resolved, matching the no-overlay case in
     * themedContext.
     */
    private static int themeResId(Context context) {
        TypedValue value = b.a.P(context, 2130969360);
        if (value == null) {
            return 0;
        }
        return value.data;
    }

    @Override
    public final f_2 b() {
        f_2 dialog = super.b();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        g_2 background = this.materialBackground;
        if (background != null) {
            WeakHashMap weakHashMap = J_2.a;
            background.j(A_2.e(decorView));
        }
        // Every dialog wraps the same background instance, and InsetDrawable leaves the inset
        // margins undrawn around it.
        window.setBackgroundDrawable(new InsetDrawable(background, this.insets.left, this.insets.top, this.insets.right, this.insets.bottom));
        decorView.setOnTouchListener(new OutsideTouchListener(dialog, this.insets));
        return dialog;
    }

    @Override
    public final t_2 j(CharSequence charSequence) {
        throw null;
    }

    @Override
    public final t_2 k(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        throw null;
    }
}
