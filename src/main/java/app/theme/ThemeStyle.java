package app.theme;

import android.content.Context;

import b.a;

public final class ThemeStyle {
   /**
    * Math.round(5.1000000000000005) gives 5, so the default scale is 5.
    */
   public static final int defaultScale = (int) Math.round(5.1000000000000005);
   public final boolean enabled;
   public final int cornerRadius;
   public final int strokeWidth;
   public final int marginSize;
   public final float density;

   /**
    * All values are read once from this context; later changes to it are not seen.
    */
   public ThemeStyle(Context context) {
      this.enabled = a.Q(context, 2130969026, false);
      this.cornerRadius = a.x(context, 2130969025, 0);
      this.strokeWidth = a.x(context, 2130969024, 0);
      this.marginSize = a.x(context, 2130968881, 0);
      this.density = context.getResources().getDisplayMetrics().density;
   }
}
