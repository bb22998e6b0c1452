package app.elvilio;

/** IPingService's companion; reading it initializes the interface, which registers its proxy. */
public final class PingServiceCompanion {
    public static final PingServiceCompanion INSTANCE = new PingServiceCompanion();

    private PingServiceCompanion() {}
}
