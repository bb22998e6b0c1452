package app.cloud;

import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.MediaType;
import retrofit2.Converter;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

/**
 * The static block runs once, on first use. Any exception thrown there leaves the class unusable.
 */
public abstract class JsonConfig {
    public static final Converter.Factory converterFactory;

    static {
        // Fields the app does not know are skipped, so a newer server can add some.
        Json json = JsonKt.Json(Json.Default, builder -> {
            builder.setIgnoreUnknownKeys(true);
            return Unit.INSTANCE;
        });
        MediaType mediaType = MediaType.get("application/json; charset=UTF8");
        converterFactory = KotlinSerializationConverterFactory.create(json, mediaType);
    }
}
