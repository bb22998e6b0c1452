package app.shape;

import com.google.android.material.shape.ShapeAppearanceModel;

/** Une interface pour les objets qui acceptent un ShapeAppearanceModel. */
public interface ShapeAppearanceAware {

  /**
   * Receives the whole model; corners and edges are not passed separately.
   */
  void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
