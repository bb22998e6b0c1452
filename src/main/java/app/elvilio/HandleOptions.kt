package app.elvilio

/**
 * The release action of a remote handle that is never handed back: kind 3 is the service manager's
 * handle 0, which lives as long as the link.
 */
class HandleOptions(val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
