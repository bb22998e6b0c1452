/*
 * Keeps a single ClientApplication reference in a final field, set once at construction.
 */
package app.session;

import com.fennetix.elvilio.client.app.ClientApplication;

public final class ApplicationHolder {
    public final ClientApplication application;

    public ApplicationHolder(ClientApplication application) {
        this.application = application;
    }
}
