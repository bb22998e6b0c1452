package stubs.location;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the phone's GNSS receiver, which Robolectric's LocationManager lacks: once on, it reports a fix each
 * second to the listeners of the GPS provider (from the main looper, as the platform does), walking north from a
 * fixed place by about a metre a second, 5 m accurate.
 */
public final class PhoneGps {
    public static final double LATITUDE = 31.2304;
    public static final double LONGITUDE = 121.4737;

    private static Handler handler;
    private static int fixes;

    private PhoneGps() {}

    /** Switches the receiver on (once); its first fix comes a second later. */
    public static synchronized void on() {
        if (handler != null && handler.getLooper() == Looper.getMainLooper()) return;
        handler = new Handler(Looper.getMainLooper());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(LATITUDE + 0.00001 * fixes++);
                fix.setLongitude(LONGITUDE);
                fix.setAccuracy(5f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(manager).simulateLocation(fix);
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }
}
