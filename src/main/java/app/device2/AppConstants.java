package app.device2;

/**
 * Preference keys and the agreement and service URLs.
 */
public abstract class AppConstants {
    public static final PolicyUrlsCompanion Companion = new PolicyUrlsCompanion();
    /**
     * Each key is created once at class load; reuse these shared fields rather than constructing
     * new ones.
     */
    public static final d0.f_2 boundedDevicesKey = new d0.f_2("bounded_devices");
    public static final d0.f_2 floatingBtnXKey = new d0.f_2("floating_btn_x");
    public static final d0.f_2 floatingBtnYKey = new d0.f_2("floating_btn_y");
    public static final d0.f_2 autorunKey = new d0.f_2("autorun");
    public static final d0.f_2 backgroundAudioPlaybackKey = new d0.f_2("background_audio_playback");
    public static final d0.f_2 languageKey = new d0.f_2("language");
    public static final d0.f_2 agreementKey = new d0.f_2("agreement");
    /**
     * Each agreement document has a Zh variant and a default one that share the same page path.
     */
    public static final String privacyPolicyZhUrl;
    public static final String privacyPolicyUrl;
    public static final String softwareLicenseZhUrl;
    public static final String softwareLicenseUrl;
    public static final String userAgreementZhUrl;
    public static final String userAgreementUrl;
    public static final String servicesUrl;

    static {
        privacyPolicyZhUrl = "https://docs.vendor.example/zh/pages/app-agreement/privacyPolicy.html";
        privacyPolicyUrl = "https://docs.vendor.example/pages/app-agreement/privacyPolicy.html";
        softwareLicenseZhUrl = "https://docs.vendor.example/zh/pages/app-agreement/softwareLicense.html";
        softwareLicenseUrl = "https://docs.vendor.example/pages/app-agreement/softwareLicense.html";
        userAgreementZhUrl = "https://docs.vendor.example/zh/pages/app-agreement/userAgreement.html";
        userAgreementUrl = "https://docs.vendor.example/pages/app-agreement/userAgreement.html";
        servicesUrl = "https://services.vendor.example";
    }
}
