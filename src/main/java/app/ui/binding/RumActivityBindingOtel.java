package app.ui.binding;

import A7.D_2;
import P2.D7_2;
import X5.G_2;

import android.os.Build;
import android.util.Log;

import com.fennetix.elvilio.client.app.ClientApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * OpenTelemetry-Android's RUM setup that R8 merged into RumActivityBinding, moved out of it as it stood:
 * the ClientApplication form (the RUM builder's resource and buffers) and its disk-buffering settings
 * (createCacheConfig). Only the telemetry copies, which stay out of the build, reach it, and it names
 * OpenTelemetry-Android classes no registry serves, so this stays out too (build/not-compiling.txt). The
 * constructor keeps the name it had in RumActivityBinding.
 */
final class RumActivityBindingOtel {
    public Object application;
    public Object configHolder;
    public Object attributeBuffer;
    public Object resourceConfig;
    public Object spanBuffer;
    public Object logBuffer;
    public Object metricBuffer;
    public Object eventBuffer;
    public Object pool6;
    public Object pool7;
    public Object pool8;
    public Object pool9;
    public Object rumSdk;

    // Builds the disk buffering storage settings under the app's cache directory.
    public c4.b_2 createCacheConfig(E3.d_2 serviceHolder) {
        E3.a value = (E3.a) serviceHolder.b.getValue();
        // This cast requires an instance from the ClientApplication constructor, where
        // configHolder is a D7_2.
        m3.b_2 settings = (m3.b_2) ((D7_2) this.configHolder).c;
        P5.i_2.e(value, "cacheStorage");
        P5.i_2.e(settings, "diskBufferingConfig");
        c4.a builder = c4.b_2.a();
        File file = new File(value.a.getCacheDir(), "opentelemetry/signals");
        B3.a fileUtils = B3.b_2.Companion;
        B3.a.a(fileUtils, file);
        builder.a = file;
        // 1048576 is 2^20 bytes, one MiB.
        builder.e = 1048576;
        builder.h = (byte) (builder.h | 16);
        // The logged folder size equals the requested 10485760 divided by 3 and truncated:
        // 10485760 / 3 = 3495253.
        Log.d("OpenTelemetryRum", String.format("Requested cache size: %s, folder size: %s", Arrays.copyOf(new Object[]{Integer.valueOf(10485760), 3495253}, 2)));
        builder.f = 3495253;
        // b carries bit 32 into the mask written below. Building that mask from builder.h instead
        // would drop it.
        byte b = (byte) (builder.h | 32);
        builder.b = settings.b;
        builder.d = settings.d;
        builder.c = settings.c;
        builder.h = (byte) ((byte) ((byte) (b | 2) | 8) | 4);
        File file2 = new File(value.a.getCacheDir(), "opentelemetry/temp");
        B3.a.a(fileUtils, file2);
        B3.a.b(file2);
        builder.g = new A7.m_2(1, file2);
        // After this, h is 1|2|4|8|16|32 = 63, one bit for each field set above.
        builder.h = (byte) (builder.h | 1);
        return builder.a();
    }

    public RumActivityBinding(ClientApplication clientApplication, D7_2 config, M3.b_2 resourceConfig) {
        this.spanBuffer = new ArrayList();
        this.logBuffer = new ArrayList();
        this.metricBuffer = new ArrayList();
        this.eventBuffer = new ArrayList();
        this.attributeBuffer = new ArrayList();
        this.pool6 = new Y4.c_2(6);
        this.pool7 = new Y4.c_2(7);
        this.pool8 = new Y4.c_2(8);
        this.pool9 = new Y4.c_2(9);
        this.application = clientApplication;
        this.resourceConfig = resourceConfig;
        String appName;
        try {
            // A label given as literal text leaves labelRes at 0, and getString(0) throws. Any
            // exception falls back to the default name.
            appName = clientApplication.getApplicationContext().getString(clientApplication.getApplicationContext().getApplicationInfo().labelRes);
        } catch (Exception e) {
            appName = "unknown_service:android";
        }
        r5.a rumSdk = r5.a.e;
        rumSdk.getClass();
        G_2 attributeMapBuilder = new G_2(25);
        Q3.c_2 baseAttributes = rumSdk.b;
        D_2 attributesHolder = (D_2) attributeMapBuilder.h;
        attributesHolder.i(baseAttributes);
        String inherited = rumSdk.a_2;
        // The inherited value is applied only when present; otherwise attributeMapBuilder.i is
        // left as G_2 set it.
        if (inherited != null) {
            attributeMapBuilder.i = inherited;
        }
        attributeMapBuilder.R(x5.b_2.a, appName);
        attributeMapBuilder.R(g3.a.d, "0.10.0-alpha");
        T3.f_2 modelKey = y5.a.d;
        String model = Build.MODEL;
        attributeMapBuilder.R(modelKey, model);
        // The same Build.MODEL value is recorded under two keys.
        attributeMapBuilder.R(y5.a.c, model);
        attributeMapBuilder.R(y5.a.b, Build.MANUFACTURER);
        attributeMapBuilder.R(y5.d_2.b, "Android");
        attributeMapBuilder.R(y5.d_2.c, "linux");
        T3.f_2 osVersionKey = y5.d_2.d;
        String osVersion = Build.VERSION.RELEASE;
        attributeMapBuilder.R(osVersionKey, osVersion);
        // This produces text of the form "Android Version <RELEASE> (Build <ID> API level
        // <SDK_INT>)".
        attributeMapBuilder.R(y5.d_2.a, d6.c_2.k("Android Version ", osVersion, " (Build ").append(Build.ID).append(" API level ").append(Build.VERSION.SDK_INT).append(")").toString());
        // The field receives the result of r5.a.a built from the collected attributes, not r5.a.e
        // itself.
        this.rumSdk = r5.a.a(attributesHolder.g(), (String) attributeMapBuilder.i);
        this.configHolder = config;
    }
}
