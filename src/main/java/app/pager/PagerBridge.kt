package app.pager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Each constructor puts different types into the same four fields, and each method casts them
 * back. A method only works on an instance built by the constructor that stored the types it
 * expects.
 *
 * What stays is the app's own use: the settings panel's pager view binding (the four-argument
 * constructor, its root in owner). The library code R8 merged in here stands out of the build in
 * PagerBridgeTracerBuilder, PagerBridgeExporter (OpenTelemetry), PagerBridgeDataStoreInit
 * (androidx.datastore), PagerBridgePageActions (ViewPager2) and PagerBridgeKotlinReflect.
 */
class PagerBridge : androidx.viewbinding.ViewBinding {
    @JvmField
    val owner: Any?

    @JvmField
    var filter: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var query: Any? = null

    /** The fourth constructor argument (filter), under the name the settings tab reads the panel's edit text by. */
    @JvmField
    val target: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        owner = first
        root = second
        query = third
        filter = fourth
        target = fourth
    }

    /**
     * Valid only when owner is a ConstraintLayout. A null owner returns null.
     */
    override fun getRoot(): View {
        return owner as ConstraintLayout
    }
}
