/*
 * Vibration request that plays one effect by id at a given strength, compared as a value over all
 * three fields.
 */
package app.elvilio;

public final class PerformEffect extends VibrationRequest {
    public final int id;
    public final int effectId;
    public final byte strength;

    public PerformEffect(int id, int effectId, byte strength) {
        this.id = id;
        this.effectId = effectId;
        this.strength = strength;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof PerformEffect)) {
            return false;
        }
        if(this.id != ((PerformEffect)other).id) {
            return false;
        }
        if(this.effectId != ((PerformEffect)other).effectId) {
            return false;
        }
        return this.strength == ((PerformEffect)other).strength;
    }

    @Override
    public int hashCode() {
        // Combines the fields with factor 31. For id 1, effectId 2 and strength 3: idHash is 31,
        // effectHash is (31 + 2) * 31 = 1023, and the result is 1026.
        int idHash = Integer.hashCode(this.id) * 31;
        int effectHash = (idHash + Integer.hashCode(this.effectId)) * 31;
        return Byte.hashCode(this.strength) + effectHash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("PerformEffect(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", effectId=");
        stringBuilder.append(this.effectId);
        stringBuilder.append(", strength=");
        // Strength is widened to int so it prints as a signed number, for example -1.
        return stringBuilder.append((int) this.strength).append(')').toString();
    }
}
