package app.telemetry;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts one stored OTLP export request (protobuf bytes, as the OTLP exporters write them) to a
 * collector. invoke returns true when the collector accepted it (2xx), false otherwise, so the
 * record stays on disk for the next attempt.
 */
public final class OtlpHttpSender implements Function1 {
    private static final MediaType PROTOBUF = MediaType.get("application/x-protobuf");

    public final String endpoint;
    public final Map<String, String> headers = new LinkedHashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(10L, TimeUnit.SECONDS).build();

    public OtlpHttpSender(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public Object invoke(Object record) {
        Request.Builder request = new Request.Builder().url(endpoint).post(RequestBody.create((byte[]) record, PROTOBUF));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }
}
