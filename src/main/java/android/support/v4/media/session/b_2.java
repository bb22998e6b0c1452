package android.support.v4.media.session;

import java.util.HashMap;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;

/**
 * Merged class. The app's own members here are the vbinder registries: f files a proxy factory under
 * "<descriptor>$Proxy", e files a serializable type under the name it travels by in polymorphic values.
 */
public final class b_2 {
    /** Proxy factories by "<descriptor>$Proxy": (dispatcher, handle ref, version) -> proxy. */
    public static final HashMap<String, Function3> proxyFactories = new HashMap<>();
    /** The interface binding each proxy key was filed with. */
    public static final HashMap<String, Object> proxyDescriptors = new HashMap<>();
    public static final HashMap<String, KSerializer> serializersByName = new HashMap<>();
    public static final HashMap<Class, String> namesByClass = new HashMap<>();

    public static void f(String key, Object descriptor, Function3 factory) {
        synchronized (proxyFactories) {
            proxyDescriptors.put(key, descriptor);
            proxyFactories.put(key, factory);
        }
    }

    /**
     * Reads up to [length] bytes from [in]: fewer only when the stream ends first (a blob read at an offset, as
     * DocumentFileSystem.readAt does).
     */
    public static byte[] g(java.io.InputStream in, int length) throws java.io.IOException {
        byte[] buffer = new byte[length];
        int filled = 0;
        while (filled < length) {
            int n = in.read(buffer, filled, length - filled);
            if (n < 0) {
                break;
            }
            filled += n;
        }
        return filled == length ? buffer : java.util.Arrays.copyOf(buffer, filled);
    }

    public static void e(KClass type, String name) {
        synchronized (proxyFactories) {
            serializersByName.put(name, SerializersKt.serializer(JvmClassMappingKt.getJavaClass(type)));
            namesByClass.put(JvmClassMappingKt.getJavaClass(type), name);
        }
    }

    /**
     * IPingService's calls by method code, as its proxy sends them (1 connectPing, 2 pingPayload, 3 getPingStatus,
     * 4 pingHost, 5 setPingMode, 6 sendPingBurst); returns the result or the suspended marker.
     */
    public static Object d(app.elvilio.IPingService target, int code, Object[] args, kotlin.coroutines.Continuation call) {
        switch (code) {
            case 1:
                return target.connectPing(call);
            case 2:
                return target.pingPayload((byte[]) args[0], call);
            case 3:
                return target.getPingStatus(((Number) args[0]).intValue(), call);
            case 4:
                return target.pingHost(((Number) args[0]).intValue(), call);
            case 5:
                return target.setPingMode(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), call);
            case 6:
                return target.sendPingBurst(((Number) args[0]).intValue(), ((Number) args[1]).intValue(), call);
            default:
                throw new IllegalArgumentException("Unknown method");
        }
    }

    /**
     * The document at [path] ("/"-separated, leading slashes ignored) under the folder tree [tree]: its document id
     * is the tree's followed by "/" and the path, the tree's own for an empty path.
     */
    /**
     * Runs call code on a batched listing the device holds (StreamService): 1 next batch, 2 the batch's blobs,
     * 3 rewind. Returns the result or the suspended marker.
     */
    public static Object c(app.elvilio.StreamService service, int code, kotlin.coroutines.Continuation call) {
        switch (code) {
            case 1:
                return service.receiveResponse(call);
            case 2: {
                // The batch travels as the BlobsMetadata that carries it; the phone's listing hands back the bare list.
                Object blobs = service.ping(call);
                if (blobs == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() || !(blobs instanceof java.util.ArrayList)) {
                    return blobs;
                }
                return new app.elvilio.BlobsMetadata((java.util.ArrayList) blobs);
            }
            case 3:
                return service.sendRequest(call);
            default:
                throw new IllegalArgumentException("Unknown method");
        }
    }

    public static android.net.Uri b(android.net.Uri tree, String path) {
        String relative = path.replaceFirst("^/+", "");
        String base = android.provider.DocumentsContract.getTreeDocumentId(tree);
        return android.provider.DocumentsContract.buildDocumentUriUsingTree(tree, relative.isEmpty() ? base : base + "/" + relative);
    }

    public static Function3 proxyFactory(String key) {
        synchronized (proxyFactories) {
            return proxyFactories.get(key);
        }
    }

    /**
     * True when the device shows its u-disk face: an interface of class 8 (mass storage), subclass
     * 6 (SCSI) with two endpoints, the one UsbMassStorageConnection opens.
     */
    public static boolean k(android.hardware.usb.UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            android.hardware.usb.UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == 8 && usbInterface.getInterfaceSubclass() == 6
                    && usbInterface.getEndpointCount() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * The device's answer on its auth support (AuthUiFlow.queryAuthSupport: its code 0, 1 or 2, or the
     * IncognitoResult it stands for) as the add-device key step branches on it.
     */
    public static app.auth2.AuthSupportMode X(Object support) {
        if (support instanceof Flags.IncognitoResult) {
            switch ((Flags.IncognitoResult) support) {
                case NOT_SET:
                    return app.auth2.AuthSupportMode.MODE_SELECTION;
                case ENABLED:
                    return app.auth2.AuthSupportMode.STANDALONE;
                default:
                    return app.auth2.AuthSupportMode.LEGACY;
            }
        }
        return app.auth2.AuthSupportMode.values()[((Number) support).intValue()];
    }

    /**
     * Back to the device page's base screen (explorerFragment) in the activity's navigation host: the
     * launcher's fragment_container (its binding's pool8, where StateCollector opens the bind, unlock and
     * boot-wait pages), MainActivity's layout_bg_box. Pops to it when it is on the back stack, else
     * navigates to it.
     */
    public static void K(android.app.Activity activity) {
        androidx.navigation.NavController nav = androidx.navigation.Navigation.findNavController(activity,
                activity instanceof com.fennetix.elvilio.client.app.ClientAppMainActivity
                        ? com.fennetix.elvilio.client.app.R.id.fragment_container
                        : com.fennetix.elvilio.client.app.R.id.layout_bg_box);
        if (!nav.popBackStack(com.fennetix.elvilio.client.app.R.id.explorerFragment, false)) {
            nav.navigate(com.fennetix.elvilio.client.app.R.id.explorerFragment);
        }
    }

    /**
     * The route an audio output stands for: built-in earpiece or speaker, Bluetooth (A2DP, SCO) or
     * a wired headset or headphones. Any other type is UNKNOWN, and such outputs are not offered.
     */
    public static app.hardware.usb.AudioRoute y(android.media.AudioDeviceInfo device) {
        switch (device.getType()) {
            case android.media.AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return app.hardware.usb.AudioRoute.EARPIECE;
            case android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return app.hardware.usb.AudioRoute.SPEAKER;
            case android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
            case android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return app.hardware.usb.AudioRoute.BLUETOOTH;
            case android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET:
            case android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return app.hardware.usb.AudioRoute.WIRED_HEADSET;
            default:
                return app.hardware.usb.AudioRoute.UNKNOWN;
        }
    }

    /**
     * What the incognito-mode detection on connect calls for: a device reporting ENABLED starts the
     * standalone authentication, any other reported mode keeps the legacy flow; a failed global
     * authentication (primary) shows the authentication error, a replug or failed state query
     * (tertiary) the USB error, and a detection skipped while the InitAuth host registration is
     * pending (secondary) keeps the current flow.
     */
    public static app.auth.AuthEntryAction W(app.device2.AddDeviceState state) {
        if (state instanceof app.device2.Detected) {
            return ((app.device2.Detected) state).mode == Flags.IncognitoResult.ENABLED
                    ? app.auth.AuthEntryAction.START_STANDALONE_AUTHENTICATION
                    : app.auth.AuthEntryAction.USE_LEGACY_FLOW;
        }
        if (state == app.device2.DetectionStates.primary) {
            return app.auth.AuthEntryAction.SHOW_AUTHENTICATION_ERROR;
        }
        if (state == app.device2.DetectionStates.tertiary) {
            return app.auth.AuthEntryAction.SHOW_USB_COMMUNICATION_ERROR;
        }
        return app.auth.AuthEntryAction.KEEP_CURRENT_FLOW;
    }

    /** Finds the view with this id below the binding's root, or null when the layout lacks it. */
    public static <T extends android.view.View> T w(android.view.View root, int id) {
        return androidx.viewbinding.ViewBindings.findChildViewById(root, id);
    }
}
