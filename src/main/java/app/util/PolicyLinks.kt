@file:JvmName("CoroutineUtilsKt")
@file:JvmMultifileClass

package app.util

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.auth.ContentClickHandler
import app.auth.LinkSpan
import com.fennetix.elvilio.client.app.ClientAppMainActivity

/**
 * Turns the first occurrence of [title] in [fullText], the text of [text], into a link to that
 * policy page, styled like the consent panel's links (bold, link colour).
 */
fun applyLink(activity: ClientAppMainActivity, text: SpannableString, fullText: String, title: String) {
    val start = fullText.indexOf(title)
    if (start < 0) return
    val end = start + title.length
    val linkColor = activity.getColor(2131099685)
    text.setSpan(LinkSpan(ContentClickHandler(activity, 0), title, linkColor, 0), start, end, 33)
    text.setSpan(StyleSpan(1), start, end, 33)
    text.setSpan(ForegroundColorSpan(linkColor), start, end, 33)
}
