package app.cloud;

import app.device2.AppConstants;

/**
 * The vendor API's base URL. AppConstants.servicesUrl is the default; the system property
 * "elvilio.servicesUrl" points runs and tests at another server (e.g. the local stand-in).
 */
public final class ServicesEndpoint {
    public static final String PROPERTY = "elvilio.servicesUrl";

    private ServicesEndpoint() {}

    public static String baseUrl() {
        return System.getProperty(PROPERTY, AppConstants.servicesUrl);
    }
}
