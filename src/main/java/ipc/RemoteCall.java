/*
 * Contract for a remotely invoked call identified by a numeric code and a name; invoke takes a
 * Kotlin continuation, so implementations may suspend.
 */
package ipc;

import app.elvilio.InterfaceSerializer;
import app.core.SerializerCompanion;
import kotlin.coroutines.Continuation;

import kotlinx.serialization.Serializable;

@Serializable(with = InterfaceSerializer.class)
public interface RemoteCall {
    SerializerCompanion Companion = SerializerCompanion.INSTANCE;

    int getCode();
    Object invoke(int code, Object[] args, Continuation continuation) throws Throwable;
    String getName();
}
