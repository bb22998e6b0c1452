package app.device2;

/**
 * The host reservation a device keeps after a successful key authentication while the phone offers the
 * binding-mode choice ("show_mode_selection"): the reservation is held for the binding path and released when the
 * user closes the chooser without choosing or picks standalone mode (the standalone paths release it before they
 * start, as KeyAuthCoroutine does). It stands for the device's AuthUiFlow, which keeps the reservation.
 */
public final class SessionHandle {
    public final AuthUiFlow flow;

    public SessionHandle(AuthUiFlow flow) {
        this.flow = flow;
    }

    /** Frees the host registration again (AuthUiFlow.clearHostReservation). */
    public final void release() {
        this.flow.clearHostReservation();
    }
}
