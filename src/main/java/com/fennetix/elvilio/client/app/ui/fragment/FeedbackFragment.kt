/*
 * Shows a feedback form, fills it from the fragment arguments, and writes it back as a Bundle into
 * the view model's feedbackFormState when submit is pressed. onCreateView inflates the layout,
 * checks that each required child exists and builds the binding, so it must run before
 * onViewCreated and refreshImages use the binding. Two flags, contactFilled and descriptionFilled,
 * are kept current by text watchers and decide the submit button's alpha. imageUris is the list
 * behind the thumbnail row; refreshImages rebuilds that row from it and adds an add-image cell
 * while the list is below maxImages.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.ResultDispatcher
import app.auth2.FeedbackActionListener
import app.auth2.RemoveImageListener
import app.auth2.ViewModelFragment
import app.feedback.FeedbackType
import com.fennetix.elvilio.client.app.ui.fragment.FeedbackFormBinding as SettingsPanelBinding
import app.ui.setDebouncedClickListener
import app.ui.actions.submitChecked
import com.fennetix.elvilio.client.app.R
import androidx.activity.result.contract.ActivityResultContracts
import app.dispatch2.s_2

class FeedbackFragment : ViewModelFragment() {

    /**
     * Upper limit on attached images: the add cell is shown only while imageUris.count() is below
     * this, and its label reads count/limit, for example "2/4".
     */
    val maxImages = 4
    /**
     * Set in onViewCreated from registerForActivityResult with a ResultDispatcher built with 3 and
     * this fragment.
     */
    var photoPickerLauncher : s_2? = null

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingsPanelBinding

    /**
     * True while the contact field holds at least one character; set from arguments and then by
     * the contact text watcher.
     */
    var contactFilled = false
    var descriptionFilled = false
    /**
     * Defaults to ISSUE when the arguments carry no "type"; its name is written back under "type"
     * on submit.
     */
    var type = FeedbackType.ISSUE
    /**
     * Kept across view recreation as a fragment field; replaced only when the arguments contain an
     * "images" list.
     */
    val imageUris = mutableListOf<Uri>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent, so the root view's own layout parameters are not applied from
        // a container.
        val view: View = layoutInflater.inflate(R.layout.fragment_feedback, null,false)
        // A missing child view is reported by its resource name
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        // Several children are looked up by numeric view ID and only checked for presence, so a
        // layout missing them fails here instead of later.
        val submitButton : AppCompatButton = requireChild(2131296392)
        requireChild<ConstraintLayout>(2131296482)
        requireChild<ConstraintLayout>(2131296484)
        requireChild<ConstraintLayout>(2131296485)
        val addImageCell : ConstraintLayout = requireChild(R.id.cell_4)
        val addImageButton : ConstraintLayout = requireChild(2131296499)
        requireChild<ConstraintLayout>(2131296503)
        requireChild<ConstraintLayout>(2131296513)
        val contactInput : EditText = requireChild(R.id.icon)
        val nicknameInput : EditText = requireChild(R.id.progress_bar)
        val descriptionInput : AppCompatEditText = requireChild(2131296614)
        val imagesLabel : LinearLayout = requireChild(R.id.subtitle_label)
        requireChild<AppCompatImageView>(2131296710)
        val uploadClientLogSwitch : SwitchCompat = requireChild(R.id.detail_label)
        val uploadDeviceLogSwitch : SwitchCompat = requireChild(R.id.value_label)
        requireChild<TextView>(2131297200)
        requireChild<TextView>(2131297206)
        requireChild<TextView>(2131297218)
        requireChild<TextView>(2131297260)
        requireChild<TextView>(2131297262)
        requireChild<TextView>(2131297264)
        val extraLabel : TextView = requireChild(R.id.extra_title)
        requireChild<TextView>(2131297267)
        // The root is cast to ConstraintLayout, so the layout's root element must be one or this
        // throws ClassCastException.
        binding = SettingsPanelBinding(view as ConstraintLayout,
                submitButton,
                addImageCell,
                addImageButton,
                contactInput,
                nicknameInput,
                descriptionInput,
                imagesLabel,
                uploadClientLogSwitch,
                uploadDeviceLogSwitch,
                extraLabel
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val passedArgs = arguments
        // With no arguments the fields keep their defaults and the button alpha stays as inflated
        // until the user types.
        passedArgs?.let {
            it.getString("type")?.let {
                // valueOf throws IllegalArgumentException if the stored string is not a
                // FeedbackType name.
                type = FeedbackType.valueOf(it)
                if (type == FeedbackType.SUGGEST) {
                    (binding.extraLabel as TextView).text = getString(R.string.dialog_header_suggest)
                } else {
                    (binding.extraLabel as TextView).text = getString(R.string.dialog_header_fail)
                }
                Log.e(logTag(), "onViewCreated: type${type}")
            }
            val contact = it.getString("contact")
            val description = it.getString("description")
            val nickname = it.getString("name")
            (binding.icon as EditText).setText(contact)
            (binding.titleLabel as AppCompatEditText).setText(description)

            (binding.progressBar as EditText).setText(nickname)
            // Bundle.getBoolean yields false for a missing key, so both switches start off when no
            // value was passed.
            val uploadClientLog = it.getBoolean("uploadClientLog")
            (binding.detailLabel as SwitchCompat).isChecked = uploadClientLog
            val uploadDeviceLog = it.getBoolean("uploadDeviceLog")
            (binding.valueLabel as SwitchCompat).isChecked = uploadDeviceLog
            // A missing list leaves imageUris untouched; a present one, even empty, replaces it.
            it.getParcelableArrayList<Uri>("images")?.let { items ->
                imageUris.clear()
                imageUris.addAll(items)
            }
            // The text watchers are added only after setText here, so they do not see this
            // restored text; the flags are set by hand instead. A null or empty contact leaves
            // contactFilled false.
            contact?.let {
                if (it.isNotEmpty()) {
                    contactFilled = true
                }
            }
            description?.let {
                if (it.isNotEmpty()) {
                    descriptionFilled = true
                }
            }
            updateSubmitButton()
        }
        // Each click first stores the form in the view model and then calls submitChecked; 2000L
        // is passed to setDebouncedClickListener. The listener runs whether or not the button is
        // dimmed.
        binding.primaryButton.setDebouncedClickListener(2000L) {
            submitFeedback()
            submitChecked()
        }
        // FeedbackActionListener is built with action code 0 here and with 1 for the add-image
        // cell in refreshImages.
        binding.secondaryButton.setOnClickListener(FeedbackActionListener(this, 0))
        (binding.titleLabel as AppCompatEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Null or zero-length text clears the flag; any character, including whitespace,
                // sets it.
                if (s.isNullOrEmpty()) {
                    descriptionFilled = false
                } else {
                    descriptionFilled = true
                }
                updateSubmitButton()
            }
        })

        (binding.icon as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    contactFilled = false
                } else {
                    contactFilled = true
                }
                updateSubmitButton()
            }
        })

        (binding.progressBar as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        (binding.detailLabel as SwitchCompat).setOnCheckedChangeListener { _, _ ->
        }

        (binding.valueLabel as SwitchCompat).setOnCheckedChangeListener { _, _ ->
        }
        // The content section is shown only when the view model's current device has a session
        // handle; a null view model, device or session hides it.
        if (viewModel?.currentDevice?.session?.handle != null) {
            binding.content.visibility = View.VISIBLE
        } else {
            binding.content.visibility = View.GONE
        }
        // Registered during onViewCreated, while the fragment is still being set up.
        photoPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultDispatcher(3, this)) as s_2
        // Builds the thumbnail row from whatever imageUris holds after the arguments were applied.
        refreshImages()
    }

    /**
     * Both flags must be true for full opacity; for example, a filled contact with an empty
     * description gives 0.6.
     */
    fun updateSubmitButton() {
        if (descriptionFilled && contactFilled) {
            binding.primaryButton.alpha = 1.0f
        } else {
            binding.primaryButton.alpha = 0.6f
        }
    }

    /**
     * Uses the same keys that onViewCreated reads, so passing this Bundle back as arguments
     * restores the form. The image list is copied into a new ArrayList before it is stored.
     */
    fun submitFeedback() {
        val resultBundle = Bundle().apply {
            putString("type", type.name)
            putString("contact", (binding.icon as EditText).text.toString())
            putString("description", (binding.titleLabel as AppCompatEditText).text.toString())
            putString("name", (binding.progressBar as EditText).text.toString())
            putBoolean("uploadClientLog", (binding.detailLabel as SwitchCompat).isChecked)
            putBoolean("uploadDeviceLog", (binding.valueLabel as SwitchCompat).isChecked)
            putParcelableArrayList("images", ArrayList(imageUris))
        }
        // Nothing is stored when viewModel or feedbackFormState is null.
        viewModel?.feedbackFormState?.value = resultBundle
    }

    /**
     * Clears the row and recreates every view, so it must be called again after imageUris changes.
     */
    fun refreshImages() {
        (binding.subtitleLabel as LinearLayout).removeAllViews()
        // Each thumbnail is an ImageView plus a removal badge inside its own ConstraintLayout
        // wrapper.
        imageUris.forEachIndexed {
            index, uri ->
            val imageView = ImageView(requireContext())
            val layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.image_size),
                resources.getDimensionPixelSize(R.dimen.image_size) // 宽高设置
            ).apply {
                setMargins(
                    resources.getDimensionPixelSize(R.dimen.image_space), // 左边距
                    resources.getDimensionPixelSize(R.dimen.image_space), // 上边距
                    0, // 右边距
                    resources.getDimensionPixelSize(R.dimen.image_space) // 下边距
                )
            }
            imageView.layoutParams = layoutParams
            // Rounds the thumbnail's corners using the view's current size; clipToOutline below
            // makes the image follow this shape.
            imageView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, resources.getDimension(R.dimen.image_radius))
                }
            }
            imageView.clipToOutline = true
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageURI(uri)
            imageView.alpha = 0.8f
            val removeImageView = ImageView(requireContext())
            // The constraints use 0, which is ConstraintLayout's parent ID, to pin the badge to
            // the wrapper's top end corner. The negative top and end margins push it past that
            // corner.
            val layoutParamsBadge = ConstraintLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.image_badge_size), // 宽
                resources.getDimensionPixelSize(R.dimen.image_badge_size) // 高
            ).apply {
                topToTop = 0
                endToEnd = 0
                setMargins(
                    0,
                    -resources.getDimensionPixelSize(R.dimen.image_badge_offset),
                    -resources.getDimensionPixelSize(R.dimen.image_badge_offset),
                    0
                )
            }
            removeImageView.layoutParams = layoutParamsBadge
            removeImageView.setBackgroundResource(R.drawable.circle_background)
            removeImageView.setImageDrawable(requireActivity().getDrawable(R.drawable.close))
            removeImageView.setColorFilter(resources.getColor(R.color.quick_helper_header_text))
            // The listener keeps the index from this pass, so indices match imageUris only until
            // the list changes and the row is rebuilt.
            removeImageView.setOnClickListener(RemoveImageListener(this@FeedbackFragment, index))
            val relativeLayout = ConstraintLayout(requireActivity())
            relativeLayout.setLayoutParams(layoutParams)
            // With clipping off here and on the row container below, the part of the badge pushed
            // outside the wrapper is still drawn.
            relativeLayout.setClipChildren(false)
            relativeLayout.setClipToPadding(false)
            relativeLayout.addView(imageView)
            relativeLayout.addView(removeImageView)
            (binding.subtitleLabel as LinearLayout).addView(relativeLayout)
        }
        (binding.subtitleLabel as LinearLayout).setClipChildren(false)
        (binding.subtitleLabel as LinearLayout).setClipToPadding(false)
        // With 4 images the add cell is left out; with 3 it shows "3/4".
        if (imageUris.count() < maxImages) {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.fragment_feedback_image, null)
            val cell = view.findViewById<ConstraintLayout>(R.id.cell_1)
            // Only the inner cell_1 view gets the click listener, not the whole inflated cell.
            cell.setOnClickListener(FeedbackActionListener(this@FeedbackFragment, 1))
            val layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.image_size),
                resources.getDimensionPixelSize(R.dimen.image_size) // 宽高设置
            )
            val title = view.findViewById<TextView>(R.id.description)
            title.setText("${imageUris.count()}/${maxImages}")
            layoutParams.setMargins(
                resources.getDimensionPixelSize(R.dimen.image_space), // 左边距
                resources.getDimensionPixelSize(R.dimen.image_space), // 上边距
                0, // 右边距
                resources.getDimensionPixelSize(R.dimen.image_space) // 下边距
            )
            // Uses the same size and margins as a thumbnail, so the add cell lines up with the
            // images in the row.
            view.layoutParams = layoutParams
            (binding.subtitleLabel as LinearLayout).addView(view)
        }
    }

}
