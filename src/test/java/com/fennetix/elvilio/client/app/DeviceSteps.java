package com.fennetix.elvilio.client.app;

import stubs.device.StandInDevice;
import stubs.elvilio.ElviLioDevice;

/**
 * The start command's device steps (-Dtap=...,device:NAME=VALUE,...): what the device's own user or OS does, each
 * by the stand-in device's own members, as AppStart's taps are what the phone's user does.
 */
final class DeviceSteps {
    private DeviceSteps() {}

    /** The plugged-in stand-in device (-Ddevice), and its booted OS side. */
    static StandInDevice standIn;
    static ElviLioDevice os;

    static void run(String name, String value) throws Exception {
        switch (name) {
            case "pin":
                // The device's user types a PIN on the device's own screen (its standalone PIN setup)
                standIn.auth.typePinOnDevice(value);
                System.out.println("Device: PIN " + value + " typed on the device; its PIN setup is at "
                        + new String[] {"not ready", "enter new PIN", "re-enter PIN", "mismatch", "success"}[standIn.auth.pinSetup]
                        + ", lock type " + standIn.auth.lockType + ", incognito " + standIn.auth.incognito);
                break;
            default:
                throw new AssertionError("No device step " + name);
        }
    }
}
