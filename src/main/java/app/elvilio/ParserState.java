/*
 * Five states with no fields; their ordinals run 0 to 4 in the listed order.
 */
package app.elvilio;

public enum ParserState {
    HEADER_KEY,
    HEADER_VALUE_LEN,
    HEADER_VALUE,
    CONTENT,
    TERMINATED
}
