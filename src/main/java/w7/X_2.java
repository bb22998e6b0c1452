package w7;

import java.lang.annotation.Annotation;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/** Hand-on: w7.X_2 names kotlinx.serialization.internal.PluginGeneratedSerialDescriptor; m is addElement and n
 * pushAnnotation. */
public class X_2 extends PluginGeneratedSerialDescriptor {
    public X_2(String serialName, GeneratedSerializer generatedSerializer, int elementsCount) {
        super(serialName, generatedSerializer, elementsCount);
    }

    public final void m(String name, boolean isOptional) {
        addElement(name, isOptional);
    }

    public final void n(Annotation annotation) {
        pushAnnotation(annotation);
    }
}
