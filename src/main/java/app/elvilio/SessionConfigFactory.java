/*
 * Builds a regular-mode camera2 SessionConfiguration from the given output configurations,
 * executor and state callback; noOp has an empty body. SessionConfiguration requires API level 28
 * or newer.
 */
package app.elvilio;

import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;

public abstract class SessionConfigFactory {
    public static SessionConfiguration createSessionConfiguration(ArrayList outputConfigurations, HandlerExecutor handlerExecutor, CaptureSessionCallback captureSessionCallback) {
        return new SessionConfiguration(SessionConfiguration.SESSION_REGULAR, outputConfigurations, handlerExecutor, captureSessionCallback);
    }

    public static void noOp() {
    }
}
