package app.ui.actions

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: onCreate inflates the screen's view binding through
 * inflateContentView, which also stores the binding, and sets its root as the content view, so
 * a subclass can use its binding right after super.onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun inflateContentView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(inflateContentView())
    }
}
