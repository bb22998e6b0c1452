package app.core;

/** Companion of UdiskSession; the session is made with its constructor. */
public final class SessionCompanion {
}
