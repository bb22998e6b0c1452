/*
 * Holds eight indicator specs as an immutable value with field-by-field equality, one for each
 * floating-window control: mute, shutdown, reboot, shared folder, back, screenshot, navigation and
 * power. The constructor, equals, hashCode and toString all take the fields in one order. That
 * order differs from the order of the field declarations, and callers passing arguments by
 * position must follow it.
 */
package app.device2;

import datastore.IndicatorSpecBase;

public final class FloatingWindowConfig {
    public final IndicatorSpecBase showBack;
    public final IndicatorSpecBase showMute;
    public final IndicatorSpecBase showNav;
    public final IndicatorSpecBase showPower;
    public final IndicatorSpecBase showReboot;
    public final IndicatorSpecBase showScreenShot;
    public final IndicatorSpecBase showShareFolder;
    public final IndicatorSpecBase showShutdown;

    /**
     * Arguments map by position: mute, shutdown, reboot, shared folder, back, screenshot,
     * navigation, power. None may be null, because equals and hashCode call methods on every field
     * and would throw NullPointerException.
     */
    public FloatingWindowConfig(IndicatorSpecBase indicatorSpecBase, IndicatorSpecBase indicatorSpecBase2, IndicatorSpecBase indicatorSpecBase3, IndicatorSpecBase indicatorSpecBase4, IndicatorSpecBase indicatorSpecBase5, IndicatorSpecBase indicatorSpecBase6, IndicatorSpecBase indicatorSpecBase7, IndicatorSpecBase indicatorSpecBase8) {
        this.showMute = indicatorSpecBase;
        this.showShutdown = indicatorSpecBase2;
        this.showReboot = indicatorSpecBase3;
        this.showShareFolder = indicatorSpecBase4;
        this.showBack = indicatorSpecBase5;
        this.showScreenShot = indicatorSpecBase6;
        this.showNav = indicatorSpecBase7;
        this.showPower = indicatorSpecBase8;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatingWindowConfig)) {
            return false;
        }
        FloatingWindowConfig floatingWindowConfig = (FloatingWindowConfig) obj;
        if (!this.showMute.equals(floatingWindowConfig.showMute) || !this.showShutdown.equals(floatingWindowConfig.showShutdown) || !this.showReboot.equals(floatingWindowConfig.showReboot) || !this.showShareFolder.equals(floatingWindowConfig.showShareFolder) || !this.showBack.equals(floatingWindowConfig.showBack) || !this.showScreenShot.equals(floatingWindowConfig.showScreenShot) || !this.showNav.equals(floatingWindowConfig.showNav) || !this.showPower.equals(floatingWindowConfig.showPower)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the eight hashes in constructor order with multiplier 31, and int overflow wraps
     * silently. If every spec hashes to 1, the running value goes 31, 992, 30783, 954304,
     * 29583455, 917087136, wraps at the next multiply to -1635069825, and the result is
     * -1635069824.
     */
    public final int hashCode() {
        int i = this.showMute.hashCode() * 31;
        int i1 = (this.showShutdown.hashCode() + i) * 31;
        int i2 = (this.showReboot.hashCode() + i1) * 31;
        int i3 = (this.showShareFolder.hashCode() + i2) * 31;
        int i4 = (this.showBack.hashCode() + i3) * 31;
        int i5 = (this.showScreenShot.hashCode() + i4) * 31;
        int i6 = (this.showNav.hashCode() + i5) * 31;
        return this.showPower.hashCode() + i6;
    }

    public final String toString() {
        return "FloatingWindowConfig(showMute=" + this.showMute + ", showShutdown=" + this.showShutdown + ", showReboot=" + this.showReboot + ", showShareFolder=" + this.showShareFolder + ", showBack=" + this.showBack + ", showScreenShot=" + this.showScreenShot + ", showNav=" + this.showNav + ", showPower=" + this.showPower + ")";
    }
}
