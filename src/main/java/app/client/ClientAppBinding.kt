package app.client

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fennetix.elvilio.client.app.R
import com.google.android.material.tabs.TabLayout

/** View binding of the docs page (fragment_docs): the tabs, the WebView, and the loading, error and retry views. */
class ClientAppBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val tabLayout: TabLayout,
    @JvmField val webView: WebView,
    @JvmField val progressLayout: ConstraintLayout,
    @JvmField val errorLayout: ConstraintLayout,
    @JvmField val loadingLayout: ConstraintLayout,
    @JvmField val retryButton: AppCompatButton,
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ClientAppBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClientAppBinding {
            val view = inflater.inflate(R.layout.fragment_docs, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ClientAppBinding {
            fun <V : View> required(id: Int): V =
                view.findViewById<V>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ClientAppBinding(
                view as ConstraintLayout,
                required(R.id.tab_layout),
                required(R.id.web_view),
                required(R.id.progress_layout),
                required(R.id.error_layout),
                required(R.id.loading_layout),
                required(R.id.retry_button),
            )
        }
    }
}
