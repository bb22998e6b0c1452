/*
 * Exposes the platform's ENODEV error number as a static int.
 */
package app.elvilio;

import android.system.OsConstants;

public abstract class ErrnoConstants {
    public static final int ENODEV = OsConstants.ENODEV;
}
