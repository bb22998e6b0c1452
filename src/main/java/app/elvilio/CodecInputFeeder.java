/*
 * A suspend lambda that copies one chunk of encoded input into an input buffer of AacDecoder's
 * codec and queues it. Free buffer indices come from the decoder's pendingBuffers list and are
 * always taken under queueLock. When bit 2 of flags is set, the code polls, sleeping 1 ms after
 * each empty check, until an index appears or the decoder is released. Otherwise it makes a single
 * attempt and drops the chunk if no index is free. invoke builds a fresh copy through create and
 * runs it at once, returning Unit.
 */
package app.elvilio;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public final class CodecInputFeeder extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int flags;
    public final byte[] data;
    public final int offset;
    public final int length;
    /**
     * Decoder whose codec receives the input.
     */
    public final AacDecoder codec;
    public final long timestampUs;

    public CodecInputFeeder(int flags, AacDecoder codec, byte[] data, int offset, int length, long timestampUs, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.flags = flags;
        this.codec = codec;
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.timestampUs = timestampUs;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        CodecInputFeeder
                codecInputFeeder =
                (CodecInputFeeder) create(coroutineScope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = z5.Unit.a;
        codecInputFeeder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        int length = this.length;
        long timestampUs = this.timestampUs;
        // Copies every captured argument into a new instance bound to the given continuation; the
        // scope value is ignored.
        return new CodecInputFeeder(this.flags, this.codec, this.data, this.offset, length, timestampUs, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            z5.ResultKt.e(result);
            int bufferFlags = this.flags & 2;
            kotlin.Unit unit = z5.Unit.a;
            if (bufferFlags != 0) {
                // Wait for a free input buffer until the decoder is released.
                Object pendingIndex = null;
                // The loop exits once an index is taken or released turns true; an index already
                // taken is still used even if release came in between.
                while (!this.codec.released) {
                    if (pendingIndex != null) {
                        break;
                    }
                    AacDecoder aacDecoder = this.codec;
                    ReentrantLock reentrantLock = aacDecoder.queueLock;
                    reentrantLock.lock();
                    try {
                        pendingIndex = kotlin.collections.CollectionsKt.removeFirstOrNull(aacDecoder.pendingBuffers);
                    } finally {
                        reentrantLock.unlock();
                    }
                    if (pendingIndex == null) {
                        Thread.sleep(1L);
                    }
                }
                // A null here means the decoder was released before any index freed up, so the
                // chunk is dropped.
                if (pendingIndex == null) {
                    return unit;
                }
                ByteBuffer inputBuffer = this.codec.codec.getInputBuffer(((Number) pendingIndex).intValue());
                P5.Intrinsics.b(inputBuffer);
                inputBuffer.put(this.data, this.offset, this.length);
                // Queues from position 7 in the buffer with size length - 7, so the first 7 copied
                // bytes are not given to the codec. For example, length 100 queues 93 bytes
                // starting at 7, which requires length of at least 7.
                this.codec.codec.queueInputBuffer(((Number) pendingIndex).intValue(), 7, this.length - 7, this.timestampUs, this.flags);
            } else {
                AacDecoder aacDecoder2 = this.codec;
                ReentrantLock reentrantLock2 = aacDecoder2.queueLock;
                reentrantLock2.lock();
                Object bufferIndex;
                try {
                    bufferIndex = kotlin.collections.CollectionsKt.removeFirstOrNull(aacDecoder2.pendingBuffers);
                } finally {
                    reentrantLock2.unlock();
                }
                if (bufferIndex != null) {
                    ByteBuffer inputBuffer2 = this.codec.codec.getInputBuffer(((Number) bufferIndex).intValue());
                    // In the single-try path a null input buffer skips both the copy and the queue
                    // call.
                    if (inputBuffer2 != null) {
                        inputBuffer2.put(this.data, this.offset, this.length);
                        this.codec.codec.queueInputBuffer(((Number) bufferIndex).intValue(), 7, this.length - 7, this.timestampUs, this.flags);
                    }
                }
            }
            return unit;
        } catch (Throwable th) {
            // rethrow throws the Throwable unchecked through a generic cast, so checked exceptions
            // such as InterruptedException from Thread.sleep leave unwrapped. Its RuntimeException
            // return type only lets the caller write throw.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
