package app.keymap;

/**
 * Key's companion object. The app calls no member of it.
 */
public final class Companion {
    Companion() {}
}
