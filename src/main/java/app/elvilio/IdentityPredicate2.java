/*
 * Matches by reference: invoke is true only when the argument is the same instance held in target,
 * and both kind values run the same test. A non-Function0 argument throws ClassCastException.
 */
package app.elvilio;

public final class IdentityPredicate2 implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final PageReader target;

    public IdentityPredicate2(PageReader target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(((kotlin.jvm.functions.Function0) obj) == this.target);
            default:
                return Boolean.valueOf(((kotlin.jvm.functions.Function0) obj) == this.target);
        }
    }
}
