/*
 * Lets a Kotlin one-argument function serve as a java.util.function.Predicate, for example as the
 * removeIf filter on added audio devices.
 */
package app.device2;

import java.util.function.Predicate;
import kotlin.jvm.functions.Function1;

// Adapts a boolean-returning function to a Predicate.
public final class PredicateAdapter implements Predicate {
    /**
     * Chooses a switch case, but every case makes the same call, so the id does not change the
     * result.
     */
    public final int id;
    public final Function1 function;

    public PredicateAdapter(Function1 function, int i) {
        this.id = i;
        this.function = function;
    }

    @Override
    public final boolean test(Object p0) {
        switch (this.id) {
            case 0:
                // The result is unboxed from Boolean, so a null return throws NullPointerException
                // and a non-Boolean return throws ClassCastException.
                return (Boolean) this.function.invoke(p0);
            case 1:
                return (Boolean) this.function.invoke(p0);
            case 2:
                return (Boolean) this.function.invoke(p0);
            case 3:
                return (Boolean) this.function.invoke(p0);
            case 4:
                return (Boolean) this.function.invoke(p0);
            case 5:
                return (Boolean) this.function.invoke(p0);
            case 6:
                return (Boolean) this.function.invoke(p0);
            case 7:
                return (Boolean) this.function.invoke(p0);
            case 8:
                return (Boolean) this.function.invoke(p0);
            case 9:
                return (Boolean) this.function.invoke(p0);
            case 10:
                return (Boolean) this.function.invoke(p0);
            case 11:
                return (Boolean) this.function.invoke(p0);
            default:
                return (Boolean) this.function.invoke(p0);
        }
    }
}
