/*
 * Creates and holds a reusable path and the paints for drawing. The three shadow colours share one
 * base colour with alpha set to 68, 20 and 0, and fillPaint starts with the strongest. shadowPaint
 * copies blurPaint's flags and fill style at construction, and later changes to either paint do
 * not affect the other. The static colour arrays start out all zero and pair with the stop arrays
 * by index: three ring slots and four sweep slots.
 */
package app.ring;

import android.graphics.Paint;
import android.graphics.Path;

public final class RingShadowPainter {

    public final Path ringPath;

    public final Paint fillPaint;

    public final Paint blurPaint;

    public final Paint shadowPaint;

    public final Paint outlinePaint;

    public final int shadowStrong;

    public final int shadowMid;

    public final int shadowFaint;

    public RingShadowPainter() {
        Path path = new Path();
        this.ringPath = path;
        Paint outline = new Paint();
        this.outlinePaint = outline;
        Paint fill = new Paint();
        this.shadowStrong = androidx.core.graphics.ColorUtils.setAlphaComponent(-16777216, 68);
        this.shadowMid = androidx.core.graphics.ColorUtils.setAlphaComponent(-16777216, 20);
        this.shadowFaint = androidx.core.graphics.ColorUtils.setAlphaComponent(-16777216, 0);
        fill.setColor(shadowStrong);
        this.fillPaint = fill;
        outline.setColor(0);
        Paint blur = new Paint(4);
        blur.setStyle(Paint.Style.FILL);
        this.blurPaint = blur;
        this.shadowPaint = new Paint(blur);

    }

    public static final int[] sweepColors = new int[4];

    public static final float[] sweepStops = {0.0f, 0.0f, 0.5f, 1.0f};

    public static final int[] ringColors = new int[3];

    public static final float[] ringStops = {0.0f, 0.5f, 1.0f};
}
