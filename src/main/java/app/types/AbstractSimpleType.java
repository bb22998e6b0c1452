/*
 * Base for simple types that sends the generic withNullability and withAttributes calls to copy
 * methods implemented by subclasses, and renders the type as debug text.
 */
package app.types;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker;

import java.util.Iterator;

public abstract class AbstractSimpleType extends UnwrappedType implements SimpleTypeMarker, TypeArgumentListMarker {
    /**
     * Implemented by subclasses, and withNullability and withAttributes return whatever these two
     * methods produce.
     */
    public abstract AbstractSimpleType copyWithNullability(boolean nullable);

    public abstract AbstractSimpleType copyWithAttributes(TypeAttributes attributes);

    @Override
    public UnwrappedType withNullability(boolean nullable) {
        return copyWithNullability(nullable);
    }

    @Override
    public UnwrappedType withAttributes(TypeAttributes attributes) {
        return copyWithAttributes(attributes);
    }

    @Override
    public String toString() {
        // The text is each annotation as "[rendered] ", then the constructor, then any arguments,
        // then "?" if the type is marked nullable. For example, no annotations, constructor List,
        // one argument Int and nullable gives List<Int>?.
        StringBuilder sb = new StringBuilder();
        Iterator iterator = getAnnotations().iterator();
        while (iterator.hasNext()) {
            String[] parts = new String[3];
            parts[0] = "[";
            AnnotationDescriptor annotation = (AnnotationDescriptor) iterator.next();
            parts[1] = DescriptorRenderer.DEBUG_TEXT.renderAnnotation(annotation, null);
            parts[2] = "] ";
            for (int i = 0; i < 3; i++) {
                sb.append(parts[i]);
            }
        }
        sb.append(getConstructor());
        if (!getArguments().isEmpty()) {
            // A limit of -1 joins every argument, so the "..." marker never appears. An empty
            // argument list is skipped, so no bare "<>" is printed.
            CollectionsKt.joinTo(getArguments(), sb, ", ", "<", ">", -1, "...", null);
        }
        if (isMarkedNullable()) {
            sb.append("?");
        }
        return sb.toString();
    }
}
