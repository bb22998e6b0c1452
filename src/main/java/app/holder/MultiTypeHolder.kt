/*
 * Holds one value, an int index and a kind tag, and lets the tag decide how the other two are
 * read. For kind 9, value is a character buffer taken from a shared pool and index counts the
 * chars written. For kind 4, value is a DialogBuilder and index is a theme id. Other constructors
 * store a content item, part arrays or a list. Methods cast value to the type they need without
 * checking kind, so a call on a holder of the wrong kind throws ClassCastException. A kind-9
 * holder is filled with append, read with toString and handed back with release.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.holder

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import android.widget.ListAdapter

import android.widget.ListView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.Collections

import kotlinx.serialization.json.JsonConfiguration
import app.content.ContentItem
import app.dialog.AdapterItemClick
import app.dialog.ChoiceItemAdapter
import app.dialog.ConfirmDialog
import app.dialog.DialogBuilder
import androidx.core.view.accessibility.AccessibilityViewCommand
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.jsonutil.BufferPools
import app.jsonutil.PoolLimits
import kotlinx.serialization.json.internal.invalidTrailingComma
import kotlinx.serialization.json.internal.tokenDescription
import kotlinx.serialization.json.internal.AbstractJsonLexer
import app.part.Part
import app.util.Checks

class MultiTypeHolder : AccessibilityViewCommand {

    /**
     * Tag set by each constructor. It is never validated, and only toString branches on it.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Its meaning follows the kind: write position for the kind-9 buffer, requested theme id for
     * kind 4, list position for hasNext, and target sheet state for perform.
     */
    @JvmField
    var index: Int = 0

    @JvmField
    var value: Any? = null

    /**
     * Stores all three as given with no checks. perform relies on this constructor with a
     * BottomSheetBehavior as value and a sheet state as index.
     */
    constructor(value: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.value = value
        this.index = index
    }

    /**
     * Moves the sheet to the state held in index. It always reports the command as handled.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (this.value as BottomSheetBehavior<*>).setState(this.index)
        return true
    }

    fun hasNext(): Boolean {
        // Compares against the list's current size, so items appended later extend the iteration.
        return this.index < (this.value as ArrayList<*>).size
    }

    /**
     * Only records text and listener on the builder and returns this for chaining. Nothing reaches
     * a dialog until build.
     */
    fun setPositiveButton(
        text: CharSequence?,
        listener: DialogInterface.OnClickListener?
    ): MultiTypeHolder {
        (this.value as DialogBuilder).also {
            it.positiveText = text
            it.positiveListener = listener
        }
        return this
    }

    /**
     * Also clears any negative listener set earlier, so the button ends up with no listener.
     */
    fun setNegativeButton(text: CharSequence?): MultiTypeHolder {
        (this.value as DialogBuilder).also {
            it.negativeText = text
            it.negativeListener = null
        }
        return this
    }

    /**
     * Returns [ConfirmDialog] instance based on current configuration.
     */
    fun build(): ConfirmDialog {
        // index carries the theme id given at construction, so the dialog uses the requested
        // theme.
        val b = (this.value as DialogBuilder)
        val dialog = ConfirmDialog(b.context, this.index)
        val params = b
        val customView = params.view
        // A custom view wins: message and icon are then skipped, but title, buttons, list and
        // footer still apply.
        if (customView != null) {
            dialog.controller.customView = customView
        } else {
            params.message?.also { text ->
                dialog.controller.message = text
                // The message view may not exist yet; in that case only the controller field is
                // set.
                dialog.controller.messageView?.let { it.text = text }
            }
            params.icon?.also { icon ->
                dialog.controller.icon = icon
                dialog.controller.iconView?.let {
                    it.visibility = View.VISIBLE
                    it.setImageDrawable(icon)
                }
            }
        }
        params.title?.also { text ->
            dialog.controller.title = text
            dialog.controller.titleView?.let { it.text = text }
        }
        // A button is added only when its text is non-null, so a listener without text is ignored.
        if (params.positiveText != null) {
            dialog.controller.setButton(
                DialogInterface.BUTTON_POSITIVE,
                params.positiveText,
                params.positiveListener
            )
        }
        if (params.negativeText != null) {
            dialog.controller.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                params.negativeText,
                params.negativeListener
            )
        }
        // The list view is built only when an adapter was supplied. It is inflated without a
        // parent.
        if (params.adapter != null) {
            val listView = params.inflater.inflate(
                dialog.controller.listLayout,
                null
            ) as ListView
            // Single choice picks the single-choice row layout; anything else uses the
            // multi-choice layout.
            val layoutId = if (params.isSingleChoice) {
                dialog.controller.singleChoiceItemLayout
            } else {
                dialog.controller.multiChoiceItemLayout
            }
            dialog.controller.adapter = (params.adapter as ListAdapter?)
                ?: ChoiceItemAdapter(
                    params.context,
                    layoutId,
                    android.R.id.text1,
                    null
                )
            dialog.controller.checkedItem = params.checkedItem
            // Item clicks are wired only when the builder has an onItemClick handler.
            if (params.onItemClick != null)
                listView.onItemClickListener = AdapterItemClick(params, dialog.controller)
            if (params.isSingleChoice)
                listView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
            dialog.controller.listView = listView
        }
        if (params.footer != null) {
            dialog.controller.customFooter = params.footer
            dialog.controller.hasCustomFooter = false
        }
        // Cancel on outside touch is set only for cancelable dialogs; otherwise it stays at the
        // dialog's default.
        dialog.setCancelable(params.cancelable)
        if (params.cancelable)
            dialog.setCanceledOnTouchOutside(params.cancelable)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        params.keyListener?.also { dialog.setOnKeyListener(it) }
        return dialog
    }

    override fun toString(): String {
        // For kind 9, only the first index chars form the text. For example, a 16-char buffer with
        // index 5 yields a 5-char string.
        return when (kind) {
            9 -> String(
                (value as CharArray),
                0,
                index
            )
            else -> super.toString()
        }
    }

    /**
     * Ensures that the buffer can take [requiredAdditionalCapacity] more characters
     * after [currentPosition], growing it when needed.
     */
    fun ensureCapacity(currentPosition: Int, requiredAdditionalCapacity: Int) {
        // Example: position 10 plus 3 needs 13. A 12-char buffer grows to max(13, 20) = 20. From
        // position 0 the doubled size is 0, so the buffer grows to exactly what is needed.
        val requiredCapacity = currentPosition + requiredAdditionalCapacity
        val buffer = (this.value as CharArray)
        // Use additional check not to add/copy if not necessary
        if (buffer.size <= requiredCapacity) {
            // Doubling the position rather than the needed size keeps repeated appends from
            // copying on every call.
            val newSize = currentPosition * 2
            val result = buffer.copyOf(
                if (requiredCapacity < newSize) newSize else requiredCapacity
            )
            this.value = result
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 9 takes a buffer from the shared pool, or a new empty one. The other kinds get a
            // one-element list holding null, with index 1 equal to its size, so hasNext starts out false.
            9 -> {
                val pool = BufferPools.charPool
                // The pop and the size bookkeeping run under the pool's lock, so two holders
                // cannot take the same array. The most recently released array comes back first.
                val array = synchronized(pool) {
                    (pool.b as ArrayDeque<CharArray>).removeLastOrNull()?.also { pool.a -= it.size }
                }
                // An empty pool yields a zero-length array, which the first append then grows.
                this.value = array ?: CharArray(0)
            }
            else -> {
                index = 1
                this.value = Collections.singletonList<Any?>(null)
            }
        }
    }

    fun append(text: String) {
        // Empty text returns before any capacity check, so the buffer is left untouched.
        if (text.isEmpty()) return
        val size = text.length
        ensureCapacity(
            this.index,
            size
        )
        val realIndex = this.index
        // Example: index 5 and "abc" write chars 5 to 7, then index becomes 8.
        text.toCharArray(
            this.value as CharArray,
            realIndex,
            0,
            text.length
        )
        this.index += size
    }

    constructor(c: ContentItem, index: Int) {
        this.kind = 2
        Checks.ensureNotNull(c)
        this.value = c
        this.index = index
    }

    constructor(index: Int, part: Part) {
        this.kind = 3
        this.index = index
        this.value = arrayOf(part)
    }

    constructor(first: Part, second: Part) {
        this.kind = 3
        this.index = 62
        this.value = arrayOf(first, second)
    }

    /**
     * Both branches store the list as is. index stays 0 in either, so hasNext starts at the first
     * item.
     */
    constructor(list: ArrayList<*>, kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                this.index = 0
                this.value = list
            }
            else -> {
                this.value = list
            }
        }
    }

    constructor(index: Int, parts: Array<Part>) {
        this.kind = 7
        this.index = index
        this.value = parts
    }

    constructor(context: Context) : this(context, ConfirmDialog.resolveTheme(context, 0))

    /**
     * The wrapper uses the resolved theme, while index keeps themeResId exactly as passed.
     */
    constructor(context: Context, themeResId: Int) {
        this.kind = 4
        this.value = DialogBuilder(
            ContextThemeWrapper(context, ConfirmDialog.resolveTheme(context, themeResId))
        )
        this.index = themeResId
    }

    /**
     * Hands the character buffer back to the shared pool unless the pool is full.
     */
    fun release() {
        // After release the holder still points at the array.
        val pool = BufferPools.charPool
        val array = (this.value as CharArray)
        synchronized(pool) {
            val size = pool.a
            // The array is pooled only while the pooled total stays below MAX_POOLED_CHARS;
            // otherwise it is left to garbage collection.
            if (array.size + size < PoolLimits.MAX_POOLED_CHARS) {
                pool.a = size + array.size
                (pool.b as ArrayDeque<CharArray>).addLast(array)
            }
        }
    }

    companion object {
        /** Token of an unquoted value. */
        private const val TC_OTHER: Byte = 0

        /** Token of a quoted string value. */
        private const val TC_STRING: Byte = 1

        /** Token of a comma separator. */
        private const val TC_COMMA: Byte = 4

        /** Token of a colon separator. */
        private const val TC_COLON: Byte = 5

        /** Token of the beginning of a JSON object. */
        private const val TC_BEGIN_OBJ: Byte = 6

        /** Token of the end of a JSON object. */
        private const val TC_END_OBJ: Byte = 7

        /** Token of the beginning of a JSON array. */
        private const val TC_BEGIN_LIST: Byte = 8

        /** Token of the end of a JSON array. */
        private const val TC_END_LIST: Byte = 9

        /** Object nesting depth at which reading switches to [DeepRecursiveFunction]. */
        private const val MAX_DEPTH = 200
    }
}
