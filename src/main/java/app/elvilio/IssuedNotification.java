/*
 * Immutable record of one posted notification: its slot, post time, badge flag and contribution,
 * content hash, app key and ongoing flag. equals compares all seven fields. hashCode combines the
 * same fields in the same order.
 */
package app.elvilio;

import app.format.MessageFormatter;
import P5.Intrinsics;
import app.text.StringFormat;

public final class IssuedNotification {
	public final NotificationSlot slot;
	public final long postTime;
	public final boolean contributesToBadge;
	public final int badgeContribution;
	public final int contentHash;
	public final String appKey;
	public final boolean isOngoing;

	/**
	 * Only appKey is checked here. hashCode calls slot.hashCode(), so a record needs a non-null
	 * slot to be hashed.
	 */
	public IssuedNotification(NotificationSlot slot, long postTime, boolean contributesToBadge, int badgeContribution, int contentHash, String appKey, boolean isOngoing) {
		Intrinsics.e(appKey, "appKey");
		this.slot = slot;
		this.postTime = postTime;
		this.contributesToBadge = contributesToBadge;
		this.badgeContribution = badgeContribution;
		this.contentHash = contentHash;
		this.appKey = appKey;
		this.isOngoing = isOngoing;
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IssuedNotification)) {
			return false;
		}
		IssuedNotification other = (IssuedNotification) obj;
		NotificationSlot otherSlot = other.slot;
		if (!Intrinsics.a(this.slot, otherSlot)) {
			return false;
		}
		if (this.postTime != other.postTime) {
			return false;
		}
		if (this.contributesToBadge != other.contributesToBadge) {
			return false;
		}
		if (this.badgeContribution != other.badgeContribution) {
			return false;
		}
		if (this.contentHash != other.contentHash) {
			return false;
		}
		if (!Intrinsics.a(this.appKey, other.appKey)) {
			return false;
		}
		if (this.isOngoing == other.isOngoing) {
			return true;
		}
		return false;
	}

	public final int hashCode() {
		// Folds slot, postTime, contributesToBadge, badgeContribution, contentHash and appKey in
		// that order, passing each helper the running value and 31. isOngoing's hash is then added
		// last with no multiplier.
		return Boolean.hashCode(this.isOngoing) + StringFormat.mixString(MessageFormatter.mixInt(this.contentHash, MessageFormatter.mixInt(this.badgeContribution, MessageFormatter.mixBoolean(MessageFormatter.mixLong(this.slot.hashCode() * 31, 31, this.postTime), 31, this.contributesToBadge))), 31, this.appKey);
	}

	public final String toString() {
		return "IssuedNotification(slot=" + this.slot + ", postTime=" + this.postTime + ", contributesToBadge=" + this.contributesToBadge + ", badgeContribution=" + this.badgeContribution + ", contentHash=" + this.contentHash + ", appKey=" + this.appKey + ", isOngoing=" + this.isOngoing + ")";
	}
}
