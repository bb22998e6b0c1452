package app.transport

import android.content.ClipData
import android.view.ContentInfo

/** A platform ContentInfo seen through ContentInfoCompat: its clip, source, flags and the wrapped object. */
interface ContentInfoHolder {
    fun getClip(): ClipData

    fun getSource(): Int

    fun getFlags(): Int

    fun getWrapped(): ContentInfo?
}
