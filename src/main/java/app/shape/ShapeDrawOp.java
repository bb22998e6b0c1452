/*
 * Base class for shadow drawing steps. Each step draws onto a canvas, given a parent matrix, a
 * RingShadowPainter for paints and colors, and a size. The per-instance transform is scratch space
 * for subclasses.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import app.ring.RingShadowPainter;

/** Opérations de dessin qui composent une ombre. */
public abstract class ShapeDrawOp {
  public static final Matrix identityMatrix = new Matrix();
  public final Matrix transform;

  public ShapeDrawOp() {
    this.transform = new Matrix();
  }

  public abstract void draw(Matrix inParent, RingShadowPainter inRenderer, int blurSize, Canvas inCanvas);
}
