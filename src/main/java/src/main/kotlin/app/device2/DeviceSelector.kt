package app.device2

// Drops the card of [sn] matching [isConnected] while keeping the selection stable
internal suspend fun deviceSelector(
    rootViewModel: UsbDeviceViewModel,
    sn: String,
    isConnected: Boolean
) {
    /* ── remember current selection ──────────────────────────────── */
    val oldSel = rootViewModel.run { sessionsState.value.getOrNull(selectedIndex)?.displayName }
    val oldIdx = rootViewModel.selectedIndex

    /* ── build the list without the toggled card ─────────────────── */
    val filtered = rootViewModel.run {
        // Only the card whose persistence flag equals isConnected is dropped; other cards of this
        // SN stay.
        sessionsState.value.filterNot { it.serialNumber == sn && it.isPersistent == isConnected }
    }

    /* ── try to map oldSel onto the filtered list ──────────────── */
    var newIdx = filtered.indexOfFirst { it.displayName == oldSel }

    /* ── fallback when that name disappeared (e.g. disconnect) ──── */
    if (newIdx == -1)
        // Example: oldIdx 4 with three cards left gives index 2; an empty list gives -1.
        newIdx = if (filtered.isEmpty()) -1
        else oldIdx.coerceIn(0, filtered.lastIndex)

    rootViewModel.selectedIndex = newIdx

    /* ── record the toggle and mark the state as pending ────────── */
    rootViewModel.run {

        lastSerial = sn
        firstRun   = false
        lastAction = filtered.getOrNull(newIdx)?.displayName
        // firstRun is false and the timestamp is bumped here; finally bumps it again and restores
        // firstRun.
        timestampState.value += 1

        // Whether removal succeeds or throws, finally maps the selection onto the resulting list.
        try {

            if (isConnected) {

                removeDevice(sn)

            } else {

                if (selectedSerial == sn) {

                    rebuildSessions(null)

                }

            }


        } finally {

            /* ── unconditional snap-back after *any* toggle ───── */
            val after = rootViewModel.sessionsState.value

            // The fallback uses the current selectedIndex, not oldIdx, clamped to the new list.
            var finalIdx = after.indexOfFirst { it.displayName == oldSel }
            if (finalIdx == -1)
                finalIdx = if (after.isEmpty()) -1
                else rootViewModel.selectedIndex.coerceIn(0, after.lastIndex)

            rootViewModel.selectedIndex = finalIdx
            rootViewModel.lastAction    = after.getOrNull(finalIdx)?.displayName

            firstRun = true
            timestampState.value += 1
        }
    }
}
