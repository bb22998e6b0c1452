package app.auth;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Library code that R8 merged into ActionFunction, moved out of it as it stood in the first commit: OpenTelemetry-
 * Android's disk buffering (mode 6 inflates a stored batch for its handler, mode 7 writes one back, mode 8 decodes
 * stored spans or logs and exports them, waiting up to 10 units for the result), a handler's removeCallbacks (mode
 * 9) and a library callback of the default mode. Only InflatingSource, WritebackFileSource and
 * DispatchRunnableLibraryKinds make these modes, and they stay out of the build themselves; the modes name library
 * classes under scrambled names, so this file stays out too (build/not-compiling.txt). The app's modes (0 to 5)
 * stay in ActionFunction.
 */
final class ActionFunctionLibraryKinds implements Function1 {
    public final int mode;
    public final Object target;
    public final Object extra;

    ActionFunctionLibraryKinds(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        try {
            // Modes 6 and 8 return CONTENT_INVALID whenever processing does not reach a result of
            // its own.
            p4.b_2 result = p4.b_2.CONTENT_INVALID;
            p4.b_2 succeeded = p4.b_2.SUCCEEDED;
            Unit unit = Unit.INSTANCE;
            Object target = this.target;
            Object extra = this.extra;
            switch (this.mode) {
                case 6: {
                    d3.m_2 decoder = (d3.m_2) target;
                    Function1 handler = (Function1) extra;
                    byte[] bs = (byte[]) arg;
                    Intrinsics.checkNotNullParameter(bs, "it");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        // input that fails to inflate is reported as CONTENT_INVALID
                        boolean inflated = false;
                        try {
                            Inflater inflater = decoder.h;
                            byte[] buffer = decoder.i;
                            // The whole input is set at once. The loop keeps inflating through the
                            // decoder's shared buffer until the inflater asks for more input and
                            // the last pass left the buffer short, so no inflated output is held back.
                            int inflatedLength = 0;
                            inflater.setInput(bs);
                            while (true) {
                                Inflater current = decoder.h;
                                if (current.needsInput() && inflatedLength < buffer.length) {
                                    break;
                                }
                                inflatedLength = current.inflate(buffer, 0, buffer.length);
                                stream.write(buffer, 0, inflatedLength);
                            }
                            inflated = true;
                        } catch (Exception e) {
                        }
                        // Only fully inflated bytes reach the handler, and its result is returned.
                        // Any exception during inflation leaves CONTENT_INVALID.
                        if (inflated) {
                            byte[] bytes = stream.toByteArray();
                            Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
                            result = (p4.b_2) handler.invoke(bytes);
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            e1.a.z(stream, th);
                        }
                    }
                    e1.a.z(stream, null);
                    return result;
                }
                case 7: {
                    byte[] bs = (byte[]) arg;
                    Intrinsics.checkNotNullParameter(bs, "it");
                    ((d3.n_2) target).h.b(bs);
                    ((Ref.BooleanRef) extra).element = true;
                    return succeeded;
                }
                case 8: {
                    A7.P_2 source = (A7.P_2) target;
                    TimeUnit unit2 = (TimeUnit) extra;
                    byte[] bs = (byte[]) arg;
                    Intrinsics.checkNotNullParameter(bs, "bytes");
                    try {
                        if (false) {
                            throw (f4.a) null;
                        }
                        List list = ((f4.c_2) source.i).a(bs);
                        Function1 sender = (Function1) source.j_2;
                        Intrinsics.checkNotNull(list);
                        W4.c_2 future = (W4.c_2) sender.invoke(list);
                        // waits up to 10 units for the decoded messages to be handled
                        future.c(10L, unit2);
                        // If the check after the bounded wait passes, the result is SUCCEEDED,
                        // otherwise TRY_LATER. The caught exception type leaves CONTENT_INVALID.
                        if (future.b()) {
                            result = succeeded;
                        } else {
                            result = p4.b_2.TRY_LATER;
                        }
                    } catch (f4.a ignored) {
                    }
                    return result;
                }
                case 9:
                    ((i7.d_2) target).i.removeCallbacks((F.c_2) extra);
                    return unit;
                default:
                    ((p7.d_2) target).f(null);
                    return unit;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
