/*
 * A RecyclerView adapter that shows drawable images in one of three modes chosen by typeNumber.
 * Modes 0 and 1 inflate a card or banner layout through the owning fragment and show the supplied
 * images array. Every other mode builds a plain image view in code and cycles through three fixed
 * backgrounds. onCreateViewHolder and onBindViewHolder must branch on the same typeNumber, because
 * binding casts the holder to the type that creation returned for that mode.
 */
package app.devices.ui

import com.fennetix.elvilio.client.app.R

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ImageBannerHolder
import app.ui.binding.ImageCardHolder
import com.fennetix.elvilio.client.app.ui.fragment.WaitForElviLioFragment

/**
 * owner is cast to WaitForElviLioFragment in modes 0 and 1 and to Context otherwise; images must
 * be non-null whenever typeNumber is 0 or 1.
 */
class ImageListAdapter private constructor(
    private val owner: Any,
    private val images: IntArray? = null,
    private val typeNumber: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(fragment: WaitForElviLioFragment, images: IntArray, typeNumber: Int) : this(
        fragment as Any,
        images,
        typeNumber
    )

    /**
     * Always uses mode 2 with no images, so only the else branches of the adapter run.
     */
    constructor(context: Context) : this(
        context,
        null,
        2
    )

    /**
     * For modes 0 and 1 the count equals the array length, so every bound position is a valid
     * index into images.
     */
    override fun getItemCount(): Int {
        return when (typeNumber) {
            0 -> {
                images!!.size
            }
            1 -> {
                images!!.size
            }
            else -> {
                // Int.MAX_VALUE makes the list practically endless; onBindViewHolder wraps each
                // position back into the three backgrounds.
                Int.MAX_VALUE
            }
        }
    }

    /**
     * This property initializer runs during construction, so the list is ready before the
     * RecyclerView can call any adapter method.
     */
    private val mImageIds = ArrayList(
        listOf(
            R.drawable.background1,
            R.drawable.background2,
            R.drawable.background3
        )
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // In the default mode the background is picked by position modulo 3: for example, position
        // 7 gives 7 % 3 = 1, which is background2.
        when (typeNumber) {
            0 -> {
                (holder as BindingViewHolder).binding.let{
                    val imageHolder=it as ImageCardHolder
                    imageHolder.imageView.setImageResource(images!!.get(position))
                }
            }
            1 -> {
                (holder as BindingViewHolder).binding.let{
                    val imageHolder=it as ImageBannerHolder
                    imageHolder.bannerImage.setImageResource(images!!.get(position))
                }
            }
            else -> {
                ((holder as ImageViewHolder).itemView as ImageView).setImageResource(
                    mImageIds[position % mImageIds.size]
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (typeNumber) {
            0 -> {
                val view = (owner as WaitForElviLioFragment).layoutInflater.inflate(R.layout.image_card, parent, false)
                // missingId always names the view about to be checked, so the exception reports
                // the first absent one; if guideline2 is absent, missingId is still guideline2
                // when the throw is reached.
                var missingId = R.id.guideline1
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline1) != null) {
                    missingId = R.id.guideline2
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline2) != null) {
                        missingId = R.id.guideline3
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline3) != null) {
                            missingId = R.id.image
                            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.image)
                            if (imageView != null) {
                                return BindingViewHolder(ImageCardHolder(view as ConstraintLayout, imageView))
                            }
                        }
                    }
                }
                // This line is reached only when one of the three guidelines or the image view is
                // absent from the inflated layout.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                // Follows the same checks as mode 0 but inflates image_banner and wraps the views
                // in ImageBannerHolder.
                val view = (owner as WaitForElviLioFragment).layoutInflater.inflate(R.layout.image_banner, parent, false)
                var missingId = R.id.guideline1
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline1) != null) {
                    missingId = R.id.guideline2
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline2) != null) {
                        missingId = R.id.guideline3
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline3) != null) {
                            missingId = R.id.image
                            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.image)
                            if (imageView != null) {
                                return BindingViewHolder(ImageBannerHolder(view as ConstraintLayout, imageView))
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                // The view is created without inflation and fills its parent in both directions.
                return ImageViewHolder(AppCompatImageView(owner as Context, null).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                    // CENTER_INSIDE shrinks a large image to fit inside the view without cropping
                    // it and never enlarges a small one.
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                })
            }
        }
    }
}
