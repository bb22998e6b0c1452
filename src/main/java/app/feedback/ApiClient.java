/*
 * Builds one FeedbackApi implementation during class initialization and publishes it through two
 * static fields that reference the same object.
 */
package app.feedback;

import app.cloud.JsonConfig;

import app.device2.AppConstants;

import java.util.ArrayList;
import java.util.Objects;

public final class ApiClient {
    public static final ApiClient INSTANCE;
    public static final FeedbackApi api;
    public static final FeedbackApi apiInstance;

    static {
        ApiClient apiClient = new ApiClient();
        INSTANCE = apiClient;
        d4.b_2 builder = new d4.b_2(4);
        ArrayList converterFactories = (ArrayList) builder.i;
        U7.a jsonFactory = JsonConfig.json;
        // A null shared JSON factory throws here and aborts class initialization, so no field gets
        // set.
        Objects.requireNonNull(jsonFactory, "factory == null");
        converterFactories.add(jsonFactory);
        AppConstants.Companion.getClass();
        builder.b(AppConstants.servicesUrl);
        builder.g = U5.D_2.x("eb1a9a646512b53d5fef5ec1a677b4602e6591b17c741ffd4726200691a24647");
        // c() runs only after the JSON factory, the services URL and g are in place, and the
        // result of H is cast to FeedbackApi.
        Object created = builder.c().H(FeedbackApi.class);
        FeedbackApi feedbackApi = (FeedbackApi) created;
        api = feedbackApi;
        apiInstance = feedbackApi;
    }
}
