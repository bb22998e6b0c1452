package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fennetix.elvilio.client.app.R

/** View binding of fragment_main: the device screen, the floating menu button and the OpenClaw task overlays. */
class FragmentMainBinding(
    private val rootLayout: ConstraintLayout,
    val plugosView: android.view.SurfaceView,
    val backdropImage: android.widget.ImageView,
    val overlayScrim: android.view.View,
    val openclawPanel: android.widget.LinearLayout,
    val panelHeader: android.widget.LinearLayout,
    val tvOpenclawPanelTitle: android.widget.TextView,
    val panelToggleIcon: android.widget.ImageView,
    val btnPanelMinimize: android.widget.Button,
    val panelBody: android.widget.LinearLayout,
    val tvTaskTitle: android.widget.TextView,
    val manualPrompt: android.widget.LinearLayout,
    val tvPromptTitle: android.widget.TextView,
    val tvPromptMessage: android.widget.TextView,
    val btnManualTakeover: android.widget.Button,
    val btnManualResume: android.widget.Button,
    val btnManualEnd: android.widget.Button,
    val restorePrompt: android.widget.LinearLayout,
    val btnRestoreResume: android.widget.Button,
    val btnRestoreEnd: android.widget.Button,
    val endPrompt: android.widget.LinearLayout,
    val btnEndConfirm: android.widget.Button,
    val taskRunningStatus: android.widget.LinearLayout,
    val btnTaskStop: android.widget.Button,
    val btnTaskResume: android.widget.Button,
    val minimizedBar: android.widget.LinearLayout,
    val takeoverHint: android.widget.LinearLayout,
    val llReturnMenu: com.fennetix.elvilio.client.app.ui.widget.FloatingButton,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBinding {
            val root = inflater.inflate(R.layout.fragment_main, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: ConstraintLayout): FragmentMainBinding =
            FragmentMainBinding(
                root,
                root.findViewById(R.id.plugos_view),
                root.findViewById(R.id.backdrop_image),
                root.findViewById(R.id.overlay_scrim),
                root.findViewById(R.id.openclaw_panel),
                root.findViewById(R.id.panel_header),
                root.findViewById(R.id.tv_openclaw_panel_title),
                root.findViewById(R.id.panel_toggle_icon),
                root.findViewById(R.id.btn_panel_minimize),
                root.findViewById(R.id.panel_body),
                root.findViewById(R.id.tv_task_title),
                root.findViewById(R.id.manual_prompt),
                root.findViewById(R.id.tv_prompt_title),
                root.findViewById(R.id.tv_prompt_message),
                root.findViewById(R.id.btn_manual_takeover),
                root.findViewById(R.id.btn_manual_resume),
                root.findViewById(R.id.btn_manual_end),
                root.findViewById(R.id.restore_prompt),
                root.findViewById(R.id.btn_restore_resume),
                root.findViewById(R.id.btn_restore_end),
                root.findViewById(R.id.end_prompt),
                root.findViewById(R.id.btn_end_confirm),
                root.findViewById(R.id.task_running_status),
                root.findViewById(R.id.btn_task_stop),
                root.findViewById(R.id.btn_task_resume),
                root.findViewById(R.id.minimized_bar),
                root.findViewById(R.id.takeover_hint),
                root.findViewById(R.id.ll_return_menu),
            )
    }
}
