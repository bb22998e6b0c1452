/*
 * Lists the kinds of metric instrument; the builders here use COUNTER, GAUGE and OBSERVABLE_GAUGE.
 */
package metrics;

public enum  InstrumentType {
  COUNTER,
  UP_DOWN_COUNTER,
  HISTOGRAM,
  OBSERVABLE_COUNTER,
  OBSERVABLE_UP_DOWN_COUNTER,
  OBSERVABLE_GAUGE,
  GAUGE,
}
