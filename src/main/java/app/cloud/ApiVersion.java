/*
 * Enumerates two API versions, NONE and V1.
 */
package app.cloud;

public enum ApiVersion {
    NONE,
    V1;
}
