/*
 * Two authentication stages, each pairing a title string resource with whether that stage takes
 * user interaction.
 */
package app.auth;

import com.fennetix.elvilio.client.app.R;

public enum AuthStage {
    SETUP(R.string.feature_setup, false),
    AUTHENTICATE(R.string.client_app_main_title, true);

    public final int titleRes;
    public final boolean interactive;

    AuthStage(int titleRes, boolean interactive) {
        this.titleRes = titleRes;
        this.interactive = interactive;
    }
}
