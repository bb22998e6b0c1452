/*
 * Composite draw step that draws each child in list order with the group's own matrix.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import app.ring.RingShadowPainter;

import java.util.ArrayList;
import java.util.Iterator;

/** Groupe d'opérations de dessin qui partagent une même matrice. */
public final class ShapeGroup extends ShapeDrawOp {
  public final ArrayList children;
  /**
   * transform2 is what the children receive. The inherited transform is not used here.
   */
  public final Matrix transform2;

  public ShapeGroup(ArrayList children, Matrix transform) {
    super();
    this.children = children;
    this.transform2 = transform;
  }

  @Override
  public final void draw(Matrix identity, RingShadowPainter renderer, int scale, Canvas canvas) {
    Iterator iterator = this.children.iterator();

    while (iterator.hasNext()) {
      ShapeDrawOp op = (ShapeDrawOp) iterator.next();
      // Every child gets transform2 in place of the incoming matrix, plus the same renderer, size
      // and canvas. An empty list draws nothing.
      op.draw(this.transform2, renderer, scale, canvas);
    }
  }
}
