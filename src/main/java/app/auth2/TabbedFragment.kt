package app.auth2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.actions.PostedAction
import app.auth.ActivityCallbacks
import app.auth2.PlaceholderHolder
import app.auth.CallbackDispatcher
import app.device2.DeviceConfig
import app.devices.ui.ImageListAdapter
import app.devices.ui.TabPagerAdapter
import app.tasks.DispatchRunnable
import app.telemetry.TelemetryLogger
import app.ui.binding.FormBinding
import app.ui.setDebouncedClickListener
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
    Tab fragment managing multiple device sessions with ViewPager.
 */
class TabbedFragment : ViewModelFragment() {

    lateinit var pagerAdapter: TabPagerAdapter
    @JvmField
    var binding: FormBinding? = null
    var lastVersion = 0L
    @JvmField
    var updating = false
    @JvmField
    var pagerReady = false
    @JvmField
    var pendingPage: Int? = null

    @JvmField
    val handler = Handler(Looper.getMainLooper())
    var autoScrollTask: DispatchRunnable? = null
    var tabMediator: TabLayoutMediator? = null
    @JvmField
    var preDrawListener: PagerPreDrawListener? = null
    var scrollRunnable: PostedAction? = null
    @JvmField
    val tabItems = ArrayList<DeviceConfig>()
    var tabTitles: List<String?> = emptyList()

    /**
     * Selects the tab whose displayName matches the current device's card. It stops silently when
     * any lookup fails or a refresh is in progress. Before the pager is attached, the index is
     * kept in pendingPage instead.
     */
    fun syncSelectedTab(values: List<DeviceConfig>) {
        val currentDevice = viewModel?.currentDevice ?: return
        val currentItem = viewModel?.findCard(currentDevice.serialNumber, null) ?: return
        val key = currentItem.displayName ?: return
        val index = values.indexOfFirst { it.displayName == key }
        if (index < 0 || updating) return
        if (!pagerReady) { pendingPage = index; return }
        if (index in tabTitles.indices) safeSelectPage(index, viewModel?.timestamp)
    }

    /**
     * The page change is posted to the main looper and checked when it runs, so a list rebuilt in
     * the meantime is not paged with an old index. A null expectedVersion skips that check.
     */
    private fun safeSelectPage(index: Int, expectedVersion: Long?) {
        try {
            Handler(Looper.getMainLooper()).post {
                if (expectedVersion != null && expectedVersion != viewModel?.timestamp) return@post
                runCatching { binding?.pager?.setCurrentItem(index, true) }
                    .onFailure { TelemetryLogger.logger(createLogger(), "Failed to post itemClickHandler index=$index", it) }
            }
        } catch (e: Exception) {
            // a failed post leaves the current page as it is
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FormBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        TelemetryLogger.logger(createLogger(), "onCreateView")
        if (viewModel?.sessionsFlowValue?.value?.size == 0) {
            binding!!.layout.visibility = View.VISIBLE
            binding!!.placeholderLayout.visibility = View.GONE
        } else {
            binding!!.layout.visibility = View.GONE
            binding!!.placeholderLayout.visibility = View.VISIBLE
        }
        pagerAdapter = TabPagerAdapter(requireActivity(), 0).also { it.items = tabItems.toList() }
        binding!!.pager.post(PagerSetupRunnable(this, 0))
        viewLifecycleOwner.lifecycleScope.launch { LifecycleStateCollector(this@TabbedFragment).collect() }
        viewLifecycleOwner.lifecycleScope.launch(block = LifecycleStateCollector2(this@TabbedFragment))
        viewLifecycleOwner.lifecycleScope.launch { StartedLifecycleCoroutine(this@TabbedFragment) }
        viewLifecycleOwner.lifecycleScope.launch { lifecycleCreatedBlock(this@TabbedFragment) }
    }

    override fun onStart() { super.onStart(); applyRefresh(forceRefresh = false) }

    /**
     * The pre-draw listener, the posted scroll action and the mediator all reference the pager, so
     * they are released before binding is cleared. Resetting lastVersion to 0 makes the next
     * applyRefresh rebuild unless the view model timestamp is also 0.
     */
    override fun onDestroyView() {
        val pdl = preDrawListener
        if (pdl != null) binding?.pager?.viewTreeObserver?.removeOnPreDrawListener(pdl)
        preDrawListener = null
        scrollRunnable?.let { binding?.pager?.removeCallbacks(it) }
        scrollRunnable = null
        tabMediator?.detach()
        tabMediator = null
        super.onDestroyView()
        stopAutoScroll()
        binding = null
        pagerReady = false; pendingPage = null; updating = false; lastVersion = 0L
    }

    override fun onPause() { super.onPause(); stopAutoScroll() }

    override fun onResume() {
        super.onResume()
        // Any earlier scroll action is removed before posting, so at most one is queued on the
        // pager.
        if (pagerReady && !updating) {
            binding!!.pager.isUserInputEnabled = true
            binding?.let { b ->
                scrollRunnable?.let(b.pager::removeCallbacks)
                PostedAction(this, 3, b).also { scrollRunnable = it }.let(b.pager::post)
            }
        }
        // layout is the empty-state view, so auto-scroll only runs while the placeholder images
        // are shown.
        if (binding!!.layout.visibility == View.VISIBLE) startAutoScroll()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("current_page", binding!!.pager.currentItem)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            val page = savedInstanceState.getInt("current_page", 0)
            // Before the mediator is attached, the restored page waits in pendingPage.
            if (pagerReady) binding!!.pager.setCurrentItem(page, false) else pendingPage = page
        }
    }

    /**
     * Only applies the key when the adapter and titles have the same size, so the index names the
     * same tab in both.
     */
    fun applySelectedTab() {
        val vm = viewModel ?: return
        val b = binding ?: return
        if (!pagerReady || updating) return
        val key = vm.cardKeyFlow.value ?: return
        val index = tabTitles.indexOf(key).takeIf { it >= 0 } ?: return
        if (pagerAdapter.items.size != tabTitles.size) return
        b.pager.setCurrentItem(index, false)
        b.tabLayout.getTabAt(index)?.select()
        vm.selectedIndex = index
        pendingPage = null
        val selected = vm.selectedFlow
        // selectedFlow is cleared only while it still holds the key just applied, so each
        // selection is consumed once.
        if (selected.value == key) selected.value = null else return
    }

    /**
     * The previous mediator is detached first so the tab layout is never bound twice. pagerReady,
     * checked elsewhere, becomes true only here.
     */
    fun attachTabMediator() {
        val b = binding ?: return
        tabMediator?.detach()
        val mediator = TabLayoutMediator(b.tabLayout, b.pager, ActivityCallbacks(21))
        mediator.attach()
        tabMediator = mediator
        pagerReady = true
    }

    /**
     * Returns false when skipped: same timestamp without force, or no view model or binding.
     * Otherwise returns true, even when the list is not rebuilt.
     */
    fun applyRefresh(forceRefresh: Boolean): Boolean {
        val vm = viewModel ?: return false
        val timestamp = vm.timestamp
        if (!forceRefresh && timestamp == lastVersion) return false
        val b = binding ?: return false
        updating = true
        b.placeholderLayout.visibility = View.INVISIBLE
        // Only the listener of the latest refresh stays registered.
        preDrawListener?.let { b.pager.viewTreeObserver.removeOnPreDrawListener(it) }
        preDrawListener = null
        if (pagerReady && vm.ready) {
            val list = vm.sessionsFlowValue.value
            tabItems.clear(); tabItems += list
            tabTitles = list.map { it.displayName }
            pendingPage = null
            // Example: with 3 items, no selectedSerial match and activeIndex 5, next is 2;
            // activeIndex -1 gives 0. An empty list gives -1.
            val next = if (list.isEmpty()) -1 else {
                val ms = list.indexOfFirst { it.displayName == vm.selectedSerial }.takeIf { it >= 0 }
                ms ?: vm.selectedIndex.coerceIn(0, list.lastIndex)
            }
            // The adapter gets its own copy, so clearing tabItems on a later refresh does not
            // change it.
            pagerAdapter.submit(list.toList())
            attachTabMediator()
            vm.selectedIndex = next
            lastVersion = timestamp
            // updating is cleared here only for the empty list.
            if (list.isEmpty()) { updating = false; showEmptyState() }
            else {
                b.layout.visibility = View.GONE
                b.pager.setCurrentItem(next, false)
                PagerPreDrawListener(this, b, vm, timestamp, next).also { preDrawListener = it }
                    .also { l -> b.pager.viewTreeObserver.addOnPreDrawListener(l) }
            }
            return true
        }
        return true
    }

    /**
     * Child 0 of the pager is expected to be its RecyclerView; any other child adds no listener.
     */
    fun setupNestedScrolling() {
        try {
            (binding!!.pager.getChildAt(0) as? RecyclerView)?.addOnItemTouchListener(PagerTouchInterceptor(this))
        } catch (e: Exception) { TelemetryLogger.logger(createLogger(), "setupNestedScrolling: 设置嵌套滑动失败", e) }
    }

    fun showEmptyState() {
        binding!!.layout.visibility = View.VISIBLE
        binding!!.placeholderLayout.visibility = View.GONE
        binding!!.button.setDebouncedClickListener(2000L) { ViewActionLambda(this, 0).invoke(it) }
        val text = getString(2131951939)
        val underlined = SpannableString(text)
        underlined.setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding!!.actionText.text = underlined
        binding!!.actionText.setDebouncedClickListener(2000L) { ViewActionLambda(this, 1).invoke(it) }
        binding!!.placeholderPager.apply {
            adapter = ImageListAdapter(requireContext())
            // Int.MAX_VALUE / 2 is 1073741823.
            setCurrentItem(Int.MAX_VALUE / 2, false)
            offscreenPageLimit = 1
            registerOnPageChangeCallback(CallbackDispatcher(4, binding!!))
        }
        // Restarting cancels any task already scheduled before posting a new one.
        stopAutoScroll(); startAutoScroll()
    }

    fun startAutoScroll() {
        // Any earlier task is removed first, so at most one is scheduled; the first run is 3000 ms
        // later.
        runCatching { stopAutoScroll(); autoScrollTask = DispatchRunnable(2, this); handler.postDelayed(autoScrollTask!!, 3000L) }
            .onFailure { TelemetryLogger.logger(createLogger(), "startAutoScroll: ", it) }
    }

    /**
     * Does nothing when no task is scheduled.
     */
    fun stopAutoScroll() {
        runCatching { autoScrollTask?.let(handler::removeCallbacks); autoScrollTask = null }
            .onFailure { TelemetryLogger.logger(createLogger(), "stopAutoScroll: ", it) }
    }

    /** The refresh entry point under the name the pager runnables and the device list updater use. */
    fun refreshPages(forceRefresh: Boolean): Boolean = applyRefresh(forceRefresh)

    /** Turns the card pager's swiping on or off; without a view there is no pager and nothing changes. */
    fun setPagerInputEnabled(enabled: Boolean) {
        binding?.pager?.isUserInputEnabled = enabled
    }

    /** The log tag, as the device list updater reads it. */
    fun tag(): String = logTag

    companion object
}
