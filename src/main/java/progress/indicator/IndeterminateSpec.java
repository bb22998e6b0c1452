/*
 * Settings for indeterminate progress indicators, adding an animation type, a reversal flag and
 * spacing to the base spec. validateSpec rejects two combinations for type 0: a corner radius
 * above zero, or fewer than three colors.
 */
package progress.indicator;

import android.content.Context;
import android.util.AttributeSet;

public final class IndeterminateSpec extends IndicatorSpecBase {
   public int type;
   public boolean isReversed;
   public int spacing;

   public IndeterminateSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   @Override
   public final void validateSpec() {
      // The rounded-corner check runs first, so a type 0 spec that breaks both rules reports the
      // corner error.
      if (this.type == 0 && this.cornerRadius > 0) {
         throw new IllegalArgumentException("Rounded corners are not supported in contiguous indeterminate animation.");
      } else if (this.type == 0 && this.colors.length < 3) {
         throw new IllegalArgumentException("Contiguous indeterminate animation must be used with 3 or more indicator colors.");
      }
   }
}
