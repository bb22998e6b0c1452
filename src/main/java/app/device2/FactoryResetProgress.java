/*
 * Immutable pair of a serial number and the current factory reset stage, with value-based equals,
 * hashCode and toString.
 */
package app.device2;

import kotlin.jvm.internal.Intrinsics;

public final class FactoryResetProgress {
    public final String sn;
    public final FactoryResetStage stage;

    /**
     * Starting state: no serial number yet, and the stage is IDLE.
     */
    public FactoryResetProgress() {
        this(null, FactoryResetStage.IDLE);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FactoryResetProgress)) {
            return false;
        }
        FactoryResetProgress factoryResetProgress = (FactoryResetProgress) obj;
        if (!Intrinsics.areEqual(this.sn, factoryResetProgress.sn)) {
            return false;
        }
        // Enum constants are single instances, so == gives exact equality for stage.
        return this.stage == factoryResetProgress.stage;
    }

    @Override
    public final int hashCode() {
        String str = this.sn;
        // A null sn contributes 0: for example, (null, IDLE) hashes to IDLE.hashCode(). The stage
        // must be non-null.
        return this.stage.hashCode() + ((str == null ? 0 : str.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "FactoryResetProgress(sn=" + this.sn + ", stage=" + this.stage + ")";
    }

    public FactoryResetProgress(String str, FactoryResetStage factoryResetStage) {
        this.sn = str;
        this.stage = factoryResetStage;
    }
}
