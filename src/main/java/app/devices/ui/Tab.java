/*
 * Lists three tabs, EXPLORE, DEVICES and MY, in this ordinal order.
 */
package app.devices.ui;

public enum Tab {
   EXPLORE,
   DEVICES,
   MY;
}
