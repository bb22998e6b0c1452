package com.fennetix.elvilio.client.app.ui.widget

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.fennetix.elvilio.client.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The floating menu button: built from its layout attributes, pressing fades a black tint onto the card,
 * releasing fades it off again and the tap reaches the click listener.
 */
@RunWith(RobolectricTestRunner::class)

class FloatingWindowButtonTest {
    private fun touch(card: CardView, action: Int) {
        val now = SystemClock.uptimeMillis()
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0))
    }

    @Test
    fun pressAndReleaseFadeTheTintAndClick() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.icon, "@drawable/ic_volume_on")
            .addAttribute(android.R.attr.text, "Mute")
            .addAttribute(R.attr.iconTint, "#ff112233")
            .build()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = FloatingWindowButton(activity, attrs)
        activity.setContentView(button)
        shadowOf(Looper.getMainLooper()).idle()
        val card = button.views.card as CardView
        assertEquals("Mute", (button.views.label as TextView).text.toString())
        assertEquals(0xff112233.toInt(), (button.views.icon as ImageView).imageTintList!!.defaultColor)
        var clicks = 0
        button.setOnClickListener { clicks++ }

        touch(card, MotionEvent.ACTION_DOWN)
        assertNotNull(button.animator)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(button.animator)
        assertEquals(0xff000000.toInt(), card.foregroundTintList!!.defaultColor)

        touch(card, MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, card.foregroundTintList!!.defaultColor)
        assertEquals(1, clicks)
    }
}
