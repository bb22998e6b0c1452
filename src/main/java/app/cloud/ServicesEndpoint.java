package app.cloud;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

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

    /**
     * Sends each request to the server the setting names when the request is made: the API clients are built once,
     * when their class loads, and a run or test may point the setting at a server started later.
     */
    public static final Interceptor CURRENT = chain -> {
        HttpUrl base = HttpUrl.get(baseUrl());
        HttpUrl url = chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    };
}
