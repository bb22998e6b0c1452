package app.ui.actions

import android.view.View
import com.fennetix.elvilio.client.app.ui.LanguageActivity

/**
 * The language screen's clicks: kind 0 is the back arrow; 1, 2 and 3 choose the system language,
 * Chinese and English.
 */
class LanguageClickListener(private val activity: LanguageActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.finish()
            1 -> activity.selectLanguage("system")
            2 -> activity.selectLanguage("zh")
            else -> activity.selectLanguage("en")
        }
    }
}
