/*
 * Reads a few theme attributes and the display density once, at construction, and keeps them as
 * final fields.
 */
package app.theme;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ThemeStyle {
   /**
    * Rounds 5.1000000000000005 down to 5.
    */
   public static final int defaultScale = (int) Math.round(5.1000000000000005);
   public final boolean enabled;
   public final int cornerRadius;
   public final int strokeWidth;
   public final int marginSize;
   public final float density;

   public ThemeStyle(Context context) {
      // Each attribute falls back to false or 0 when the theme does not define it.
      this.enabled = MaterialAttributes.resolveBoolean(context, 2130969026, false);
      this.cornerRadius = MaterialColors.getColor(context, 2130969025, 0);
      this.strokeWidth = MaterialColors.getColor(context, 2130969024, 0);
      this.marginSize = MaterialColors.getColor(context, 2130968881, 0);
      this.density = context.getResources().getDisplayMetrics().density;
   }
}
