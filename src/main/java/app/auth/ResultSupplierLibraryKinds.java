package app.auth;

import app.config.JsonConfig;
import app.format.MessageFormatter;
import app.serialization.InvalidNamesException;
import app.serialization.descriptors.SerialKinds;
import app.serialization.internal.EnumDescriptorFactory;
import app.serialization.json.SerialContext;
import app.serialization.json.internal.SerializationUtils;
import app.text.ranges.MatchResultImpl;
import android.app.Application;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import kotlin.collections.EmptyMap;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonNames;

/**
 * Library code that R8 merged into ResultSupplier, moved out of it as it stood in the first commit: DataStore's
 * preferences file (kind 1, datastore/NAME.preferences_pb), Kotlin's Regex.find (kind 2), kotlinx.serialization's
 * lazily built enum descriptor (kind 3) and its JSON alternative-name map (the default kind). No app code makes a
 * ResultSupplier of these kinds (the main activity's kind 0 is the only one), and they name library classes under
 * scrambled names, so this file stays out of the build (build/not-compiling.txt).
 */
final class ResultSupplierLibraryKinds implements Function0 {
    public final Object first;
    public final Object second;
    public final int kind;

    ResultSupplierLibraryKinds(Object object, int i, Object object2) {
        this.kind = i;
        this.first = object;
        this.second = object2;
    }

    @Override
    public final Object invoke() {
        Object obj = this.first;
        Object obj2 = this.second;
        MatchResultImpl matchResultImpl = null;
        switch (this.kind) {
            case 1:
                // For example, the name "settings" gives datastore/settings.preferences_pb under
                // the app's files directory.
                return new File(((Application) obj).getFilesDir(), MessageFormatter.concat(new StringBuilder("datastore/"), (String) obj2, ".preferences_pb"));
            case 2:
                e7.o_2 regex = (e7.o_2) obj;
                String input = (String) obj2;
                Matcher matcher = regex.g.matcher(input);
                Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                // Searches from index 0 for the first match anywhere in the input, and returns
                // null when there is none.
                if (matcher.find(0)) {
                    return new MatchResultImpl(matcher, input);
                }
                return matchResultImpl;
            case 3:
                EnumDescriptorFactory enumDescriptorFactory = (EnumDescriptorFactory) obj;
                w7.X_2 descriptor = enumDescriptorFactory.descriptor;
                // An existing descriptor is reused. Otherwise one is built with one element per
                // enum constant, in declaration order.
                if (descriptor == null) {
                    Enum[] values = enumDescriptorFactory.values;
                    int length = values.length;
                    String str = (String) obj2;
                    descriptor = new w7.v_2(str, length);
                    for (Enum value : values) {
                        descriptor.m(value.name(), false);
                    }
                }
                return descriptor;
            default:
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                SerialContext serialContext = (SerialContext) obj2;
                JsonConfig jsonConfig = serialContext.json;
                SerialDescriptor serialDescriptor = (SerialDescriptor) obj;
                // Names are validated before alternative names are collected.
                SerializationUtils.validateNames(serialDescriptor, serialContext);
                int elementsCount = serialDescriptor.getElementsCount();
                for (int i = 0; i < elementsCount; i++) {
                    Iterable annotations = serialDescriptor.getElementAnnotations(i);
                    ArrayList arrayList = new ArrayList();
                    for (Object obj3 : annotations) {
                        if (obj3 instanceof JsonNames) {
                            arrayList.add(obj3);
                        }
                    }
                    JsonNames jsonNames = (JsonNames) A5.q_2.V0(arrayList);
                    if (jsonNames != null) {
                        String[] names = jsonNames.names();
                        if (names != null) {
                            for (String str2 : names) {
                                String str3 = Intrinsics.areEqual(serialDescriptor.getKind(), SerialKinds.ENUM) ? "enum value" : "property";
                                // Each alternative name maps to its element index. A name used by
                                // two elements throws and names both elements; for example, "id"
                                // on elements 0 and 2 reports element 2 against element 0. A name
                                // repeated within one element's list also throws.
                                if (linkedHashMap.containsKey(str2)) {
                                    StringBuilder sb = new StringBuilder("The suggested name '");
                                    sb.append(str2);
                                    sb.append("' for ");
                                    sb.append(str3);
                                    sb.append(' ');
                                    sb.append(serialDescriptor.getElementName(i));
                                    sb.append(" is already one of the names for ");
                                    sb.append(str3);
                                    sb.append(' ');
                                    sb.append(serialDescriptor.getElementName(((Number) MapsKt.getValue(linkedHashMap, str2)).intValue()));
                                    sb.append(" in ");
                                    sb.append(serialDescriptor);
                                    String message = sb.toString();
                                    Intrinsics.checkNotNullParameter(message, "message");
                                    throw new InvalidNamesException(message, 0);
                                }
                                linkedHashMap.put(str2, Integer.valueOf(i));
                            }
                        }
                    }
                }
                // With no alternative names, the shared EmptyMap is returned instead of the new
                // map.
                return linkedHashMap.isEmpty() ? EmptyMap.INSTANCE : linkedHashMap;
        }
    }
}
