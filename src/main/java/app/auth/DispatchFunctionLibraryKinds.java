package app.auth;

import app.disk.DiskBufferConfig;
import app.providers.SerialProvider;
import app.serialization.PolymorphicHolder;
import app.serialization.builders.SerialDescriptors;
import app.serialization.descriptors.SerialDescriptorBuilder;
import app.serialization.descriptors.SerialKinds;
import app.serialization.internal.PrimitiveSerializers;
import app.serialization.internal.TupleSerializer;
import app.telemetry.FileSource;
import app.telemetry.RecordFile;
import app.telemetry.RecordSink;
import app.telemetry.Source;
import app.telemetry.WritebackFactory;
import app.telemetry.WritebackFileSource;
import java.io.File;
import java.util.Collection;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Library code that R8 merged into DispatchFunction, moved out of it as it stood in the first commit: Kotlin's
 * AbstractCollection.toString element (kind 1), OpenTelemetry-Android's disk-buffer writeback source factory (kind
 * 13), a lazy serializer provider (kind 14) and kotlinx.serialization's descriptor builders and element formatters
 * (kinds 15 to 18: the polymorphic "type"/"value" descriptor, SerialDescriptorImpl and PluginGeneratedSerialDescriptor
 * toString, an empty builder; the default: the Triple serializer's descriptor). No app code makes a DispatchFunction of
 * these kinds (the app's are 0 and 2 to 12), and they name library classes under scrambled names, so this file stays
 * out of the build (build/not-compiling.txt).
 */
final class DispatchFunctionLibraryKinds implements Function1 {
    public final Object payload;
    public final int kind;

    DispatchFunctionLibraryKinds(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object arg) {
        String str = "";
        boolean z = true;
        switch (kind) {
            case 1:
                // The check is by identity, so a collection that contains itself prints "(this
                // Collection)" instead of recursing without end in toString.
                return arg == (AbstractCollection) payload ? "(this Collection)" : String.valueOf(arg);
            case 13: {
                File file = (File) arg;
                Intrinsics.checkNotNullParameter(file, "it");
                String fileName = file.getName();
                Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
                // The file name must be a decimal long, otherwise NumberFormatException is thrown.
                // It is parsed twice, and the same number becomes the id of both the source and
                // the record file, which share one config.
                long sourceId = Long.parseLong(fileName);
                WritebackFactory writebackFactory = (WritebackFactory) payload;
                DiskBufferConfig config = writebackFactory.config;
                FileSource fileSource = new FileSource(file, sourceId, config);
                Object source = writebackFactory.fileSourceFactory.invoke(fileSource);
                String fileName2 = file.getName();
                Intrinsics.checkNotNullExpressionValue(fileName2, "getName(...)");
                long recordId = Long.parseLong(fileName2);
                RecordFile recordFile = new RecordFile(file, recordId, config);
                Object sink = writebackFactory.recordFileFactory.invoke(recordFile);
                return new WritebackFileSource((Source) source, (RecordSink) sink);
            }
            case 14:
                Intrinsics.checkNotNullParameter(arg, "it");
                // The argument is only null-checked; every call returns whatever the provider
                // gives.
                return ((SerialProvider) payload).get();
            case 15:
                Intrinsics.checkNotNullParameter((SerialDescriptorBuilder) arg, "$this$buildSerialDescriptor");
                // The element order fixes the indices: "type" is element 0 and "value" is element
                // 1. The value's serial name embeds the base class's qualified name.
                SerialDescriptorBuilder.element((SerialDescriptorBuilder) arg, "type", PrimitiveSerializers.STRING);
                SerialDescriptor build = SerialDescriptors.build("kotlinx.serialization.Polymorphic<" + ((PolymorphicHolder) payload).baseClass.getQualifiedName() + ">", SerialKinds.POLYMORPHIC, new SerialDescriptor[0]);
                SerialDescriptorBuilder.element((SerialDescriptorBuilder) arg, "value", build);
                break;
            case 16:
                int intValue = (Integer) arg;
                u7.h_2 descriptorImpl = (u7.h_2) payload;
                // Formats element i as "name: serialName". An index outside the arrays throws.
                return descriptorImpl.e[intValue] + ": " + descriptorImpl.f[intValue].getSerialName();
            case 17:
                Intrinsics.checkNotNullParameter((SerialDescriptorBuilder) arg, "$this$buildSerialDescriptor");
                // Adds no elements, so the descriptor being built stays empty.
                break;
            case 18:
                int intValue2 = (Integer) arg;
                w7.X_2 generatedDescriptor = (w7.X_2) payload;
                return generatedDescriptor.e[intValue2] + ": " + generatedDescriptor.k(intValue2).getSerialName();
            default:
                SerialDescriptorBuilder serialDescriptorBuilder = (SerialDescriptorBuilder) arg;
                Intrinsics.checkNotNullParameter(serialDescriptorBuilder, "$this$buildClassSerialDescriptor");
                TupleSerializer tupleSerializer = (TupleSerializer) payload;
                SerialDescriptor descriptor = tupleSerializer.firstSerializer.getDescriptor();
                // The elements are first, second and third, in that order, which sets their
                // indices 0 to 2.
                SerialDescriptorBuilder.element(serialDescriptorBuilder, "first", descriptor);
                SerialDescriptorBuilder.element(serialDescriptorBuilder, "second", tupleSerializer.secondSerializer.getDescriptor());
                SerialDescriptorBuilder.element(serialDescriptorBuilder, "third", tupleSerializer.thirdSerializer.getDescriptor());
                break;
        }
        return Unit.INSTANCE;
    }
}
