/*
 * Base for simple types whose nullability and attribute changes must return another simple type.
 * The inherited withNullability and withAttributes forward to abstract copy methods that each
 * subclass supplies. toString prints the annotations, the constructor, the type arguments and a
 * trailing "?" when the type is marked nullable.
 */
package app.types;

import app.annotations.AnnotationEntry;
import app.collections.CollectionUtils;
import app.render.TextRenderer;
import app.types.model.SimpleTypeTrait;
import app.types.model.TypeTrait;

import java.util.Iterator;

public abstract class AbstractSimpleType extends ResolvedType implements TypeTrait, SimpleTypeTrait {
    public abstract AbstractSimpleType copyWithNullability(boolean nullable);

    public abstract AbstractSimpleType copyWithAttributes(LocationService attributes);

    @Override
    public ResolvedType withNullability(boolean nullable) {
        return copyWithNullability(nullable);
    }

    @Override
    public ResolvedType withAttributes(LocationService attributes) {
        return copyWithAttributes(attributes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each annotation is written as "[", its rendered text and "] ". So one annotation on
        // constructor Foo with arguments A and B, when nullable, reads "[<rendered annotation>]
        // Foo<A, B>?".
        Iterator iterator = getAnnotations().iterator();
        while (iterator.hasNext()) {
            String[] parts = new String[3];
            parts[0] = "[";
            AnnotationEntry annotation = (AnnotationEntry) iterator.next();
            parts[1] = TextRenderer.DEFAULT.renderAnnotation(annotation, null);
            parts[2] = "] ";
            for (int i = 0; i < 3; i++) {
                sb.append(parts[i]);
            }
        }
        sb.append(getConstructor());
        // An empty argument list is skipped, so no bare "<>" is printed.
        if (!getArguments().isEmpty()) {
            CollectionUtils.joinTo(getArguments(), sb, ", ", "<", ">", null, 112);
        }
        if (isMarkedNullable()) {
            sb.append("?");
        }
        return sb.toString();
    }
}
