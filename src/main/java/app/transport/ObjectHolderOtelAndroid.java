package app.transport;

import A7.P_2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.File;
import java.util.UUID;

/**
 * OpenTelemetry-Android code that R8 merged into ObjectHolder, moved out of it as it stood: the network
 * detector reading the current network's transport from ConnectivityManager, and disk buffering's temporary
 * file provider. No app code reaches it and it names scrambled library classes, so it stays out of the build
 * (build/not-compiling.txt).
 */
public class ObjectHolderOtelAndroid implements H3.b_2, J0.l_2 {
    public final int kind;
    public Object value;

    public ObjectHolderOtelAndroid(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public i3.b_2 o() {
        i3.c_2 wired = i3.c_2.TRANSPORT_WIRED;
        i3.c_2 vpn = i3.c_2.TRANSPORT_VPN;
        i3.c_2 wifi = i3.c_2.TRANSPORT_WIFI;
        i3.c_2 cellular = i3.c_2.TRANSPORT_CELLULAR;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.value;
        // From API 29 the transport is read from NetworkCapabilities, and older releases use the
        // deprecated NetworkInfo type. Only the older path attaches the subtype name.
        if (Build.VERSION.SDK_INT >= 29) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            // No active network gives NO_NETWORK. An active network whose capabilities cannot be
            // read gives UNKNOWN_NETWORK.
            if (activeNetwork == null) {
                i3.b_2 noNetwork = G3.b_2.d;
                P5.i_2.d(noNetwork, "NO_NETWORK");
                return noNetwork;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                i3.b_2 unknownNetwork = G3.b_2.e;
                P5.i_2.d(unknownNetwork, "UNKNOWN_NETWORK");
                return unknownNetwork;
            } else if (networkCapabilities.hasTransport(0)) {
                P_2 builder = new P_2(cellular);
                return new i3.b_2(builder);
            } else if (networkCapabilities.hasTransport(1)) {
                P_2 builder = new P_2(wifi);
                return new i3.b_2(builder);
            } else if (networkCapabilities.hasTransport(4)) {
                P_2 builder = new P_2(vpn);
                return new i3.b_2(builder);
            } else if (networkCapabilities.hasTransport(3)) {
                P_2 builder = new P_2(wired);
                return new i3.b_2(builder);
            } else {
                i3.b_2 unknownNetwork = G3.b_2.e;
                P5.i_2.d(unknownNetwork, "UNKNOWN_NETWORK");
                return unknownNetwork;
            }
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                i3.b_2 noNetwork = G3.b_2.d;
                P5.i_2.d(noNetwork, "NO_NETWORK");
                return noNetwork;
            }
            String subtypeName = activeNetworkInfo.getSubtypeName();
            int type = activeNetworkInfo.getType();
            // The legacy type constants are TYPE_MOBILE (0), TYPE_WIFI (1), TYPE_ETHERNET (9) and
            // TYPE_VPN (17). Any other type is reported as UNKNOWN_NETWORK.
            if (type != 0) {
                if (type == 1) {
                    P_2 builder = new P_2(wifi).w(subtypeName);
                    return new i3.b_2(builder);
                } else if (type == 9) {
                    P_2 builder = new P_2(wired).w(subtypeName);
                    return new i3.b_2(builder);
                } else if (type != 17) {
                    i3.b_2 unknownNetwork = G3.b_2.e;
                    P5.i_2.d(unknownNetwork, "UNKNOWN_NETWORK");
                    return unknownNetwork;
                } else {
                    P_2 builder = new P_2(vpn).w(subtypeName);
                    return new i3.b_2(builder);
                }
            } else {
                P_2 builder = new P_2(cellular).w(subtypeName);
                return new i3.b_2(builder);
            }
        }
    }

    @Override
    public File u(String prefix) {
        P5.i_2.e(prefix, "prefix");
        // Only a path is built and no file is created. A random UUID keeps names distinct for the
        // same prefix, for example "log" gives "log_<uuid>.tmp".
        String fileName = prefix + "_" + UUID.randomUUID() + ".tmp";
        File directory = (File) this.value;
        return new File(directory, fileName);
    }
}
