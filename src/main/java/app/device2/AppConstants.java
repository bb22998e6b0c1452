/*
 * Holds the DataStore preference keys the app reads and writes, and the fixed addresses of its
 * policy, license, user agreement and services pages. Each key pairs a stored name with a value
 * type, so a read finds a write only when both use the same name and type. The page addresses come
 * in pairs, one for Chinese-language pages and one default, and are set once when the class loads.
 */
package app.device2;

import androidx.datastore.preferences.core.Preferences;
import java.util.Set;

/**
 * Preference keys and the agreement and service URLs.
 */
public abstract class AppConstants {
    public static final PolicyUrlsCompanion Companion = new PolicyUrlsCompanion();
    /**
     * Values are stored under this name string, so renaming it leaves values saved under the old
     * name unreachable through the key; treat every name here as fixed once data exists.
     */
    public static final Preferences.Key<Set<String>> boundedDevicesKey = new Preferences.Key<>("bounded_devices");
    public static final Preferences.Key<Float> floatingBtnXKey = new Preferences.Key<>("floating_btn_x");
    public static final Preferences.Key<Float> floatingBtnYKey = new Preferences.Key<>("floating_btn_y");
    public static final Preferences.Key<Boolean> autorunKey = new Preferences.Key<>("autorun");
    public static final Preferences.Key<Boolean> backgroundAudioPlaybackKey = new Preferences.Key<>("background_audio_playback");
    public static final Preferences.Key<String> languageKey = new Preferences.Key<>("language");
    public static final Preferences.Key<String> agreementKey = new Preferences.Key<>("agreement");
    public static final Preferences.Key<Boolean> microphoneKey = new Preferences.Key<>("microphone");
    /** The same keys under the names the settings continuations give them. */
    public static final Preferences.Key<Boolean> BACKGROUND_AUDIO_PLAYBACK_KEY = backgroundAudioPlaybackKey;
    public static final Preferences.Key<Float> FLOATING_BTN_X_KEY = floatingBtnXKey;
    public static final Preferences.Key<Float> FLOATING_BTN_Y_KEY = floatingBtnYKey;
    public static final String privacyPolicyZhUrl;
    public static final String privacyPolicyUrl;
    public static final String softwareLicenseZhUrl;
    public static final String softwareLicenseUrl;
    public static final String userAgreementZhUrl;
    public static final String userAgreementUrl;
    public static final String servicesUrl;

    static {
        // Runs once when the class loads, so every address is assigned before any code can read
        // it.
        privacyPolicyZhUrl = "https://docs.vendor.example/zh/pages/app-agreement/privacyPolicy.html";
        privacyPolicyUrl = "https://docs.vendor.example/pages/app-agreement/privacyPolicy.html";
        softwareLicenseZhUrl = "https://docs.vendor.example/zh/pages/app-agreement/softwareLicense.html";
        softwareLicenseUrl = "https://docs.vendor.example/pages/app-agreement/softwareLicense.html";
        userAgreementZhUrl = "https://docs.vendor.example/zh/pages/app-agreement/userAgreement.html";
        userAgreementUrl = "https://docs.vendor.example/pages/app-agreement/userAgreement.html";
        servicesUrl = "https://services.vendor.example";
    }
}
