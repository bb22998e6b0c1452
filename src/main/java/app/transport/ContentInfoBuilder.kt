package app.transport

import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat

/** Builds a [ContentInfoCompat] from a clip on the platform's ContentInfo.Builder: flags, link URI and extras first. */
interface ContentInfoBuilder {
    fun setFlags(flags: Int)

    fun setLinkUri(linkUri: Uri?)

    fun setExtras(extras: Bundle?)

    fun build(): ContentInfoCompat
}
