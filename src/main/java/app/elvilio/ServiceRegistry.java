package app.elvilio;

import java.util.HashMap;

/** The registry the remote interfaces file their proxy factories in: b_2's table, by "<descriptor>$Proxy". */
public final class ServiceRegistry {
    public static final HashMap entries = android.support.v4.media.session.b_2.proxyFactories;

    private ServiceRegistry() {}
}
