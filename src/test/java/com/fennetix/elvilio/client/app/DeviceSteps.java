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
            default:
                throw new AssertionError("No device step " + name);
        }
    }
}
