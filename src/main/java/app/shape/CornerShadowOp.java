/*
 * Draws the shadow of one corner arc as a radial gradient inside an oval wedge. The bounds and
 * angles come from a Material arc operation. The colors, stops, path and paints are shared buffers
 * of RingShadowPainter and are overwritten on each draw. A negative sweep fades from transparent
 * at the center to the strong shade at the edge of the arc bounds. A non-negative sweep grows the
 * bounds by the elevation, reverses the color order and clips out the wedge of the original arc.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import app.ring.RingShadowPainter;
import com.google.android.material.shape.ShapePath;

public final class CornerShadowOp extends ShapeDrawOp {
  public final ShapePath.PathArcOperation shadowState;

  public CornerShadowOp(ShapePath.PathArcOperation shadowState) {
    this.shadowState = shadowState;
  }

  @Override
  public final void draw(Matrix identity, RingShadowPainter renderer, int shadowElevation, Canvas canvas) {
    RingShadowPainter cornerRenderer = renderer;
    ShapePath.PathArcOperation shadowState = this.shadowState;
    float startAngle = shadowState.startAngle;
    float sweepAngle = shadowState.sweepAngle;
    float left = shadowState.left;
    float top = shadowState.top;
    float right = shadowState.right;
    float bottom = shadowState.bottom;

    RectF area = new RectF(left, top, right, bottom);
    // The sign of the sweep alone chooses between the two gradient layouts below.
    boolean interiorAvailable = sweepAngle < 0;
    Path ringPath = renderer.ringPath;

    int[] colors = RingShadowPainter.sweepColors;
    float[] stops;
    if (interiorAvailable) {
      colors[0] = 0;
      colors[1] = cornerRenderer.shadowFaint;
      colors[2] = cornerRenderer.shadowMid;
      colors[3] = cornerRenderer.shadowStrong;
    } else {
      // The ring path is rebuilt only for non-negative sweeps, as the wedge of the unexpanded arc,
      // before the bounds grow.
      ringPath.rewind();
      ringPath.moveTo(area.centerX(), area.centerY());
      ringPath.arcTo(area, startAngle, sweepAngle);
      ringPath.close();
      // A negative inset grows each side by the elevation. For example, width 40 with elevation 10
      // becomes 60.
      area.inset((float) (-shadowElevation), (float) (-shadowElevation));
      colors[0] = 0;
      colors[1] = cornerRenderer.shadowStrong;
      colors[2] = cornerRenderer.shadowMid;
      colors[3] = cornerRenderer.shadowFaint;
    }

    float radius = area.width() / 2.0F;
    // RadialGradient rejects a radius of zero or less, and the division below needs a non-zero
    // radius, so degenerate arcs draw nothing.
    if (radius <= 0.0F) {
      return;
    }
    // Stop 1 marks where the shade starts. For example, radius 30 with elevation 10 gives 1 -
    // 10/30 ≈ 0.667, and stop 2 lies halfway to 1, at ≈ 0.833. Stops 0 and 3 keep whatever the
    // shared array holds.
    float gradientStart = 1.0F - (float) shadowElevation / radius;
    stops = RingShadowPainter.sweepStops;
    stops[1] = gradientStart;
    stops[2] = (1.0F - gradientStart) / 2.0F + gradientStart;
    RadialGradient shader = new RadialGradient(area.centerX(), area.centerY(), radius, colors, stops, Shader.TileMode.CLAMP);
    Paint paint = cornerRenderer.blurPaint;
    paint.setShader(shader);
    // save and restore keep the concat, scale and clip from reaching later operations on the
    // canvas.
    canvas.save();
    // identity is whatever matrix the caller passes, such as a group transform from ShapeGroup.
    canvas.concat(identity);
    // Scaling y by height over width stretches the circular gradient of radius width/2 over oval
    // bounds.
    canvas.scale(1.0F, area.height() / area.width());
    if (!interiorAvailable) {
      canvas.clipPath(ringPath, Region.Op.DIFFERENCE);
      canvas.drawPath(ringPath, renderer.fillPaint);
    }

    canvas.drawArc(area, startAngle, sweepAngle, true, paint);
    canvas.restore();
  }
}
