package com.fennetix.elvilio.client.app;

import stubs.device.StandInDevice;
import stubs.device.StandInDevices;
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
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        switch (name) {
            case "unplug":
                // The user pulls the cable: the device leaves the bus (as its booted OS or its u-disk) and loses power
                if (os != null && os.getPresent()) stubs.elvilio.ElviLioBoot.INSTANCE.leave(os);
                if (standIn.isPlugged()) stubs.device.StandInUsb.unplug(app, standIn);
                standIn.auth.powerOff();
                System.out.println("Device: unplugged, " + StandInDevices.describe(standIn));
                break;
            case "plug":
                // The user puts the cable back: the device powers up locked and shows up as its u-disk again
                stubs.device.StandInUsb.plug(app, standIn);
                System.out.println("Device: plugged in again, " + StandInDevices.describe(standIn));
                break;
            default:
                throw new AssertionError("No device step " + name);
        }
    }
}
