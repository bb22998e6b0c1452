/*
 * Mutable 3D point with a tracking status, given value-style equals, hashCode and toString.
 */
package app.elvilio;

public final class ContactVector3 {

	public float posX;

	public float posY;

	public float posZ;

	public TrackingAccuracy contactStatus;

	/**
	 * Only y is supplied; x and z start at 0 and the status starts at NO_CONTACT.
	 */
	public ContactVector3(float posY) {
		TrackingAccuracy trackingAccuracy = TrackingAccuracy.NO_CONTACT;
		this.posX = 0.0f;
		this.posY = posY;
		this.posZ = 0.0f;
		this.contactStatus = trackingAccuracy;
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ContactVector3)) {
			return false;
		}
		ContactVector3 other = (ContactVector3) obj;
		// Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
		if (Float.compare(this.posX, other.posX) != 0) {
			return false;
		}
		if (Float.compare(this.posY, other.posY) != 0) {
			return false;
		}
		if (Float.compare(this.posZ, other.posZ) != 0) {
			return false;
		}
		if (this.contactStatus == other.contactStatus) {
			return true;
		}
		return false;
	}

	/**
	 * All four fields are mutable and hashed, so changing one after adding the object to a
	 * hash-based collection makes it unfindable there.
	 */
	public final int hashCode() {
		return this.contactStatus.hashCode() + ((Float.hashCode(this.posZ) + ((Float.hashCode(this.posY) + (Float.hashCode(this.posX) * 31)) * 31)) * 31);
	}

	public final String toString() {
		return "Vec3(x=" + this.posX + ", y=" + this.posY + ", z=" + this.posZ + ", status=" + this.contactStatus + ")";
	}
}
