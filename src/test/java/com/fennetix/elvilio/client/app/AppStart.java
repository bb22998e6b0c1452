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
 * clickable view that holds it, or a link in a text), in any window of the app (dialogs and pop-ups too); NAME=TEXT types TEXT
 * into the field NAME (its id name or the text it shows); "back" presses back, "wait" only lets time pass,
 * "restart" starts the launcher again as a later start (what the app stored is kept). After each it waits
 * (-DtapSeconds, default 2), follows an activity the app opened and prints the screen, and any toast it showed.
 * -Dpick=FILE,... answers the pickers the app opens (gallery, documents), one file each, as the user picking it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
                for (Activity a : shown) controllers.get(a).pause().stop().destroy();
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
            } else if (tap.trim().equals("back")) {
                activity.onBackPressed();
            } else {
                // NAME=TEXT types TEXT into the field NAME (an id name or the text it holds)
                String what = tap.contains("=") ? tap.substring(0, tap.indexOf('=')).trim() : tap.trim();
                View target = null;
                List<View> roots = windowRoots();
                for (int i = roots.size() - 1; i >= 0 && target == null; i--) target = find(roots.get(i), what, !tap.contains("="));
                // Below the fold of a scrolling page: the user scrolls it into view first
                for (int i = roots.size() - 1; i >= 0 && target == null; i--) {
                    if (scrollTo(roots.get(i), what)) target = find(roots.get(i), what, !tap.contains("="));
                }
                if (target == null) throw new AssertionError("Nothing on the screen to tap for " + what);
                if (tap.contains("=")) type((TextView) target, tap.substring(tap.indexOf('=') + 1));
                else if (!tapLink(target, what)) target.performClick();
            }
            for (int i = 0; i < Integer.getInteger("tapSeconds", 2) * 10; i++) {
                pass100ms();
            }
            activity = followOpened();
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        if (device != null && !taps.isEmpty()) System.out.println("Stand-in device now: " + StandInDevices.describe(device));
        printScreen(activity);
        type = activity.getClass();
        View root = activity.getWindow().getDecorView();
        type = activity.getClass();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("buildDir", "target"), "start-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static android.widget.Toast lastToast;

    /** Types [text] into the field as a user does: an edit field gets it one character after the other. */
    static void type(TextView field, String text) {
        if (!(field instanceof android.widget.EditText)) {
            field.setText(text);
            return;
        }
        field.getEditableText().clear();
        for (char c : text.toCharArray()) field.getEditableText().append(c);
    }

    /** 100 ms pass: for the app's threads, and for the main looper's clock (its posted and delayed steps run). */
    static void pass100ms() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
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
            for (Activity a : shown) if (a instanceof ClientAppMainActivity) controllers.get(a).newIntent(new Intent(
                    android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(android.hardware.usb.UsbManager.EXTRA_DEVICE, os.getUsb()));
        }
        while ((opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (opened.getComponent() != null) startActivity(opened);
            else pick(opened);
        }
        while (shown.size() > 1 && shown.get(shown.size() - 1).isFinishing()) {
            org.robolectric.android.controller.ActivityController<?> gone = controllers.remove(shown.remove(shown.size() - 1));
            if (gone != null) gone.pause().stop().destroy();
            Activity back = shown.get(shown.size() - 1);
            System.out.println("Back on " + back.getClass().getName());
            controllers.get(back).restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shown.get(shown.size() - 1);
    }

    /** The files -Dpick names, not yet picked. */
    private static final java.util.Deque<String> picks = new java.util.ArrayDeque<>(
            java.util.Arrays.asList(System.getProperty("pick", "").isEmpty() ? new String[0] : System.getProperty("pick").split(",")));

    /** A picker the top activity opened for a result gets the next -Dpick file back, as the user picking it. */
    private static void pick(Intent picker) {
        Activity top = shown.get(shown.size() - 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(top).getNextStartedActivityForResult();
        if (request == null || picks.isEmpty()) return;
        File file = new File(picks.poll().trim());
        System.out.println("Picked " + file.getAbsolutePath() + " for " + picker.getAction());
        shadowOf(top).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers =
            new java.util.HashMap<>();

    private static void startActivity(Intent opened) throws Exception {
        System.out.println("The app opened " + opened.getComponent().getClassName() + " " + opened.getExtras());
        Activity below = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        if (below != null && controllers.containsKey(below) && !below.isFinishing()) controllers.get(below).pause();
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        if (below != null && controllers.containsKey(below) && !below.isFinishing()) controllers.get(below).stop();
        controllers.put(controller.get(), controller);
        shown.add(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root views of every window the app shows: activities, dialogs, pop-ups (WindowManagerGlobal's list). */
    static List<View> windowRoots() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                AppStart.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    private static void printScreen(Activity activity) {
        System.out.println("Screen of " + activity.getClass().getName() + ":");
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
        if (hit) {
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

    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void printText(View view, String indent) {
        if (!onScreen(view)) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0 || view instanceof CompoundButton) {
                String id = view.getId() == View.NO_ID ? "" : " " + resourceName(view);
                System.out.println(indent + view.getClass().getSimpleName() + id + ": " + text
                        + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : ""));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i), indent);
        }
    }
}
