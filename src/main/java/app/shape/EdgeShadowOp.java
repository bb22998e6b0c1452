/*
 * Draws the shadow band along one straight edge from (originX, originY) to the point in edgeState.
 * draw builds an edge-long rectangle in a local frame, moves that frame onto the edge through the
 * inherited transform, and fills it with a vertical gradient from the painter's three shadow
 * colours.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.ring.RingShadowPainter;

public final class EdgeShadowOp extends ShapeDrawOp {
  public final EdgeShadowState edgeState;
  public final float originX;
  public final float originY;

  public EdgeShadowOp(EdgeShadowState edgeState, float originX, float originY) {
    this.edgeState = edgeState;
    this.originX = originX;
    this.originY = originY;
  }

  @Override
  public final void draw(Matrix identity, RingShadowPainter renderer, int shadowElevation, Canvas canvas) {

    RingShadowPainter edgeRenderer = renderer;
    Matrix startMatrix = this.transform;
    float edgeLength;

    // An origin of (0, 0) and an end of (3, 4) give a length of 5.
    edgeLength = (float) Math.hypot((edgeState.y - this.originY), (edgeState.x - this.originX));

    RectF area = new RectF(0.0F, 0.0F, edgeLength, 0.0F);
    startMatrix.set(identity);
    startMatrix.preTranslate(this.originX, this.originY);
    startMatrix.preRotate(getAngle());
    // With elevation 2, the rect (0, 0, 5, 0) becomes (0, -2, 5, 0), a band lying just above the
    // local x axis.
    area.bottom += (float) shadowElevation;
    area.offset(0.0F, -shadowElevation);
    // The colour array is static and refilled on every draw, so it holds whichever painter drew
    // last.
    int[] colors = RingShadowPainter.edgeColors;
    colors[0] = edgeRenderer.shadowFaint;
    colors[1] = edgeRenderer.shadowMid;
    colors[2] = edgeRenderer.shadowStrong;
    Paint paint = edgeRenderer.edgePaint;
    float left = area.left;
    float top = area.top;
    float bottom = area.bottom;
    float[] stops = RingShadowPainter.edgeStops;
    Shader.TileMode mode = Shader.TileMode.CLAMP;
    paint.setShader(new LinearGradient(left, top, left, bottom, colors, stops, mode));
    canvas.save();
    canvas.concat(startMatrix);
    canvas.drawRect(area, paint);
    canvas.restore();
  }

  /**
   * Uses atan rather than atan2, so results lie within -90 to 90 degrees; the (3, 4) edge gives
   * about 53.13.
   */
  public final float getAngle() {
    return (float) Math.toDegrees(Math.atan((edgeState.y - this.originY) / (edgeState.x - this.originX)));
  }
}
