package app.elvilio;

public final class IdentityPredicate2 implements O5.b_2 {
    public final int kind;
    public final VibrationCallback target;

    public IdentityPredicate2(VibrationCallback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(((O5.a) obj) == this.target);
            default:
                return Boolean.valueOf(((O5.a) obj) == this.target);
        }
    }
}
