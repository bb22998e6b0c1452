/*
 * Builds, once when the class loads, a single Retrofit implementation of FeedbackApi that converts
 * bodies through JsonConfig's converter factory, sends requests to ServicesEndpoint.baseUrl() and
 * uses the HTTP client from createClient; api, apiInstance and getApiInstance all give out that
 * same object.
 */
package app.feedback;

import app.cloud.JsonConfig;
import app.cloud.ServicesEndpoint;
import app.util.CoroutineUtilsKt;

import app.device2.AppConstants;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.util.Objects;

public final class ApiClient {
    public static final ApiClient INSTANCE;
    public static final FeedbackApi api;
    public static final FeedbackApi apiInstance;

    static {
        ApiClient apiClient = new ApiClient();
        INSTANCE = apiClient;
        Retrofit.Builder builder = new Retrofit.Builder();
        Converter.Factory jsonFactory = JsonConfig.converterFactory;
        // A null factory throws here with the message "factory == null", which makes
        // initialization of ApiClient itself fail.
        Objects.requireNonNull(jsonFactory, "factory == null");
        builder.addConverterFactory(jsonFactory);
        // Reading Companion forces AppConstants to be initialized before the base URL is read.
        AppConstants.Companion.getClass();
        builder.baseUrl(ServicesEndpoint.baseUrl());
        builder.client(CoroutineUtilsKt.createClient("eb1a9a646512b53d5fef5ec1a677b4602e6591b17c741ffd4726200691a24647"));
        Object created = builder.build().create(FeedbackApi.class);
        FeedbackApi feedbackApi = (FeedbackApi) created;
        api = feedbackApi;
        apiInstance = feedbackApi;
    }

    public static FeedbackApi getApiInstance() {
        return apiInstance;
    }
}
