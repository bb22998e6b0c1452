package com.fennetix.elvilio.client.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;
import stubs.device.StandInDevice;
import stubs.device.StandInDevices;

/**
 * The README's start command: runs ClientApplication and an activity (the launcher, or -Dactivity=NAME) under
 * Robolectric, prints the visible text of its screen and writes a PNG of it to target/start-NAME.png.
 * -Ddevice=new|bound|pin|locked plugs the stand-in device (stubs.device) in, in that state, before the activity
 * starts, lets the app work with it for a while (-DdeviceSeconds, default 8) and prints what the device saw.
 * -Dextra.KEY=VALUE puts an extra into the activity's intent, as the app's own callers do.
 * -Dtap=A,B,... then taps as a user does, one after the other: a view by its id name or its visible text (the
 * clickable view that holds it, or a link in a text), in the window a finger reaches: the topmost that takes every touch
 * (a dialog, the activity) or a pop-up above it; one under a dialog is not reached, a disabled one does nothing; NAME=TEXT types TEXT
 * into the field NAME (its id name or the text it shows); "back" presses back, "wait" only lets time pass,
 * "restart" starts the launcher again as a later start (what the app stored is kept), "allow" and "deny" answer the
 * system's dialog for the app's latest runtime-permission request (printed when the app makes it). After each it waits
 * (-DtapSeconds, default 2), follows an activity the app opened and prints the screen, and any toast it showed.
 * -Dpick=FILE,... answers the pickers the app opens (gallery, documents), one file each, as the user picking it;
 * a folder picker (ACTION_OPEN_DOCUMENT_TREE) gets a folder, served as a storage app serves it (stubs.saf).
 * A view with no id or text is tapped by its class's simple name or its content description. "touch:XxY" touches the
 * screen at X,Y (pixels) and "key:NAME" presses a key (KeyEvent's name without KEYCODE_), as on the device page;
 * "copy:TEXT" copies TEXT on the phone; "battery:NN" puts the phone's battery at NN percent (80 at the start); "adb" is adb on the phone connecting to 127.0.0.1:55555; "home" leaves the app for the phone's home screen (it runs on in the
 * background; "return" goes back to it, "restart" starts it anew). -Dphone.maker=NAME makes the phone one of that maker (vivo: its launcher badge). -Dshare=FILE,...
 * starts the launcher as another app's share of those files does (ACTION_SEND, or ACTION_SEND_MULTIPLE for several);
 * a document picker (ACTION_OPEN_DOCUMENT) gets the file as that storage app's document. "device:NAME=VALUE" is a step of the device's own user or
 * OS (DeviceSteps); after each step the run prints what the booted device's ELVILIO side received since, and at the
 * end all it received. A service the app starts runs as the system runs it. The phone has a back camera, an
 * accelerometer, a speaker, a microphone and a battery; its H.264 decoder is the stand-in (stubs.codec.PcmH264) whose pictures the device
 * page's surface shows in the PNG.
 * Intents go as the manifest says: one for a singleTop activity on top reaches its onNewIntent; an activity started
 * for a result hands it back when it finishes; a system settings screen started for a result is printed and covers the
 * app until "back" (its result: cancelled). When the app's last activity finishes, the run says that the app closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The QR decoder's System.loadLibrary("opencv_java4") is a no-op there: the OpenCV stand-in (stubs/lib) is Java
@org.robolectric.annotation.Config(instrumentedPackages = "app.qrcode")
public class AppStart {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.fennetix.elvilio.client.app.ClientAppMainActivity");
        Class<? extends Activity> type = null;
        // A simple name is looked up in the app's activity packages: .ui, the app's own package, .qrcode
        for (String candidate : name.contains(".") ? new String[] {name} : new String[] {
                "com.fennetix.elvilio.client.app.ui." + name, "com.fennetix.elvilio.client.app." + name,
                "com.fennetix.elvilio.client.app.qrcode." + name}) {
            try {
                type = Class.forName(candidate).asSubclass(Activity.class);
                name = candidate;
                break;
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        if (type == null) throw new AssertionError("No activity " + name + " in the app");
        System.out.println("Application: " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName());
        phoneHardware();
        // -Dphone.maker=NAME: the phone's maker and brand (its launcher's badge follows that maker's broadcast, e.g. vivo;
        // the permissions screen shows OPPO's background-running row on an oppo)
        String maker = System.getProperty("phone.maker", "");
        if (!maker.isEmpty()) {
            org.robolectric.shadows.ShadowBuild.setManufacturer(maker);
            org.robolectric.shadows.ShadowBuild.setBrand(maker);
        }
        // Frames come as the run's time passes (pass100ms), as on a phone: a running animation takes its time
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        String deviceState = System.getProperty("device", "");
        StandInDevice device = deviceState.isEmpty() ? null : StandInDevices.plugIn(deviceState);
        if (device != null) System.out.println("Plugged in the stand-in device: " + StandInDevices.describe(device));
        // Unlocked, the device boots its OS and comes back as its ELVILIO side (stubs.elvilio)
        if (device != null) os = stubs.elvilio.ElviLioBoot.INSTANCE.join(device);
        DeviceSteps.standIn = device;
        DeviceSteps.os = os;
        // -Dextra.KEY=VALUE puts what the app's own intents carry (WebViewActivity's url, …): true/false as booleans
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        // The launcher is started as the system starts it from the home screen
        if (type == ClientAppMainActivity.class) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // -Dshare=FILE,...: another app shares the files (content Uris of a storage app) and the system starts the launcher
        if (!System.getProperty("share", "").isEmpty()) share(intent, System.getProperty("share").split(","));
        for (String key : System.getProperties().stringPropertyNames()) {
            if (!key.startsWith("extra.")) continue;
            String value = System.getProperty(key);
            if (value.equals("true") || value.equals("false")) intent.putExtra(key.substring(6), Boolean.parseBoolean(value));
            else intent.putExtra(key.substring(6), value);
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> first =
                Robolectric.buildActivity(type, intent).setup();
        Activity activity = first.get();
        controllers.put(activity, first);
        shown.add(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The app opens the device off the main thread: give it time, running the main looper meanwhile.
        for (int i = 0; device != null && i < Integer.getInteger("deviceSeconds", 8) * 10; i++) {
            pass100ms();
        }
        if (device != null) System.out.println("Stand-in device now: " + StandInDevices.describe(device));
        activity = followOpened();
        String taps = System.getProperty("tap", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            printScreen(activity);
            System.out.println("Tap: " + tap.trim());
            if (tap.trim().equals("restart")) {
                // The user left the app and the system ended it; a later start finds what the app stored
                for (Activity a : shown) (background.remove(a) ? controllers.get(a) : controllers.get(a).pause().stop()).destroy();
                shown.clear();
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClass(org.robolectric.RuntimeEnvironment.getApplication(), ClientAppMainActivity.class));
            } else if (tap.trim().equals("wait")) {
                // Only time passes (the app's timers and background rounds)
            } else if (tap.trim().startsWith("device:")) {
                // The device's own user or OS acts (DeviceSteps: the stand-in device's members)
                String step = tap.trim().substring(7);
                DeviceSteps.run(step.contains("=") ? step.substring(0, step.indexOf('=')) : step,
                        step.contains("=") ? step.substring(step.indexOf('=') + 1) : "");
            } else if (tap.trim().equals("home")) {
                // The phone's user goes to the home screen: the app's activity is paused and stopped, the app runs on
                // in the background (a later "restart" brings it back)
                Activity top = shown.get(shown.size() - 1);
                controllers.get(top).pause().stop();
                background.add(top);
            } else if (tap.trim().equals("return")) {
                // The phone's user goes back to the app left by "home" (its recent apps): the activity restarts
                for (Activity a : shown) if (background.remove(a)) controllers.get(a).restart().resume();
            } else if (tap.trim().startsWith("touch:")) {
                // A finger on the screen at X,Y: down, then up
                String[] at = tap.trim().substring(6).split("x");
                long now = android.os.SystemClock.uptimeMillis();
                for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, Float.parseFloat(at[0]), Float.parseFloat(at[1]), 0));
                }
            } else if (tap.trim().startsWith("key:")) {
                int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + tap.trim().substring(4));
                if (code == android.view.KeyEvent.KEYCODE_UNKNOWN) throw new AssertionError("No key " + tap.trim().substring(4));
                activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
            } else if (tap.trim().startsWith("copy:")) {
                // The phone's user copies text (in any app): it is on the phone's clipboard
                activity.getSystemService(android.content.ClipboardManager.class)
                        .setPrimaryClip(android.content.ClipData.newPlainText("text", tap.trim().substring(5)));
            } else if (tap.trim().startsWith("battery:")) {
                // The phone's battery is at NN percent now (the system's sticky ACTION_BATTERY_CHANGED)
                battery(Integer.parseInt(tap.trim().substring(8)));
            } else if (tap.trim().equals("adb")) {
                // adb on the phone connects to the app's ADB proxy
                DeviceSteps.adb();
            } else if (tap.trim().equals("back") && systemScreen != null) {
                // The system's settings screen on top closes: the activity under it gets its result (cancelled) and resumes
                Activity under = systemScreenUnder;
                org.robolectric.shadows.ShadowActivity.IntentForResult request = systemScreen;
                systemScreen = null;
                controllers.get(under).restart();
                shadowOf(under).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
                controllers.get(under).resume();
                System.out.println("Back from the system's " + request.intent.getAction() + ": its result (cancelled) to " + under.getClass().getName());
            } else if (tap.trim().equals("back")) {
                activity.onBackPressed();
            } else if (tap.trim().equals("allow") || tap.trim().equals("deny")) {
                // The system's permission dialog: the user answers the app's latest runtime-permission request
                answerPermissions(tap.trim().equals("allow"));
            } else {
                // NAME=TEXT types TEXT into the field NAME (an id name or the text it holds)
                String what = tap.contains("=") ? tap.substring(0, tap.indexOf('=')).trim() : tap.trim();
                View target = null;
                List<View> roots = windowRoots();
                // The windows of the activities below the one seen are not shown
                for (Activity a : shown) if (a != activity) roots.remove(a.getWindow().getDecorView());
                // As a finger: the topmost window that takes every touch (a dialog, the activity) takes it, not one below
                View over = systemScreen != null ? null : topWindow(roots);
                int at = -1;
                for (int i = roots.size() - 1; i >= 0 && target == null; i--) if ((target = find(roots.get(i), what, !tap.contains("="))) != null) at = i;
                // Below the fold of a scrolling page: the user scrolls it into view first
                for (int i = roots.size() - 1; i >= Math.max(roots.indexOf(over), 0) && target == null; i--) {
                    if (scrollTo(roots.get(i), what) && (target = find(roots.get(i), what, !tap.contains("="))) != null) at = i;
                }
                if (target == null) throw new AssertionError("Nothing on the screen to tap for " + what);
                if (systemScreen != null || at < roots.indexOf(over)) {
                    System.out.println("The tap lands on " + (over == null ? "the system's screen" : "the window on top (\""
                            + firstText(over) + "\")") + ", over " + what + ": nothing happens");
                } else if (!enabled(target)) {
                    // As a finger: a disabled view takes the touch and does nothing
                    System.out.println("The tap lands on " + what + ", which is disabled: nothing happens");
                } else if (tap.contains("=")) type((TextView) target, tap.substring(tap.indexOf('=') + 1));
                else if (!tapLink(target, what)) target.performClick();
            }
            for (int i = 0; i < Integer.getInteger("tapSeconds", 2) * 10; i++) {
                pass100ms();
            }
            activity = followOpened();
            // A device step still under way (waiting for the phone): the phone runs on, for up to 30 s more
            for (int i = 0; i < 300 && DeviceSteps.busy(); i++) {
                pass100ms();
                activity = followOpened();
            }
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            lastToast = toast;
            PermissionsRequest asked = permissionRequest();
            if (asked != null && dialogs.add(asked)) {
                // The system's permission dialog comes over the top activity, which pauses until it is answered
                System.out.println("The system asks (allow/deny): " + String.join(", ", asked.requestedPermissions));
                if (asking(asked) == activity) {
                    controllers.get(activity).pause();
                    paused.add(asked);
                }
            }
            // The launcher's badge, as the app sets it through the phone maker's broadcast (-Dphone.maker=vivo)
            List<Intent> sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (int i = badges; i < sent.size(); i++) {
                if ("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM".equals(sent.get(i).getAction())) {
                    System.out.println("The launcher's badge: " + sent.get(i).getIntExtra("notificationNum", -1));
                }
            }
            badges = sent.size();
            DeviceSteps.report(false);
        }
        DeviceSteps.report(true);
        if (device != null && !taps.isEmpty()) System.out.println("Stand-in device now: " + StandInDevices.describe(device));
        printScreen(activity);
        if (shown.isEmpty()) {
            System.out.println("Picture: none, the app is closed");
            return;
        }
        type = activity.getClass();
        View root = activity.getWindow().getDecorView();
        // A screen just opened has had no frame yet: the next frame lays it out before it is drawn
        if (root.isLayoutRequested() || root.getWidth() == 0) shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
        type = activity.getClass();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        drawWithSurfaces(root, bitmap);
        File png = new File(System.getProperty("buildDir", "target"), "start-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static android.widget.Toast lastToast;
    /** Activities the user left for the home screen. */
    private static final java.util.Set<Activity> background = new java.util.HashSet<>();
    private static int badges;

    /** Types [text] into the field as a user does: an edit field gets it one character after the other. */
    static void type(TextView field, String text) {
        if (!(field instanceof android.widget.EditText)) {
            field.setText(text);
            return;
        }
        field.getEditableText().clear();
        for (char c : text.toCharArray()) field.getEditableText().append(c);
    }

    /**
     * 100 ms pass: for the app's threads, and for the main looper's clock (its posted and delayed steps run), in steps
     * of 10 ms, so what the app's threads post to the main thread runs about as soon as on a phone.
     */
    static void pass100ms() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }

    /** The activities on the screen, the one the user sees last; the ones below it are stopped. */
    private static final List<Activity> shown = new ArrayList<>();

    /**
     * Starts the activities the app opened, stopping the one below, and goes back to the one below when the top
     * one finished, as the system does; returns the one the user sees now.
     */
    /** The booted side of the plugged-in device, and the attachment of it the launcher was last handed. */
    private static stubs.elvilio.ElviLioDevice os;
    private static int handedOver;

    private static Activity followOpened() throws Exception {
        Intent opened;
        // The system hands the booted device's ELVILIO interface to the launcher, as its intent filter asks
        if (os != null && os.getPresent() && os.getAttachment() != handedOver) {
            handedOver = os.getAttachment();
            startActivity(new Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED)
                    .putExtra(android.hardware.usb.UsbManager.EXTRA_DEVICE, os.getUsb()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setClass(org.robolectric.RuntimeEnvironment.getApplication(), ClientAppMainActivity.class));
        }
        while ((opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (opened.getComponent() != null) startActivity(opened);
            else pick(opened);
        }
        while (shown.size() > 1 && shown.get(shown.size() - 1).isFinishing()) {
            Activity finished = shown.remove(shown.size() - 1);
            org.robolectric.android.controller.ActivityController<?> gone = controllers.remove(finished);
            if (gone != null) gone.pause().stop().destroy();
            Activity back = shown.get(shown.size() - 1);
            System.out.println("Back on " + back.getClass().getName());
            controllers.get(back).restart();
            // An activity started for a result hands it to the one that started it, before that one resumes
            org.robolectric.shadows.ShadowActivity.IntentForResult request = forResult.remove(finished);
            if (request != null) shadowOf(back).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            controllers.get(back).resume();
        }
        // The app's last activity finished: the app closed, the phone shows its home screen
        if (shown.size() == 1 && shown.get(0).isFinishing()) {
            Activity last = shown.remove(0);
            org.robolectric.android.controller.ActivityController<?> gone = controllers.remove(last);
            if (gone != null) gone.pause().stop().destroy();
            System.out.println("The app closed: its last activity, " + last.getClass().getName() + ", finished");
            closedLast = last;
        }
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
        giveSurfaces();
        return shown.isEmpty() ? closedLast : shown.get(shown.size() - 1);
    }

    /** The folder the user picked last in a folder picker. */
    static volatile File pickedFolder;
    /** The app's last activity, once it finished and the app closed (nothing is shown then). */
    private static Activity closedLast;

    /** The files -Dpick names, not yet picked. */
    private static final java.util.Deque<String> picks = new java.util.ArrayDeque<>(
            java.util.Arrays.asList(System.getProperty("pick", "").isEmpty() ? new String[0] : System.getProperty("pick").split(",")));

    /** A picker the top activity opened for a result gets the next -Dpick file back, as the user picking it. */
    private static void pick(Intent picker) {
        Activity top = shown.get(shown.size() - 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(top).getNextStartedActivityForResult();
        // Started for no result (request code -1): the system's own handling of it (the installer, a viewer, …)
        boolean settings = request != null && request.requestCode >= 0 && picker.getAction() != null && picker.getAction().startsWith("android.settings.");
        if (request == null || request.requestCode < 0 || settings) System.out.println("The app asked the system for " + picker.getAction()
                + " " + picker.getDataString() + " (" + picker.getType() + ")" + (settings ? ", for a result: its screen is on top until back" : ""));
        if (settings) {
            // A system settings screen started for a result: it covers the activity (stopped) until the user goes back
            systemScreen = request;
            systemScreenUnder = top;
            controllers.get(top).pause().stop();
            return;
        }
        // The system's permission dialog is no picker: allow/deny answer it
        if (request == null || request.requestCode < 0 || picks.isEmpty()
                || "android.content.pm.action.REQUEST_PERMISSIONS".equals(picker.getAction())) return;
        File file = new File(picks.poll().trim());
        System.out.println("Picked " + file.getAbsolutePath() + " for " + picker.getAction());
        android.net.Uri uri = android.net.Uri.fromFile(file);
        // The document pickers hand out a storage app's documents: the folder (its tree) or the file in it
        if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.getAction())) {
            if (!file.isDirectory()) throw new AssertionError("The folder picker needs a folder, not " + file);
            pickedFolder = file;
            uri = stubs.saf.FolderDocumentsProvider.Companion.serve(org.robolectric.RuntimeEnvironment.getApplication(), file);
        } else if (Intent.ACTION_OPEN_DOCUMENT.equals(picker.getAction())) {
            uri = stubs.saf.FolderDocumentsProvider.Companion.document(org.robolectric.RuntimeEnvironment.getApplication(), file);
        }
        shadowOf(top).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's settings screen the app opened for a result and that is on top (back returns), and the activity under it. */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult systemScreen;
    private static Activity systemScreenUnder;

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers =
            new java.util.HashMap<>();

    private static void startActivity(Intent opened) throws Exception {
        if (toTop(opened)) return;
        System.out.println("The app opened " + opened.getComponent().getClassName() + " " + opened.getExtras());
        Activity below = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = below == null ? null : shadowOf(below).peekNextStartedActivityForResult();
        if (request != null && request.intent.filterEquals(opened)) shadowOf(below).getNextStartedActivityForResult();
        if (request != null && (!request.intent.filterEquals(opened) || request.requestCode < 0)) request = null;
        if (below != null && controllers.containsKey(below) && !below.isFinishing()) controllers.get(below).pause();
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        if (below != null && controllers.containsKey(below) && !below.isFinishing()) controllers.get(below).stop();
        controllers.put(controller.get(), controller);
        shown.add(controller.get());
        if (request != null) forResult.put(controller.get(), request);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities started for a result, and the request each answers. */
    private static final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> forResult = new java.util.HashMap<>();

    /**
     * As the system does: an intent for the activity on top whose manifest entry is singleTop (or that asks
     * FLAG_ACTIVITY_SINGLE_TOP) goes to that activity's onNewIntent; false when it is for a new one.
     */
    private static boolean toTop(Intent intent) throws Exception {
        Activity top = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        if (top == null || top.isFinishing() || !top.getClass().getName().equals(intent.getComponent().getClassName())) return false;
        android.content.pm.ActivityInfo info = top.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) return false;
        System.out.println("Intent " + intent.getAction() + " to " + top.getClass().getName() + " on top: onNewIntent");
        controllers.get(top).newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The app's runtime-permission requests the user answered, those whose dialog showed, and those it paused the top activity for. */
    private static final java.util.Set<PermissionsRequest> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static final java.util.Set<PermissionsRequest> dialogs = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static final java.util.Set<PermissionsRequest> paused = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The activity that made the permission request. */
    private static Activity asking(PermissionsRequest request) {
        for (Activity a : shown) if (shadowOf(a).getLastRequestedPermission() == request) return a;
        throw new AssertionError("The activity that asked for " + String.join(", ", request.requestedPermissions) + " is gone");
    }

    /** The app's latest runtime-permission request not yet answered (the system's dialog over the top activity), or null. */
    private static PermissionsRequest permissionRequest() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            PermissionsRequest request = shadowOf(shown.get(i)).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) return request;
        }
        return null;
    }

    /** The user allows or denies the app's latest runtime-permission request; the system hands the answer back. */
    private static void answerPermissions(boolean allow) {
        PermissionsRequest request = permissionRequest();
        if (request == null) throw new AssertionError("No permission request of the app to answer");
        answered.add(request);
        Activity asking = asking(request);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(asking.getApplication()).grantPermissions(request.requestedPermissions);
        else shadowOf(asking.getApplication()).denyPermissions(request.requestedPermissions);
        // As the system does: once refused, the app is told to show its rationale before asking again
        for (String p : request.requestedPermissions) shadowOf(asking.getPackageManager()).setShouldShowRequestPermissionRationale(p, !allow);
        System.out.println((allow ? "Allowed: " : "Denied: ") + String.join(", ", request.requestedPermissions));
        // As the system hands it back: the permission dialog's result, which also ends the activity's pending request
        Intent answer = new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, asking, "dispatchActivityResult",
                ReflectionHelpers.ClassParameter.from(String.class, "@android:requestPermissions:"),
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer),
                ReflectionHelpers.ClassParameter.from(String.class, "permissions"));
        // The dialog closes: the activity under it resumes
        if (paused.remove(request)) controllers.get(asking).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root views of every window the app shows: activities, dialogs, pop-ups (WindowManagerGlobal's list). */
    static List<View> windowRoots() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                AppStart.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    /**
     * The topmost shown window of [roots] that takes every touch, as a dialog's or an activity's does; the pop-ups above
     * it (not focusable, or not touch-modal) take only the touches on them. Null if none does.
     */
    private static View topWindow(List<View> roots) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (!roots.get(i).isShown()) continue;
            android.view.ViewGroup.LayoutParams params = roots.get(i).getLayoutParams();
            int passes = android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            if (!(params instanceof android.view.WindowManager.LayoutParams) || (((android.view.WindowManager.LayoutParams) params).flags & passes) == 0) return roots.get(i);
        }
        return null;
    }

    /** The first text a window shows (its title, for a dialog), to name it. */
    private static CharSequence firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) return ((TextView) view).getText();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    private static void printScreen(Activity activity) {
        if (shown.isEmpty()) {
            System.out.println("Screen: the phone's home screen (the app is closed)");
            return;
        }
        System.out.println("Screen of " + activity.getClass().getName()
                + (systemScreen != null ? " (under the system's " + systemScreen.intent.getAction() + " screen)" : "") + ":");
        for (View root : windowRoots()) {
            boolean below = false;
            for (Activity a : shown) below |= a != activity && a.getWindow().getDecorView() == root;
            if (!below) printText(root, "  ");
        }
    }

    /** Shown and not scrolled or paged out of its window (a pager's pages beside the current one are not seen). */
    private static boolean onScreen(View view) {
        return view.isShown() && (view.getWidth() == 0 || view.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The clickable view a user taps to hit the view with this id name or text. */
    static View find(View view, String what, boolean clickable) {
        if (!onScreen(view)) return null;
        String id = view.getId() == View.NO_ID ? "" : resourceName(view);
        boolean hit = id.equals(what) || view instanceof TextView && (what.contentEquals(((TextView) view).getText())
                || clickable && link((TextView) view, what) != null);
        // A view with no id or text: by its class's simple name or its content description; what it shows is tapped
        boolean named = !hit && (view.getClass().getSimpleName().equals(what) || view.getContentDescription() != null && what.contentEquals(view.getContentDescription()));
        if (named && clickable && !view.isClickable() && view instanceof ViewGroup) {
            View inside = firstClickable((ViewGroup) view);
            if (inside != null) return inside;
        }
        if (hit || named) {
            View target = view;
            if (clickable && view instanceof TextView && link((TextView) view, what) != null) return view;
            while (clickable && !target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            return target;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the scrolling view that holds the view with this id name or text so that it shows; false if none does. */
    private static boolean scrollTo(View view, String what) {
        if (!view.isShown()) return false;
        boolean hit = (view.getId() != View.NO_ID && resourceName(view).equals(what))
                || view instanceof TextView && what.contentEquals(((TextView) view).getText());
        boolean scrolls = false;
        for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            scrolls |= p instanceof android.widget.ScrollView || p instanceof androidx.core.widget.NestedScrollView;
        }
        if (hit && scrolls) {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Scrolled to " + what);
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrollTo(group.getChildAt(i), what)) return true;
            }
        }
        return false;
    }

    /** The link (a clickable span) over exactly this text in the view's text, as a user taps it; or null. */
    private static android.text.style.ClickableSpan link(TextView view, String what) {
        if (!(view.getText() instanceof android.text.Spanned)) return null;
        android.text.Spanned text = (android.text.Spanned) view.getText();
        for (android.text.style.ClickableSpan span : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(what)) return span;
        }
        return null;
    }

    private static boolean tapLink(View target, String what) {
        android.text.style.ClickableSpan span = target instanceof TextView ? link((TextView) target, what) : null;
        if (span != null) span.onClick(target);
        return span != null;
    }

    /** The first clickable view shown inside [group], in drawing order from the top. */
    private static View firstClickable(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (!onScreen(child)) continue;
            if (child.isClickable()) return child;
            if (child instanceof ViewGroup && firstClickable((ViewGroup) child) != null) return firstClickable((ViewGroup) child);
        }
        return null;
    }

    /** Bytes of sound the phone's speaker played (the app's AudioTracks), in how many writes. */
    static final java.util.concurrent.atomic.AtomicLong played = new java.util.concurrent.atomic.AtomicLong();
    static final java.util.concurrent.atomic.AtomicInteger playedWrites = new java.util.concurrent.atomic.AtomicInteger();
    /** AAC frames the phone's decoder took in (the device's sound), and its encoder (the phone's microphone). */
    static final java.util.concurrent.atomic.AtomicInteger aacDecoded = new java.util.concurrent.atomic.AtomicInteger();
    static final java.util.concurrent.atomic.AtomicInteger aacEncoded = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * The phone's own hardware, as a phone has it and Robolectric does not: a back camera and an H.264 encoder for
     * it, an accelerometer, a speaker, a microphone, a battery (80 %), the platform's AAC codecs (frames pass through unchanged, at the offset
     * they came in: no sound is decoded here) and the H.264 decoder the device page's screen needs (stubs.codec.PcmH264).
     */
    private static void phoneHardware() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        stubs.codec.PcmH264.INSTANCE.install();
        org.robolectric.shadows.ShadowMediaCodec.addDecoder(android.media.MediaFormat.MIMETYPE_AUDIO_AAC, new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(
                1 << 16, 1 << 16, (in, out) -> {
                    aacDecoded.incrementAndGet();
                    out.position(in.position()).put(in);
                }));
        org.robolectric.shadows.ShadowMediaCodec.addEncoder(android.media.MediaFormat.MIMETYPE_AUDIO_AAC, new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(
                1 << 16, 1 << 16, (in, out) -> {
                    aacEncoded.incrementAndGet();
                    out.position(in.position()).put(in);
                }));
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            playedWrites.incrementAndGet();
            played.addAndGet(data.length);
        });
        // The microphone records silence as fast as sound lasts (a read of N bytes takes as long as they play)
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            private int listen(int size) {
                long perSecond = (long) record.getSampleRate() * record.getChannelCount() * 2;
                try {
                    Thread.sleep(size * 1000L / Math.max(perSecond, 1));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return listen(sizeInBytes);
            }

            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer audioBuffer, int sizeInBytes, boolean isBlocking) {
                return listen(sizeInBytes);
            }
        });
        android.hardware.camera2.CameraCharacteristics back = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(app.getSystemService(android.hardware.camera2.CameraManager.class)).addCamera("0", back);
        android.media.MediaCodecInfo.CodecProfileLevel high = new android.media.MediaCodecInfo.CodecProfileLevel();
        high.profile = android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        high.level = android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("phone.avc.encoder").setIsEncoder(true).setCapabilities(
                        org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                                .setMediaFormat(android.media.MediaFormat.createVideoFormat(android.media.MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                                .setIsEncoder(true)
                                .setColorFormats(new int[] {android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                                .setProfileLevels(new android.media.MediaCodecInfo.CodecProfileLevel[] {high}).build()).build());
        shadowOf(app.getSystemService(android.hardware.SensorManager.class)).addSensor(
                org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        battery(80);
    }

    /** The phone's battery at [level] percent: the system's sticky ACTION_BATTERY_CHANGED, as readers of it find it. */
    private static void battery(int level) {
        org.robolectric.RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, level).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        System.out.println("The phone's battery: " + level + "%");
    }

    /** Another app shares [files]: the launcher's intent becomes ACTION_SEND (one) or ACTION_SEND_MULTIPLE (several). */
    private static void share(Intent intent, String[] files) {
        ArrayList<android.net.Uri> uris = new ArrayList<>();
        String type = null;
        for (String name : files) {
            File file = new File(name.trim());
            if (!file.isFile()) throw new AssertionError("No file " + file + " to share");
            uris.add(stubs.saf.FolderDocumentsProvider.Companion.document(org.robolectric.RuntimeEnvironment.getApplication(), file));
            String mime = java.net.URLConnection.guessContentTypeFromName(file.getName());
            mime = mime == null ? "application/octet-stream" : mime;
            type = type == null || type.equals(mime) ? mime : type.substring(0, type.indexOf('/')).equals(mime.substring(0, mime.indexOf('/')))
                    ? type.substring(0, type.indexOf('/')) + "/*" : "*/*";
        }
        intent.removeCategory(Intent.CATEGORY_LAUNCHER);
        intent.setType(type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uris.size() == 1) intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else intent.setAction(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        System.out.println("Another app shares " + uris + " (" + intent.getAction() + ", " + type + ")");
    }

    /** The services the app started and runs, by class; the system runs each once it is started. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();
    private static int startId;

    /** Runs the services the app started (create, then each start's command) and ends those it stopped. */
    private static void runServices() throws Exception {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        for (Intent started; (started = app.getNextStartedService()) != null; ) {
            if (started.getComponent() == null) continue;
            String name = started.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<?> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), started).create();
                services.put(name, service);
            }
            service.withIntent(started).startCommand(0, ++startId);
            android.app.Notification shown = shadowOf(service.get()).getLastForegroundNotification();
            System.out.println("The system runs the app's service " + name
                    + (shown == null ? "" : ", in the foreground with its notification \""
                    + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "\" (id " + shadowOf(service.get()).getLastForegroundNotificationId() + ")"));
        }
        for (Intent stopped; (stopped = app.getNextStoppedService()) != null; ) {
            if (stopped.getComponent() == null) continue;
            org.robolectric.android.controller.ServiceController<?> service = services.remove(stopped.getComponent().getClassName());
            if (service == null) continue;
            service.destroy();
            System.out.println("The app stopped its service " + stopped.getComponent().getClassName());
        }
        // A service that stopped itself
        for (java.util.Iterator<org.robolectric.android.controller.ServiceController<?>> i = services.values().iterator(); i.hasNext(); ) {
            org.robolectric.android.controller.ServiceController<?> service = i.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                i.remove();
                System.out.println("The app's service " + service.get().getClass().getName() + " stopped itself");
            }
        }
    }

    /** The surface the system gave each surface view shown (the device page's screen). */
    private static final java.util.Map<android.view.SurfaceView, android.view.Surface> surfaces = new java.util.HashMap<>();

    /** As the system does for a surface view that comes on screen: its holder gets a surface of the view's size. */
    private static void giveSurfaces() {
        List<android.view.SurfaceView> views = new ArrayList<>();
        for (View root : windowRoots()) collect(root, android.view.SurfaceView.class, views);
        for (android.view.SurfaceView view : views) {
            if (surfaces.containsKey(view) || view.getWidth() == 0) continue;
            android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
            surfaces.put(view, surface);
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
            android.view.SurfaceHolder holder = (android.view.SurfaceHolder) java.lang.reflect.Proxy.newProxyInstance(
                    AppStart.class.getClassLoader(), new Class<?>[] {android.view.SurfaceHolder.class},
                    (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(fake.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (!onScreen(view)) return;
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }

    /**
     * Draws the window as the screen shows it: each surface view's surface (the last picture decoded onto it, scaled
     * to fit) below the window, which shows it through the surface view's place.
     */
    private static void drawWithSurfaces(View root, Bitmap bitmap) {
        List<android.view.SurfaceView> views = new ArrayList<>();
        collect(root, android.view.SurfaceView.class, views);
        Canvas screen = new Canvas(bitmap);
        List<android.graphics.drawable.Drawable> backgrounds = new ArrayList<>();
        for (android.view.SurfaceView view : views) {
            Bitmap picture = surfaces.containsKey(view) ? stubs.codec.PcmH264.INSTANCE.getPictures().get(surfaces.get(view)) : null;
            backgrounds.add(view.getBackground());
            if (picture == null) continue;
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float scale = Math.min(view.getWidth() / (float) picture.getWidth(), view.getHeight() / (float) picture.getHeight());
            float left = at[0] + (view.getWidth() - picture.getWidth() * scale) / 2;
            float top = at[1] + (view.getHeight() - picture.getHeight() * scale) / 2;
            screen.drawBitmap(picture, null, new android.graphics.RectF(left, top, left + picture.getWidth() * scale,
                    top + picture.getHeight() * scale), new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
            // The window leaves the surface view's place open, as the compositor shows the surface there
            view.setBackground(new android.graphics.drawable.ColorDrawable(0) {
                @Override
                public void draw(Canvas canvas) {
                    canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
                }
            });
        }
        Bitmap window = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        for (int i = 0; i < views.size(); i++) views.get(i).setBackground(backgrounds.get(i));
        screen.drawBitmap(window, 0, 0, null);
    }

    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** False when the view, or the clickable view that holds it (the one a tap reaches), is disabled: a tap on it does nothing. */
    private static boolean enabled(View view) {
        return view.isEnabled() && (view.isClickable() || !(view.getParent() instanceof View) || enabled((View) view.getParent()));
    }

    private static void printText(View view, String indent) {
        if (!onScreen(view)) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0 || view instanceof CompoundButton) {
                String id = view.getId() == View.NO_ID ? "" : " " + resourceName(view);
                System.out.println(indent + view.getClass().getSimpleName() + id + ": " + text
                        + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "")
                        + (enabled(view) ? "" : " (disabled)"));
            }
        }
        // A web page shown: the page's address (the engine's stand-in draws no page)
        if (view instanceof android.webkit.WebView) System.out.println(indent + "WebView " + resourceName(view) + ": " + ((android.webkit.WebView) view).getUrl());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i), indent);
        }
    }
}
