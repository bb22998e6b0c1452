package com.fennetix.elvilio.client.app;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import stubs.device.StandInDevice;
import stubs.device.StandInDevices;
import stubs.elvilio.ElviLioDevice;
import stubs.elvilio.ElviLioServices;

/**
 * The start command's device steps (-Dtap=...,device:NAME=VALUE,...): what the device's own user or OS does, each
 * by the stand-in device's own members, as AppStart's taps are what the phone's user does.
 *
 * The booted device's steps run on the device's own thread, as its OS does them, while the phone runs on: a step
 * that waits for the phone's user (a picker the device opened) finishes once the run answers it. What each step saw
 * is printed after the step ("Device: ..."), with what the device's ELVILIO side received since (report()).
 */
final class DeviceSteps {
    private DeviceSteps() {}

    /** The plugged-in stand-in device (-Ddevice), and its booted OS side. */
    static StandInDevice standIn;
    static ElviLioDevice os;

    /** The device OS's thread, the steps it runs and what they saw, not yet printed. */
    private static final ExecutorService deviceThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Device OS steps");
        t.setDaemon(true);
        return t;
    });
    private static final List<Future<?>> running = new ArrayList<>();
    private static final java.util.Queue<String> said = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private static int nextId = 1;
    /** A camera stream was started by a step. */
    private static volatile boolean cameraStreamed;

    interface DeviceAction {
        void run(ElviLioServices services) throws Exception;
    }

    /** Runs [action] on the device's thread, once the device has booted; what goes wrong is said, not thrown. */
    private static void aside(String step, DeviceAction action) {
        if (os == null) throw new AssertionError("device:" + step + " needs a booted device: start with -Ddevice=pin and unlock it");
        running.add(deviceThread.submit(() -> {
            try {
                action.run(os.getServices());
            } catch (Exception | AssertionError e) {
                say(step + ": " + brief(e));
            }
            return null;
        }));
    }

    /** A failure as said: for a call the phone failed, the phone's exception and its message, without its stack. */
    private static String brief(Throwable e) {
        java.util.regex.Matcher phone = java.util.regex.Pattern.compile("exceptionClass=([^,}]*), exceptionMessage=([^,}]*)")
                .matcher(String.valueOf(e.getMessage()));
        return phone.find() ? "the phone answered " + phone.group(1) + ": " + phone.group(2) : e.toString();
    }

    private static void say(String line) {
        said.add(line);
    }

    /** The step's device-side steps still under way (one waits for the phone's user). */
    static boolean busy() {
        running.removeIf(Future::isDone);
        return !running.isEmpty();
    }

    static void run(String name, String value) throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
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
            // The device's screen shows N frames it draws itself (the page shows the last one).
            case "screen":
                aside(name, s -> {
                    os.getScreen().show(Integer.parseInt(value.isEmpty() ? "1" : value));
                    say("the screen drew " + os.getScreen().getFramesDrawn() + " frames so far ("
                            + stubs.elvilio.DeviceScreen.WIDTH + "x" + stubs.elvilio.DeviceScreen.HEIGHT + ", H.264)");
                });
                break;
            // The device plays N frames of sound for the phone.
            case "sound":
                aside(name, s -> {
                    os.getScreen().play(Integer.parseInt(value.isEmpty() ? "10" : value));
                    say("the device played " + os.getScreen().getSoundFrames() + " AAC frames so far");
                });
                break;
            // An app on the device starts (start[=CAMERA_ID]) or stops the phone's camera stream.
            case "camera":
                aside(name, s -> {
                    Long ctrl = waitFor("the phone's camera control", () -> os.getPhone().getCameraCtrl());
                    if (value.startsWith("stop")) {
                        s.callPhone(ctrl, 4, value.contains("=") ? value.substring(value.indexOf('=') + 1) : "0");
                        say("camera stopped; the phone's cameras open now: " + camerasOpen());
                        return;
                    }
                    if (!value.startsWith("start")) throw new IllegalArgumentException("camera=start or camera=stop, not " + value);
                    String cameras = new String((byte[]) s.callPhone(ctrl, 1));
                    say("the phone's cameras: " + cameras);
                    String id = value.contains("=") ? value.substring(value.indexOf('=') + 1) : "0";
                    cameraStreamed = true;
                    // The phone answers once its user answered its camera permission dialog (allow/deny, a later
                    // step): the device waits for that answer on a thread of its own
                    Thread start = new Thread(() -> {
                        try {
                            s.callPhoneWaiting(120, ctrl, 2, 1, id, 640, 480, 30, android.graphics.ImageFormat.YUV_420_888);
                            say("the phone answered camera " + id + "'s start (640x480 at 30 fps); its cameras open now: " + camerasOpen());
                        } catch (Exception e) {
                            say("camera " + id + "'s start: " + brief(e));
                        }
                    }, "device-camera");
                    start.setDaemon(true);
                    start.start();
                    start.join(5000);
                    if (start.isAlive()) say("the phone has not answered camera " + id + "'s start within 5 s (it asks its user for the camera permission)");
                });
                break;
            // The device turns the phone's side of the clipboard sync on or off (clipboard-sync=on|off).
            case "clipboard-sync":
                aside(name, s -> {
                    if (!value.equals("on") && !value.equals("off")) throw new IllegalArgumentException("clipboard-sync=on or off, not " + value);
                    Long ctrl = waitFor("the phone's clipboard control", s::getClipboardCtrl);
                    s.callPhone(ctrl, 1, value.equals("on"));
                    waitFor("the phone's answer", () -> s.getPhoneClipboardEnabled() == value.equals("on") ? true : null);
                    say("the phone's side of the clipboard sync is " + value);
                });
                break;
            // An app on the device posts a notification TITLE:TEXT; the phone mirrors it.
            case "notify":
                aside(name, s -> {
                    Long ctrl = waitFor("the phone's notification control", s::getNotificationCtrl);
                    s.callPhone(ctrl, 1, true);
                    s.callPhone(ctrl, 2, true);
                    String title = value.contains(":") ? value.substring(0, value.indexOf(':')) : value;
                    String text = value.contains(":") ? value.substring(value.indexOf(':') + 1) : "";
                    s.callPhone(ctrl, 3, notification("com.chat:null:" + nextId++, title, text));
                    android.app.NotificationManager manager = org.robolectric.RuntimeEnvironment.getApplication()
                            .getSystemService(android.app.NotificationManager.class);
                    List<String> shown = new ArrayList<>();
                    for (android.service.notification.StatusBarNotification n : manager.getActiveNotifications()) {
                        shown.add(n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                                + n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                    }
                    say("posted \"" + title + "\"; the phone shows " + shown);
                });
                break;
            // The device's user copies text on the device.
            case "copy":
                aside(name, s -> {
                    Long ctrl = waitFor("the phone's clipboard control", s::getClipboardCtrl);
                    s.callPhone(ctrl, 2, value);
                    android.content.ClipboardManager clipboard = org.robolectric.RuntimeEnvironment.getApplication()
                            .getSystemService(android.content.ClipboardManager.class);
                    say("copied \"" + value + "\"; the phone's clipboard: "
                            + (clipboard.hasPrimaryClip() ? "\"" + clipboard.getPrimaryClip().getItemAt(0).getText() + "\"" : "empty"));
                });
                break;
            // The device lists (folder-list=/PATH), writes (folder-write=/NAME:TEXT) and reads (folder-read=/NAME)
            // the shared folder the user picked for the card.
            case "folder-list":
                aside(name, s -> {
                    Long folder = waitFor("the shared folder (the app has the user pick none: see the README)", s::getSharedFolder);
                    List<String> names = new ArrayList<>();
                    for (Object entry : (List<?>) s.callPhone(folder, 3, value.isEmpty() ? "/" : value, "_display_name")) {
                        names.add((String) ((Map<?, ?>) entry).get("displayName"));
                    }
                    say("the shared folder " + (value.isEmpty() ? "/" : value) + " holds " + names);
                });
                break;
            case "folder-write":
                aside(name, s -> {
                    Long folder = waitFor("the shared folder (the app has the user pick none: see the README)", s::getSharedFolder);
                    String path = value.substring(0, value.indexOf(':'));
                    byte[] text = value.substring(value.indexOf(':') + 1).getBytes();
                    String parent = path.substring(0, path.lastIndexOf('/') + 1);
                    try {
                        s.callPhone(folder, 5, parent.isEmpty() ? "/" : parent, "text/plain", path.substring(path.lastIndexOf('/') + 1));
                    } catch (IllegalStateException e) {
                        say(path + " not created (" + e.getMessage() + "): written over");
                    }
                    long file = handle(s.callPhone(folder, 4, path, "rw"));
                    s.callPhone(file, 3, 0L, text);
                    s.callPhone(file, 4);
                    say("wrote " + text.length + " bytes to " + path);
                });
                break;
            case "folder-read":
                aside(name, s -> {
                    Long folder = waitFor("the shared folder (the app has the user pick none: see the README)", s::getSharedFolder);
                    Map<?, ?> info = (Map<?, ?>) s.callPhone(folder, 2, value);
                    long size = info == null || info.get("size") == null ? 4096 : ((Number) info.get("size")).longValue();
                    long file = handle(s.callPhone(folder, 4, value, "r"));
                    byte[] data = (byte[]) s.callPhone(file, 2, 0L, (int) Math.min(size, 4096));
                    s.callPhone(file, 4);
                    say("read " + value + ": \"" + new String(data) + "\"");
                });
                break;
            // The device backs up a blob (blob-put=NAME:TEXT) into a repository of the picked backup folder and
            // reads it back (blob-read=NAME).
            case "blob-put":
            case "blob-read":
                aside(name, s -> {
                    Long storage = waitFor("the backup storage (pick a backup folder in the settings)", s::getBackupStorage);
                    List<?> repos = (List<?>) s.callPhone(storage, 3);
                    Map<?, ?> repo = repos.isEmpty() ? (Map<?, ?>) s.callPhone(storage, 2) : (Map<?, ?>) repos.get(0);
                    long blobs = handle(s.callPhone(storage, 1, repo.get("id")));
                    String blob = value.contains(":") ? value.substring(0, value.indexOf(':')) : value;
                    if (name.equals("blob-put")) {
                        byte[] data = value.substring(value.indexOf(':') + 1).getBytes();
                        // Written into the blob's temporary file (4), then committed under its name (5)
                        s.callPhone(blobs, 4, blob, 0L, data);
                        Object size = ((Map<?, ?>) s.callPhone(blobs, 5, blob)).get("size");
                        say("blob " + blob + " put in repository " + repo.get("id") + " of " + s.callPhone(storage, 5) + ": "
                                + size + " bytes");
                    } else {
                        // Its size (2: a blob not there is not found), then its bytes (1)
                        long size = ((Number) ((Map<?, ?>) s.callPhone(blobs, 2, blob)).get("size")).longValue();
                        say("blob " + blob + " read back: \"" + new String((byte[]) s.callPhone(blobs, 1, blob, 0L, (int) size)) + "\"");
                    }
                });
                break;
            // The device sends files (flash-in=tar|tar_zlib|tar_zstd) into a folder the phone's user picks (-Dpick=DIR),
            // or takes the files shared to the app or picked on the phone (flash-out, flash-out=file).
            case "flash-in":
                aside(name, s -> {
                    Long provider = waitFor("the phone's flash-transfer provider", s::getFlashTransferProvider);
                    long transfer = handle(s.callPhone(provider, 3));
                    say("asks the phone's user for a folder: " + s.callPhone(transfer, 4, typed(
                            "com.fennetix.elvilio.flashtransfer.FlashTransferFileChooserType", "folder")));
                    String format = value.isEmpty() ? "tar" : value;
                    java.util.Set<String> before = filesIn(AppStart.pickedFolder);
                    ByteArrayOutputStream records = new ByteArrayOutputStream();
                    records.writeBytes(s.tarStream(List.of(new kotlin.Pair<String, byte[]>("/from-device.txt", "sent by the device\n".getBytes()),
                            new kotlin.Pair<String, byte[]>("/photos", null),
                            new kotlin.Pair<String, byte[]>("/photos/one.txt", ("one " + format + "\n").getBytes()))));
                    byte[] sent = records.toByteArray();
                    if (format.equals("tar_zlib")) {
                        ByteArrayOutputStream packed = new ByteArrayOutputStream();
                        try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(packed)) {
                            out.write(sent);
                        }
                        sent = packed.toByteArray();
                    }
                    if (format.equals("tar_zstd")) sent = com.github.luben.zstd.Zstd.compress(sent);
                    long stream;
                    try {
                        stream = handle(s.callPhone(transfer, 1, typed("815c0e729d43b6fa2087519c3e64209fb57a3190d82c4e15f63b097248da51c1", format)));
                    } catch (IllegalStateException e) {
                        say("the phone refused the " + format + " stream: " + brief(e));
                        return;
                    }
                    s.callPhone(stream, 2, 0, sent);
                    s.callPhone(stream, 1);
                    // The transfer is over: the session ends its streams.
                    s.callPhone(transfer, 2);
                    List<String> got = new ArrayList<>();
                    for (String file : filesIn(AppStart.pickedFolder)) {
                        if (!before.contains(file)) got.add(file + " (\"" + new String(java.nio.file.Files.readAllBytes(
                                new java.io.File(AppStart.pickedFolder, file).toPath())).trim() + "\")");
                    }
                    say("sent " + sent.length + " bytes of " + format + ": /from-device.txt, /photos/one.txt; the folder picked on the phone ("
                            + AppStart.pickedFolder + ") got " + got);
                });
                break;
            case "flash-out":
                aside(name, s -> {
                    Long provider = waitFor("the phone's flash-transfer provider", s::getFlashTransferProvider);
                    long transfer = handle(s.callPhone(provider, 3));
                    if (!value.isEmpty()) {
                        say("asks the phone's user for: " + s.callPhone(transfer, 4, typed(
                                "com.fennetix.elvilio.flashtransfer.FlashTransferFileChooserType", value)));
                    }
                    ElviLioServices.Ref writer = s.byteWriter();
                    Object sent = s.callPhone(transfer, 5, writer);
                    ElviLioServices.ByteWriter got = s.getByteWriters().get(writer.getHandle());
                    say("the phone sent " + sent + " content bytes as a record stream of " + got.bytes().length + " bytes"
                            + (got.getEnded() ? "" : " (not ended)") + ": " + records(got.bytes()));
                });
                break;
            // The device's UDP datagram (udp=TEXT), DNS query (dns=NAME) and TCP connection (tcp=TEXT) go out through
            // the phone's router, to the network's hosts (stubs.nat.NetworkHosts) or to HOST:PORT:TEXT.
            case "udp":
            case "tcp":
                aside(name, s -> {
                    int[] ports = stubs.nat.NetworkHosts.start();
                    String[] parts = value.split(":", 3);
                    byte[] to = parts.length == 3 ? java.net.InetAddress.getByName(parts[0]).getAddress() : new byte[] {127, 0, 0, 1};
                    int port = parts.length == 3 ? Integer.parseInt(parts[1]) : ports[name.equals("udp") ? 0 : 1];
                    byte[] data = (parts.length == 3 ? parts[2] : value).getBytes();
                    String where = java.net.InetAddress.getByAddress(to).getHostAddress() + ":" + port;
                    if (name.equals("udp")) {
                        byte[] answer = os.getIp().udpExchange(to, port, data, 5000);
                        say("UDP to " + where + ": " + (answer == null ? "no answer within 5 s" : "answered \"" + new String(answer) + "\""));
                        return;
                    }
                    stubs.nat.TcpFlow flow = os.getIp().connect(to, port);
                    flow.output().write(data);
                    byte[] answer = new byte[5 + data.length];
                    int n = 0;
                    for (int r = 0; n < answer.length && r >= 0; n += Math.max(r, 0)) r = flow.input().read(answer, n, answer.length - n);
                    flow.output().close();
                    say("TCP to " + where + ": answered \"" + new String(answer, 0, n) + "\"");
                });
                break;
            case "dns":
                aside(name, s -> {
                    stubs.nat.NetworkHosts.start();
                    if (stubs.nat.NetworkHosts.dnsProblem != null) say(stubs.nat.NetworkHosts.dnsProblem);
                    byte[] answer = os.getIp().udpExchange(os.getIp().getRouter(), 53, dnsQuery(value), 5000);
                    say("DNS " + value + " through the router: " + (answer == null ? "no answer within 5 s" : dnsAnswer(answer)));
                });
                break;
            // An app on the device vibrates the phone for MS milliseconds.
            case "vibrate":
                aside(name, s -> {
                    int id = nextId++;
                    long ms = Long.parseLong(value.isEmpty() ? "200" : value);
                    os.getPhone().vibrate(id, ms);
                    org.robolectric.shadows.ShadowVibrator vibrator = org.robolectric.Shadows.shadowOf(
                            org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.os.VibratorManager.class).getDefaultVibrator());
                    waitFor("the phone vibrating", () -> vibrator.isVibrating() ? true : null);
                    say("the phone vibrates for " + vibrator.getMilliseconds() + " ms");
                    waitFor("the vibration's end on the device", () -> os.getPhone().getVibrationsEnded().contains(id) ? true : null);
                    say("the device heard vibration " + id + " end");
                });
                break;
            // An app on the device asks for the phone's sensors (flags: 1 accelerometer, 2 light, 4 proximity,
            // 8 gyroscope, 16 magnetometer); the phone, lying flat, reads 0, 0, 9.81 m/s².
            case "sensors":
                aside(name, s -> {
                    android.hardware.SensorManager manager = org.robolectric.RuntimeEnvironment.getApplication()
                            .getSystemService(android.hardware.SensorManager.class);
                    os.getPhone().askSensors(Integer.parseInt(value.isEmpty() ? "1" : value));
                    waitFor("the phone listening to its sensors", () -> org.robolectric.Shadows.shadowOf(manager).getListeners().isEmpty() ? null : true);
                    android.hardware.Sensor accelerometer = manager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
                    if (accelerometer != null) {
                        org.robolectric.Shadows.shadowOf(manager).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder
                                .newBuilder(accelerometer, new float[] {0f, 0f, 9.81f}).build());
                    }
                    waitFor("the reading on the device", () -> os.getPhone().getMotion());
                    say("the phone's sensors listened to: " + org.robolectric.Shadows.shadowOf(manager).getListeners().size());
                });
                break;
            // The device's PlugClaw agent: starts a task (agent-task=ACTION), has it paused by the device's own user
            // (agent-pause), reports the credit (agent-credit=N),
            // restarts with another key (agent-key=KEY), and has the phone's user pick a file whose bytes it reads in
            // chunks (agent-file).
            case "agent-task":
            case "agent-pause":
            case "agent-credit":
            case "agent-key":
            case "agent-file":
                aside(name, s -> {
                    stubs.plugclaw.PlugClawGateway gateway = waitFor("the agent's gateway", () -> os.getPlugClaw().getGateway());
                    if (name.equals("agent-task")) {
                        gateway.startTask("task-" + nextId++, value);
                        say("the agent started \"" + value + "\"");
                    } else if (name.equals("agent-pause")) {
                        gateway.pauseTask();
                        say("the device's user paused the agent's task " + gateway.getTaskUuid());
                    } else if (name.equals("agent-credit")) {
                        gateway.updateCredit(value);
                        say("the agent reports credit " + value);
                    } else if (name.equals("agent-key")) {
                        gateway.setApiKey(value);
                        os.getPlugClaw().restart();
                        say("the agent restarted with key " + value);
                    } else {
                        agentFile(gateway);
                    }
                });
                break;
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
                // The system offers the app for it (the launcher's intent filter); the user allows it
                stubs.device.StandInUsb.openAppFor(app, standIn.usbDevice());
                System.out.println("The system opens the app for the device, the user allowing it");
                break;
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

    /** The agent's desktop opens a file dialog on the phone, then reads the picked file in chunks. */
    private static void agentFile(stubs.plugclaw.PlugClawGateway gateway) throws Exception {
        String relay = "dialog-" + nextId++;
        int before = gateway.getReceived().size();
        gateway.askDialog(relay, false);
        say("the agent asks the phone's user for a file");
        org.json.JSONObject result = waitFor("the phone's answer to the file dialog", 60, () -> {
            synchronized (gateway.getReceived()) {
                for (org.json.JSONObject m : gateway.getReceived().subList(before, gateway.getReceived().size())) {
                    if (m.optString("channel").equals("desktop:dialog-result")) return m;
                }
            }
            return null;
        });
        org.json.JSONObject data = result.getJSONArray("args").getJSONObject(0);
        org.json.JSONArray files = data.optJSONArray("files");
        if (files == null || files.length() == 0) {
            say("the dialog came back with no file: " + data);
            return;
        }
        org.json.JSONObject file = files.getJSONObject(0);
        say("the phone's user picked " + file.optString("fileName") + " (" + file.optLong("fileSize") + " bytes)");
        String read = "read-" + nextId++;
        int errors = gateway.getReadErrors().size();
        gateway.askFileRead(read, file.getString("token"));
        waitFor("the file's bytes at the agent", 30, () -> {
            synchronized (gateway.getFiles()) {
                java.io.ByteArrayOutputStream got = gateway.getFiles().get(read);
                if (got != null && got.size() >= file.optLong("fileSize")) return true;
            }
            return gateway.getReadErrors().size() > errors ? true : null;
        });
        java.io.ByteArrayOutputStream got = gateway.getFiles().get(read);
        long chunks;
        synchronized (gateway.getReceived()) {
            chunks = gateway.getReceived().stream().filter(m -> m.optString("channel").equals("desktop:file-read-chunk")
                    && m.optJSONArray("args") != null && read.equals(m.optJSONArray("args").optJSONObject(0).optString("relayId"))).count();
        }
        say("the agent read " + (got == null ? 0 : got.size()) + " bytes of " + file.optString("fileName") + " in " + chunks + " chunks"
                + (gateway.getReadErrors().size() > errors ? "; errors " + gateway.getReadErrors().subList(errors, gateway.getReadErrors().size()) : ""));
    }

    interface Probe<T> {
        T get() throws Exception;
    }

    private static <T> T waitFor(String what, Probe<T> probe) throws Exception {
        return waitFor(what, 10, probe);
    }

    /** Waits on the device's thread for [probe] to give something; fails after [seconds]. */
    private static <T> T waitFor(String what, int seconds, Probe<T> probe) throws Exception {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            T value = probe.get();
            if (value != null) return value;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("waited " + seconds + " s for " + what + ", in vain");
            Thread.sleep(50);
        }
    }

    private static long handle(Object ref) {
        return ((Number) ((Map<?, ?>) ref).get("handle")).longValue();
    }

    /** A value in its typed form, as a serialized enum travels. */
    private static Map<String, Object> typed(String type, String value) {
        Map<String, Object> typed = new LinkedHashMap<>();
        typed.put("type", type);
        typed.put("value", value);
        return typed;
    }

    /** A notification of the device's as it travels: typed, with its fields by name. */
    private static Map<String, Object> notification(String id, String title, String text) {
        Map<String, Object> display = new LinkedHashMap<>();
        display.put("title", title);
        display.put("text", text);
        display.put("subText", null);
        display.put("tickerText", null);
        display.put("showWhen", true);
        display.put("usesChronometer", false);
        display.put("progress", null);
        Map<String, Object> icons = new LinkedHashMap<>();
        icons.put("smallIcon", null);
        icons.put("largeIcon", null);
        Map<String, Object> interaction = new LinkedHashMap<>();
        interaction.put("contentIntent", null);
        interaction.put("deleteIntent", null);
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("category", "msg");
        metadata.put("priority", 0L);
        metadata.put("channelId", "chat");
        metadata.put("channelName", "Chat");
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("notificationId", id);
        value.put("packageName", "com.chat");
        value.put("appName", "Chat");
        value.put("postTime", System.currentTimeMillis());
        value.put("isOngoing", false);
        value.put("isGroupSummary", false);
        value.put("groupKey", null);
        value.put("display", display);
        value.put("icons", icons);
        // A style travels as the pair [kind, value].
        Map<String, Object> style = new LinkedHashMap<>();
        style.put("bigContentTitle", title);
        style.put("summaryText", null);
        style.put("bigText", text);
        value.put("style", java.util.Arrays.asList("com.fennetix.elvilio.notification.BigTextStyle", style));
        value.put("actions", null);
        value.put("interaction", interaction);
        value.put("metadata", metadata);
        Map<String, Object> typed = new LinkedHashMap<>();
        typed.put("type", "com.fennetix.elvilio.notification.Notification");
        typed.put("value", value);
        return typed;
    }

    /** The entries of a record stream (int type, int length, data): paths with their content's size. */
    private static String records(byte[] stream) {
        ByteBuffer in = ByteBuffer.wrap(stream).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, Long> entries = new LinkedHashMap<>();
        String path = null;
        while (in.remaining() >= 8) {
            int type = in.getInt();
            byte[] data = new byte[Math.min(in.getInt(), in.remaining())];
            in.get(data);
            if (type == 0) path = new String(data);
            if (type == 3 && data.length > 0 && data[0] == 2) entries.put(path + "/", -1L);
            if (type == 1 && path != null && !entries.containsKey(path + "/")) entries.merge(path, (long) data.length, Long::sum);
        }
        List<String> out = new ArrayList<>();
        entries.forEach((name, size) -> out.add(size < 0 ? name : name + " (" + size + " bytes)"));
        return out.toString();
    }

    /** A standard query for [name]'s A record. */
    private static byte[] dnsQuery(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {0x12, 0x34, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : name.split("\\.")) {
            out.write(label.length());
            out.writeBytes(label.getBytes());
        }
        out.writeBytes(new byte[] {0, 0, 1, 0, 1});
        return out.toByteArray();
    }

    /** The A records of a DNS answer. */
    private static String dnsAnswer(byte[] answer) {
        ByteBuffer in = ByteBuffer.wrap(answer);
        int questions = in.getShort(4) & 0xffff;
        int answers = in.getShort(6) & 0xffff;
        in.position(12);
        for (int q = 0; q < questions; q++) {
            while (true) {
                int length = in.get() & 0xff;
                if (length == 0) break;
                if (length >= 0xc0) {
                    in.get();
                    break;
                }
                in.position(in.position() + length);
            }
            in.position(in.position() + 4);
        }
        List<String> found = new ArrayList<>();
        for (int a = 0; a < answers; a++) {
            if ((in.get(in.position()) & 0xc0) == 0xc0) in.position(in.position() + 2);
            else while (in.get() != 0) in.position(in.position() + (in.get(in.position() - 1) & 0xff));
            int type = in.getShort() & 0xffff;
            in.getShort();
            in.getInt();
            byte[] data = new byte[in.getShort() & 0xffff];
            in.get(data);
            if (type == 1 && data.length == 4) found.add((data[0] & 0xff) + "." + (data[1] & 0xff) + "." + (data[2] & 0xff) + "." + (data[3] & 0xff));
        }
        return "rcode " + (answer[3] & 0x0f) + ", A " + found;
    }

    /** The files under [folder], by their paths in it. */
    private static java.util.Set<String> filesIn(java.io.File folder) throws java.io.IOException {
        java.util.Set<String> files = new java.util.TreeSet<>();
        try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(folder.toPath())) {
            all.filter(java.nio.file.Files::isRegularFile).forEach(f -> files.add(folder.toPath().relativize(f).toString()));
        }
        return files;
    }

    /** What the ELVILIO side received, line by line (as printed last, to print only what changed). */
    private static final Map<String, String> lastReport = new LinkedHashMap<>();

    /**
     * Prints what the device's steps saw since the last report, then what the booted device's ELVILIO side has
     * received: all of it when [all], else only what changed since the last report.
     */
    static void report(boolean all) {
        for (String line; (line = said.poll()) != null; ) System.out.println("Device: " + line);
        if (os == null || os.getUsb() == null) return;
        Map<String, String> now = received();
        boolean header = false;
        for (Map.Entry<String, String> e : now.entrySet()) {
            if (!all && e.getValue().equals(lastReport.get(e.getKey()))) continue;
            // The phone reads the device's clock all the time: its count only in the full report
            if (!all && e.getKey().startsWith("clock")) continue;
            if (!header) System.out.println("The device's ELVILIO side " + (all ? "received:" : "received since:"));
            header = true;
            System.out.println("  " + e.getKey() + ": " + e.getValue());
        }
        lastReport.clear();
        lastReport.putAll(now);
    }

    private static Map<String, String> received() {
        Map<String, String> r = new LinkedHashMap<>();
        ElviLioServices s = os.getServices();
        stubs.elvilio.DeviceScreen screen = os.getScreen();
        stubs.elvilio.PhoneSide phone = os.getPhone();
        r.put("screen frames taken by the phone", screen.getFramesSent() + " of " + screen.getFramesDrawn() + " drawn"
                + "; decoded on the phone " + stubs.codec.PcmH264.INSTANCE.getDecoded());
        r.put("touches", touches(screen.getTouches()));
        List<String> keys = new ArrayList<>();
        synchronized (screen.getKeys()) {
            for (byte[] key : screen.getKeys()) {
                ByteBuffer b = ByteBuffer.wrap(key).order(ByteOrder.LITTLE_ENDIAN);
                keys.add(keyName(b.getInt(8)) + (b.get(16) == 0 ? " down" : " up"));
            }
        }
        r.put("keys", keys.toString());
        List<String> navigation = new ArrayList<>();
        synchronized (screen.getNavigation()) {
            for (int n : screen.getNavigation()) navigation.add(n == 0 ? "back" : n == 1 ? "home" : n == 2 ? "recent apps" : "" + n);
        }
        r.put("navigation", navigation.toString());
        // A frame the app's decoder has no free input buffer for is dropped (app.elvilio.CodecInputFeeder, a frame not
        // flagged 2); the AAC codecs pass frames through: what the speaker gets is the frames' bytes, no sound
        int taken = AppStart.aacDecoded.get();
        r.put("sound", screen.getSoundFrames() + " frames sent; the phone's decoder took " + taken
                + (taken < screen.getSoundFrames() ? " (the app drops a frame while its decoder has no input buffer free)" : "")
                + ", its speaker got " + AppStart.playedWrites.get() + " (" + AppStart.played.get() + " bytes: the frames pass through undecoded)");
        r.put("microphone", screen.getMicrophone().size() + " bytes in " + AppStart.aacEncoded.get()
                + " frames of the phone's AAC encoder (the recorded PCM passes through unencoded)");
        r.put("clipboard", (s.getClipText() == null ? "nothing" : "\"" + s.getClipText() + "\"") + ", phone's side of the sync "
                + (s.getPhoneClipboardEnabled() ? "on" : "off"));
        r.put("location fixes", s.getLocations().size() + (s.getLocations().isEmpty() ? "" : ", last " + s.getLocations().get(s.getLocations().size() - 1)));
        r.put("battery", os.getPhoneBattery() == null ? "nothing" : os.getPhoneBattery() + "%");
        byte[] motion = phone.getMotion();
        if (motion != null) {
            ByteBuffer m = ByteBuffer.wrap(motion).order(ByteOrder.LITTLE_ENDIAN);
            r.put("motion", motion.length >= 12 ? m.getFloat(0) + ", " + m.getFloat(4) + ", " + m.getFloat(8) : motion.length + " bytes");
        } else {
            r.put("motion", "nothing" + (phone.getSensorFlags() == 0 ? "" : " (asked for sensors " + phone.getSensorFlags() + ")"));
        }
        r.put("vibrations ended", phone.getVibrationsEnded().toString());
        r.put("camera packets", phone.getCameraPackets().size()
                + (phone.getCameraPackets().isEmpty() && cameraStreamed ? " (Robolectric's cameras draw nothing, so the phone encodes none)" : "")
                + (cameraStreamed ? "; the phone's cameras open: " + camerasOpen() : ""));
        r.put("notifications", s.getNotificationCtrl() == null ? "no control registered"
                : "control registered, the phone's own wanted " + s.getPhoneNotificationsWanted());
        List<String> files = new ArrayList<>();
        for (Map.Entry<Long, ElviLioServices.ByteWriter> w : s.getByteWriters().entrySet()) {
            files.add(records(w.getValue().bytes()));
        }
        r.put("files", "shares told " + s.getSharesNotified() + ", streams from the phone " + files);
        stubs.plugclaw.PlugClawGateway gateway = os.getPlugClaw().getGateway();
        if (gateway != null) {
            r.put("agent", "chat sockets logged in " + gateway.connected() + ", commands " + gateway.commands() + ", task "
                    + gateway.getTaskUuid() + (gateway.getTaskPaused() ? " (paused)" : "") + ", credit " + gateway.getCredit());
        }
        r.put("the device itself", "named \"" + os.getName() + "\", config " + (java.util.Arrays.equals(os.getConfig(), new int[3]) ? "none sent" : java.util.Arrays.toString(os.getConfig()))
                + ", shutdowns/reboots asked " + os.getPowerEvents());
        r.put("clock read by the phone (its time sync)", os.getClockReads() + " times");
        List<String> adb = new ArrayList<>();
        synchronized (s.getAdbd().getReceived()) {
            for (kotlin.Pair<String, byte[]> m : s.getAdbd().getReceived()) adb.add(m.getFirst());
        }
        r.put("adbd received", adb.toString());
        List<String> registered = new ArrayList<>();
        if (s.getNotificationCtrl() != null) registered.add("notification control");
        if (s.getClipboardCtrl() != null) registered.add("clipboard control");
        if (s.getGeoCtrl() != null) registered.add("location control");
        if (phone.getCameraCtrl() != null) registered.add("camera control" + (phone.getCamerasOffered() ? " (cameras offered)" : ""));
        if (s.getSharedFolder() != null) registered.add("shared folder");
        if (s.getBackupStorage() != null) registered.add("backup storage");
        if (s.getFlashTransferProvider() != null) registered.add("flash-transfer provider");
        if (os.getPlugClaw().getCallbacks() != null) registered.add("agent callbacks");
        r.put("registered services", registered.toString());
        return r;
    }

    /**
     * The adb on the phone (a program its user runs) connects to the app's ADB proxy on 127.0.0.1:55555 and sends
     * its CNXN; prints the answer (the device's adbd's CNXN and banner, through the proxy) or why there is none.
     */
    static void adb() {
        try (java.net.Socket socket = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), 55555)) {
            socket.setSoTimeout(10_000);
            socket.getOutputStream().write(stubs.elvilio.DeviceAdbd.message(stubs.elvilio.DeviceAdbd.CNXN,
                    stubs.elvilio.DeviceAdbd.VERSION, 4096, "host::\u0000".getBytes(java.nio.charset.StandardCharsets.US_ASCII)));
            java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
            byte[] header = new byte[24];
            in.readFully(header);
            byte[] payload = new byte[ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(12)];
            in.readFully(payload);
            System.out.println("adb: 127.0.0.1:55555 answered " + new String(header, 0, 4, java.nio.charset.StandardCharsets.US_ASCII)
                    + " \"" + new String(payload, java.nio.charset.StandardCharsets.US_ASCII).replace("\u0000", "") + "\"");
        } catch (java.io.IOException e) {
            System.out.println("adb: 127.0.0.1:55555: " + e);
        }
    }

    /** The phone's camera devices open now (opened by the app and not closed), by id. */
    private static List<String> camerasOpen() {
        List<String> open = new ArrayList<>();
        java.util.Set<?> created = org.robolectric.util.ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowCameraManager.class, "createdCameras");
        for (Object camera : new ArrayList<>(created)) {
            if (!org.robolectric.util.ReflectionHelpers.<Boolean>getField(org.robolectric.shadow.api.Shadow.extract(camera), "closed")) {
                open.add(((android.hardware.camera2.CameraDevice) camera).getId());
            }
        }
        return open;
    }

    /** KeyEvent's name of an Android key code, without KEYCODE_. */
    private static String keyName(int code) {
        for (java.lang.reflect.Field f : android.view.KeyEvent.class.getFields()) {
            try {
                if (f.getName().startsWith("KEYCODE_") && f.getType() == int.class && f.getInt(null) == code) return f.getName().substring(8);
            } catch (IllegalAccessException e) {
                // not a constant
            }
        }
        return "key " + code;
    }

    /** The touches as they came: per touch its action and where, as a fraction of the view. */
    private static String touches(List<byte[]> batches) {
        List<String> out = new ArrayList<>();
        synchronized (batches) {
            for (byte[] batch : batches) {
                // long time, byte pointer, float x, float y, byte action: 18 bytes a touch
                ByteBuffer b = ByteBuffer.wrap(batch).order(ByteOrder.LITTLE_ENDIAN);
                for (int at = 0; at + 18 <= batch.length; at += 18) {
                    int action = b.get(at + 17);
                    out.add((action == 1 ? "down" : action == 3 ? "up" : action == 2 ? "move" : "action " + action)
                            + String.format(" %.2f,%.2f", b.getFloat(at + 9), b.getFloat(at + 13)));
                }
            }
        }
        return out.toString();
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
