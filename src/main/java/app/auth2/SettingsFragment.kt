/*
 * Builds the settings screen by inflating its layout and checking that each required child view
 * exists. It wraps some of those views in a binding. It then wires five menu rows, each with a
 * MenuClickListener given its own index from 0 to 4. It also sets up a switch and starts two
 * collectors in coroutines.
 */
package app.auth2

import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ui.ClientAppBinding
import android.support.v4.media.session.b_2

class SettingsFragment : ViewModelFragment() {

    /**
     * Null until onCreateView assigns it, before any listener is attached.
     */
    var binding: ClientAppBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment host attaches the returned
        // root.
        val view = inflater.inflate(2131492958, container, false)

        // 检查布局中所有必需的子视图
        view.findRequired<AppCompatImageView>(2131296358)
        // Only the views kept in variables reach the binding; the other lookups exist so a missing
        // view fails fast here.
        val layout = view.findRequired<ConstraintLayout>(2131296469)
        view.findRequired<ConstraintLayout>(2131296472)
        val layout1 = view.findRequired<ConstraintLayout>(2131296475)
        val layout2 = view.findRequired<ConstraintLayout>(2131296500)
        val layout3 = view.findRequired<ConstraintLayout>(2131296506)
        val layout4 = view.findRequired<ConstraintLayout>(2131296522)
        val switchView = view.findRequired<SwitchCompat>(2131296711)
        view.findRequired<RecyclerView>(2131297023)
        view.findRequired<AppCompatTextView>(2131297179)
        view.findRequired<AppCompatTextView>(2131297183)
        view.findRequired<TextView>(2131297184)
        view.findRequired<AppCompatTextView>(2131297189)
        val textView = view.findRequired<TextView>(2131297190)
        view.findRequired<AppCompatTextView>(2131297213)
        view.findRequired<TextView>(2131297214)
        view.findRequired<AppCompatTextView>(2131297219)
        view.findRequired<AppCompatTextView>(2131297238)

        // 1. 初始化 Binding 辅助类
        ClientAppBinding(
            view as ConstraintLayout,
            layout,
            layout1,
            layout2,
            layout3,
            layout4,
            switchView,
            textView
        ).apply {
            binding = this

            // 2. 点击监听
            layout.setOnClickListener(MenuClickListener(this@SettingsFragment, 0))

            item1.setOnClickListener(MenuClickListener(this@SettingsFragment, 1))

            // Launched in the view lifecycle scope, so it is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                CollectWhenStarted(this@SettingsFragment)
            }

            item2.setOnClickListener(MenuClickListener(this@SettingsFragment, 2))

            item3.setOnClickListener(MenuClickListener(this@SettingsFragment, 3))

            // Launched in the fragment's own scope, so it outlives the view, and each recreation
            // of the view starts another one.
            lifecycleScope.launch {
                CollectAppData(this@SettingsFragment)
            }

            // 3. 开关逻辑
            switchItem.setOnCheckedChangeListener { buttonView, isChecked ->
                buttonView.isChecked = isChecked
            }
            item4.setOnClickListener(MenuClickListener(this@SettingsFragment, 4))
        }

        // Cannot fail, because binding was assigned inside apply above.
        return binding!!.root
    }



    /**
     * Casts the lookup result to T and throws NullPointerException naming the resource when it is
     * null; a found view of another type throws ClassCastException instead.
     */
    private inline fun <reified T : View> View.findRequired(id: Int): T {
        val found: View? = b_2.w(this, id)
        return found as T?
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }
}
