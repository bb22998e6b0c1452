/*
 * Exposes a single SerialFileHelper instance through the static Companion field.
 */
package app.elvilio;

public abstract class SerialHelperHolder {
	public static final SerialFileHelper Companion = new SerialFileHelper();
}
