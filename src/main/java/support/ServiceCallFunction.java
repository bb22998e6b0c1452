/*
 * Turns a String into an event tagged with the stored service name and sends it through the stored
 * client. Kind 0 passes the string as the event's second argument, and any other kind passes it as
 * the third.
 */
package support;

import java.util.function.Function;

import binding.ClientAppBinding;

import attributes.Attributes;
import attributes.CommonAttributes;

import events.EventRecord;

public final class ServiceCallFunction implements Function {
    public final int kind;
    public final ClientAppBinding client;
    public final String serviceName;
    public final Attributes config;

    public ServiceCallFunction(ClientAppBinding client, String serviceName, Attributes config, int kind) {
        this.kind = kind;
        this.client = client;
        this.serviceName = serviceName;
        this.config = config;
    }

    @Override
    public final Object apply(final Object o) {
        final String serviceName = this.serviceName;
        Attributes attrs = this.config;
        final ClientAppBinding client = this.client;
        int kind = this.kind;
        String s = (String) o;
        // Rejects a null client with NullPointerException before the kind is checked.
        client.getClass();
        switch (kind) {
            case 0:
                // A null config falls back to the shared default attributes; the field itself
                // stays null.
                if (attrs == null) {
                    attrs = CommonAttributes.DEFAULT;
                }
                EventRecord event = EventRecord.build(serviceName, s, null, attrs);
                return client.send(event);
            default:
                if (attrs == null) {
                    attrs = CommonAttributes.DEFAULT;
                }
                event = EventRecord.build(serviceName, null, s, attrs);
                return client.send(event);
        }
    }
}
