package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.transport.ObjectHolder;
import app.view.ViewDebounce;

import java.util.ArrayList;
import java.util.BitSet;

/** Construit le contour d'une forme à partir de ses coins et de ses bords. */
public final class ShapePathBuilder {
  /** ShapePaths décrivant les trajectoires des coins. */
  public final ShapePath[] cornerEdges;

  /**
   * Matrice de transformation pour se traduire dans un repère local à chaque coin. Utilisé pour
   * décrire les trajectoires des bords et des coins.
   */
  public final Matrix[] cornerMatrices;

  /** Matrice de transformation pour traduire jusqu'à la position des régions des bords. */
  public final Matrix[] edgeMatrices;

  /**
   * Scratch objects reused by every call. Calls on one builder must not overlap, because each call
   * overwrites them.
   */
  public final PointF tempPoint;
  public final Path edgePath;
  public final Path maskPath;
  public final ShapePath cornerEdge;
  public final float[] tempPoints;
  public final float[] tempPoint2;
  public final Path cornerClipPath;
  public final Path scratchPath;

  /** Active le découpage des bords qui recoupent un coin. */
  public final boolean clipInterior;

  public ShapePathBuilder() {
    this.cornerEdges = new ShapePath[4];
    this.cornerMatrices = new Matrix[4];
    this.edgeMatrices = new Matrix[4];
    this.tempPoint = new PointF();
    this.edgePath = new Path();
    this.maskPath = new Path();
    this.cornerEdge = new ShapePath();
    this.tempPoints = new float[2];
    this.tempPoint2 = new float[2];
    this.cornerClipPath = new Path();
    this.scratchPath = new Path();
    this.clipInterior = true;

    // Slot i is one corner, going clockwise from top-right: 0 top-right, 1 bottom-right, 2
    // bottom-left, 3 top-left. Edge i runs from corner i to corner (i + 1) % 4, so edge 0 is the
    // right side and edge 3 is the top.
    for (int i = 0; i < 4; ++i) {
      this.cornerEdges[i] = new ShapePath();
      this.cornerMatrices[i] = new Matrix();
      this.edgeMatrices[i] = new Matrix();
    }
  }

  /**
   * Écrit le contour de la forme dans le chemin donné.
   *
   * <p>Si shadow n'est pas nul, les opérations d'ombre des coins et des bords y sont également
   * enregistrées.
   *
   * @param shape le modèle de la forme.
   * @param interpolation l'interpolation transmise aux traitements des coins.
   * @param bounds les limites de la forme.
   * @param shadow reçoit les opérations d'ombre de la forme. (Peut être nul)
   * @param path le chemin qui reçoit le contour ; il est réinitialisé d'abord.
   */
  public final void appendShapePath(
      ShapeAppearanceModel shape,
      float interpolation,
      RectF bounds,
      ObjectHolder shadow,
      Path path) {

    path.rewind();
    edgePath.rewind();
    maskPath.rewind();
    // maskPath covers the whole bounds. It is subtracted from edges that overlap a corner.
    maskPath.addRect(bounds, Path.Direction.CW);

    int i;
    float edgeLength;
    for (i = 0; i < 4; ++i) {

      CornerSize cornerSize;
      ViewDebounce treatment;

      switch (i) {
        case 1:
          cornerSize = shape.bottomRightCornerSize;
          treatment = shape.bottomRightCorner;
          break;
        case 2:
          cornerSize = shape.bottomLeftCornerSize;
          treatment = shape.bottomLeftCorner;
          break;
        case 3:
          cornerSize = shape.topLeftCornerSize;
          treatment = shape.topLeftCorner;
          break;
        case 0:
        default:
          cornerSize = shape.topRightCornerSize;
          treatment = shape.topRightCorner;
      }

      ShapePath corner = cornerEdges[i];
      treatment.getCornerPath(corner, interpolation, cornerSize.getSize(bounds));
      // This variable holds the corner's rotation in degrees here: corner 0 gets 90, 1 gets 180, 2
      // gets 270 and 3 gets 0.
      edgeLength = (i + 1) % 4 * 90;
      cornerMatrices[i].reset();
      PointF point = tempPoint;
      switch (i) {
        case 1:
          point.set(bounds.right, bounds.bottom);
          break;
        case 2:
          point.set(bounds.left, bounds.bottom);
          break;
        case 3:
          point.set(bounds.left, bounds.top);
          break;
        case 0:
        default:
          point.set(bounds.right, bounds.top);
      }

      cornerMatrices[i].setTranslate(point.x, point.y);
      // preRotate applies the rotation before the translation, so corner points turn about the
      // origin and are then moved onto the bounds corner.
      cornerMatrices[i].preRotate(edgeLength);
      tempPoints[0] = corner.endX;
      tempPoints[1] = corner.endY;
      // The corner's end point, in bounds coordinates, becomes the origin of the next edge, turned
      // by the same angle.
      cornerMatrices[i].mapPoints(tempPoints);
      edgeMatrices[i].reset();
      edgeMatrices[i].setTranslate(tempPoints[0], tempPoints[1]);
      edgeMatrices[i].preRotate(edgeLength);
    }

    int j;
    float interiorOffset;
    float dist;
    Object edge;
    for (i = 0; i < 4; ++i) {
      tempPoints[0] = 0.0F;
      tempPoints[1] = cornerEdges[i].startY;
      cornerMatrices[i].mapPoints(tempPoints);
      // Only corner 0 starts the contour. Each later corner joins the previous edge's end with a
      // straight line.
      if (i == 0) {
        path.moveTo(tempPoints[0], tempPoints[1]);
      } else {
        path.lineTo(tempPoints[0], tempPoints[1]);
      }
      cornerEdges[i].applyToPath(cornerMatrices[i], path);

      if (shadow != null) {
        ShapePath corner = cornerEdges[i];
        Matrix matrix = cornerMatrices[i];
        ShadowShapeDrawable drawable = (ShadowShapeDrawable) shadow.value;
        BitSet incompatible = drawable.incompatibleShadowOps;
        // Bits 0 to 3 are for corners and bits 4 to 7 for edges. Each corner or edge clears its
        // own bit.
        incompatible.set(i, false);
        corner.addConnectingShadow(corner.endAngle);
        // The matrix and op list are copied because cornerMatrices and cornerEdges are reused on
        // the next call.
        Matrix transform = new Matrix(matrix);
        ArrayList ops = new ArrayList<>(corner.shadowOps);
        drawable.cornerShadowOps[i] = new ShapeGroup(ops, transform);
      }

      j = (i + 1) % 4;
      tempPoints[0] = cornerEdges[i].endX;
      tempPoints[1] = cornerEdges[i].endY;
      cornerMatrices[i].mapPoints(tempPoints);
      this.tempPoint2[0] = 0.0F;
      this.tempPoint2[1] = cornerEdges[j].startY;
      cornerMatrices[j].mapPoints(this.tempPoint2);

      // Edge length is the gap from corner i's end to corner j's start, shortened by 0.001 and
      // never below 0. A gap of 10 gives 9.999.
      dist = tempPoints[0] - this.tempPoint2[0];
      interiorOffset = tempPoints[1] - this.tempPoint2[1];
      edgeLength = (float) Math.hypot((double) dist, (double) interiorOffset);
      edgeLength = Math.max(edgeLength - 0.001F, 0.0F);

      tempPoints[0] = cornerEdges[i].endX;
      tempPoints[1] = cornerEdges[i].endY;
      cornerMatrices[i].mapPoints(tempPoints);
      if ((i == 1) || (i == 3)) {
        dist = Math.abs(bounds.centerX() - tempPoints[0]);
      } else {
        dist = Math.abs(bounds.centerY() - tempPoints[1]);
      }
      cornerEdge.reset(0.0F, 270.0F, 0.0F);
      switch (i) {
        case 1:
          edge = shape.bottomEdge;
          break;
        case 2:
          edge = shape.leftEdge;
          break;
        case 3:
          edge = shape.topEdge;
          break;
        case 0:
        default:
          edge = shape.rightEdge;
      }

      // Chaque bord est tracé par son traitement, autour de son centre dist.
      ((EdgeTreatment) edge).getEdgePath(edgeLength, dist, interpolation, cornerEdge);
      cornerClipPath.reset();
      cornerEdge.applyToPath(edgeMatrices[i], cornerClipPath);

      // cornerIntersects replaces cornerClipPath with its intersection. An edge touching either
      // neighbouring corner goes to edgePath, which is merged by union at the end. Otherwise the
      // edge is appended straight to path.
      if (clipInterior && (cornerIntersects(cornerClipPath, i) || cornerIntersects(cornerClipPath, j))) {
        cornerClipPath.op(cornerClipPath, maskPath, Path.Op.DIFFERENCE);
        tempPoints[0] = 0.0F;
        tempPoints[1] = cornerEdge.startY;
        edgeMatrices[i].mapPoints(tempPoints);
        edgePath.moveTo(tempPoints[0], tempPoints[1]);
        cornerEdge.applyToPath(edgeMatrices[i], edgePath);
      } else {
        cornerEdge.applyToPath(edgeMatrices[i], path);
      }

      if (shadow != null) {
        Matrix matrix = edgeMatrices[i];
        ShadowShapeDrawable drawable = (ShadowShapeDrawable) shadow.value;
        drawable.incompatibleShadowOps.set(i + 4, false);
        cornerEdge.addConnectingShadow(cornerEdge.endAngle);
        Matrix transform = new Matrix(matrix);
        ArrayList ops = new ArrayList<>(cornerEdge.shadowOps);
        drawable.edgeShadowOps[i] = new ShapeGroup(ops, transform);
      }
    }

    path.close();
    edgePath.close();
    // The union only runs when at least one edge was sent to edgePath.
    if (!edgePath.isEmpty()) {
      path.op(edgePath, Path.Op.UNION);
    }
  }

  /**
   * @return True si le chemin se recoupe avec le coin donné.
   */
  public final boolean cornerIntersects(Path path, int edgeIndex) {
    // scratchPath holds the corner's outline in bounds coordinates.
    scratchPath.reset();
    cornerEdges[edgeIndex].applyToPath(cornerMatrices[edgeIndex], scratchPath);
    RectF bounds = new RectF();
    path.computeBounds(bounds, true);
    scratchPath.computeBounds(bounds, true);
    // The path passed in is replaced by its intersection with the corner.
    path.op(scratchPath, Path.Op.INTERSECT);
    path.computeBounds(bounds, true);
    // Returns true whenever the intersection has positive width and height.
    return !bounds.isEmpty() || (bounds.width() > 1.0F && bounds.height() > 1.0F);
  }
}
