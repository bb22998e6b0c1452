/*
 * Class initialization creates the shared companion and registers an OpenSSLProvider named
 * Conscrypt with java.security.Security. This happens once per class loader, at the end of the
 * provider preference list.
 */
package app.security;

import java.security.Security;

import org.conscrypt.OpenSSLProvider;

public abstract class ConscryptProviderHolder {
    public static final ConscryptCompanion Companion;
    static {
        ConscryptCompanion conscryptCompanion = new ConscryptCompanion();
        Companion = conscryptCompanion;
        OpenSSLProvider openSSLProvider = new OpenSSLProvider("Conscrypt");
        Security.addProvider(openSSLProvider);


    }
}
