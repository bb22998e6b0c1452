package app.elvilio;

/** GeoCtrl's companion; reading it initializes the interface, which files its proxy. */
public final class GeoCtrlCompanion {
    public static final GeoCtrlCompanion instance = new GeoCtrlCompanion();

    private GeoCtrlCompanion() {}
}
