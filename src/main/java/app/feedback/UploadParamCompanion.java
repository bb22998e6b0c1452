/*
 * Hands out the single UploadParamSerializer instance used for UploadParam.
 */
package app.feedback;

import kotlinx.serialization.KSerializer;

public final class UploadParamCompanion {
    public final KSerializer serializer() {
        return UploadParamSerializer.INSTANCE;
    }
}
