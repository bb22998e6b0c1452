package app.dispatch2

/**
 * zxing-android-embedded (journeyapps) camera and decoder code that R8 merged into DispatchAdapter, moved out
 * of it as it stood: the decoder's next-preview request, the camera thread's task post, the barcode
 * callback's empty result-point and state callbacks, and a clear on an unidentified holder (isEmpty). No app
 * code reaches it and it names scrambled library classes, so it stays out of the build
 * (build/not-compiling.txt).
 */
internal class DispatchAdapterBarcodeCamera(val kind: Int, var target: Any?) : w2.a, o3.c_2, y1.a {

    fun postMessage() {
        val state = target as w2.n_2
        // The flag check and the send share one monitor, so no message goes out once another
        // holder of that lock has cleared g.
        synchronized(state.h) {
            if (!state.g) {
                return
            }
            state.c.obtainMessage(2131297336).sendToTarget()
        }
    }

    fun isEmpty() {
        (target as B_2).s.S()
    }

    override fun l(task: w2.b_2) {
        val scheduler = target as w2.j
        scheduler.b.g.g()
        val lock = scheduler.i
        synchronized(lock) {
            if (lock.h) {
                lock.d()
            }
        }
        scheduler.j.post(D4.d_2(this, 14, task))
    }
}
