package com.fennetix.elvilio.client.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.device.StandInDevice;
import stubs.device.StandInDevices;

/**
 * The README's start command: runs ClientApplication and an activity (the launcher, or -Dactivity=NAME) under
 * Robolectric, prints the visible text of its screen and writes a PNG of it to target/start-NAME.png.
 * -Ddevice=new|bound|pin|locked plugs the stand-in device (stubs.device) in, in that state, before the activity
 * starts, lets the app work with it for a while (-DdeviceSeconds, default 8) and prints what the device saw.
 * -Dextra.KEY=VALUE puts an extra into the activity's intent, as the app's own callers do.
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
        String deviceState = System.getProperty("device", "");
        StandInDevice device = deviceState.isEmpty() ? null : StandInDevices.plugIn(deviceState);
        if (device != null) System.out.println("Plugged in the stand-in device: " + StandInDevices.describe(device));
        // -Dextra.KEY=VALUE puts what the app's own intents carry (WebViewActivity's url, …): true/false as booleans
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        for (String key : System.getProperties().stringPropertyNames()) {
            if (!key.startsWith("extra.")) continue;
            String value = System.getProperty(key);
            if (value.equals("true") || value.equals("false")) intent.putExtra(key.substring(6), Boolean.parseBoolean(value));
            else intent.putExtra(key.substring(6), value);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The app opens the device off the main thread: give it time, running the main looper meanwhile.
        for (int i = 0; device != null && i < Integer.getInteger("deviceSeconds", 8) * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (device != null) System.out.println("Stand-in device now: " + StandInDevices.describe(device));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + name + ":");
        printText(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printText(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i), indent);
        }
    }
}
