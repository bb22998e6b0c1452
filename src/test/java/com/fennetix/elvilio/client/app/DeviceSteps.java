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
            case "location": {
                // The device's OS starts (start) or stops (stop) this phone's location updates through the phone's
                // IGeoCtrl that the app registered with its gnssService. The call waits for the phone's answer (its
                // user's, when the phone asks for the permission), so it goes from a thread of the device's own.
                if (!value.equals("start") && !value.equals("stop")) throw new AssertionError("device:location=start or stop");
                stubs.elvilio.ElviLioServices services = os.getServices();
                Long geoCtrl = services.getGeoCtrl();
                if (geoCtrl == null) throw new AssertionError("The phone has not handed the device its location control");
                // The phone's own GNSS receiver (stand-in) gives fixes from now on
                stubs.location.PhoneGps.on();
                Thread call = new Thread(() -> {
                    try {
                        services.callPhone(geoCtrl, 1, value.equals("start") ? 1 : 0);
                        System.out.println("Device: the phone answered location " + value);
                    } catch (Exception e) {
                        System.out.println("Device: location " + value + " got no answer: " + e.getMessage());
                    }
                }, "device-location");
                call.setDaemon(true);
                call.start();
                System.out.println("Device: asked the phone to " + value + " its location updates");
                printFixes(services);
                break;
            }
            case "keycard": {
                // The device's owner photographs its recovery key card: the key's QR code (Base64, as the device
                // issues it) is written as a PNG to the file VALUE, for the phone's user to pick
                com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(
                        java.util.Base64.getEncoder().encodeToString(standIn.auth.recoveryKey),
                        com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
                java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) photo.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
                java.io.File file = new java.io.File(value);
                javax.imageio.ImageIO.write(photo, "png", file);
                System.out.println("Device: its recovery key card photographed to " + file.getAbsolutePath());
                break;
            }
            default:
                throw new AssertionError("No device step " + name);
        }
    }

    /** How many of the phone's location fixes the device's gnssService printed so far. */
    private static int fixesPrinted;

    /** Prints the fixes the device's gnssService received since the last printed. */
    private static void printFixes(stubs.elvilio.ElviLioServices services) {
        java.util.List<java.util.Map<?, ?>> fixes;
        synchronized (services.getLocations()) {
            fixes = new java.util.ArrayList<>(services.getLocations());
        }
        for (java.util.Map<?, ?> fix : fixes.subList(Math.min(fixesPrinted, fixes.size()), fixes.size())) {
            System.out.println("Device got a location: " + fix.get("latitude") + ", " + fix.get("longitude") + " ±"
                    + fix.get("accuracy") + " m at " + fix.get("timestamp") + " (" + fix.get("provider") + ")");
        }
        System.out.println("Device: " + fixes.size() + " location fixes from the phone so far");
        fixesPrinted = fixes.size();
    }
}
