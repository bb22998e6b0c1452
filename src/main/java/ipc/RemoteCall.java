package ipc;

import app.elvilio.InterfaceSerializer;
import app.core.SerializerCompanion;
import app.core.SuspendResume;

import serial.SerializeWith;

@SerializeWith(with = InterfaceSerializer.class)
public interface RemoteCall {
    SerializerCompanion Companion = SerializerCompanion.INSTANCE;

    int getCode();
    /**
     * It may throw any Throwable, checked or not.
     */
    Object invoke(int code, Object[] args, SuspendResume continuation) throws Throwable;
    String getName();
}
