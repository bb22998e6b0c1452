/*
 * Adds nothing to ViewModelFragment except an error-level log, under logTag(), that names the
 * instance each time it is created.
 */
package com.fennetix.elvilio.client.app.ui.fragment

import android.os.Bundle
import android.util.Log
import app.auth2.ViewModelFragment

class ExplorerFragment : ViewModelFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(logTag(), "onCreate: ${this}")
    }
    companion object {
    }

}
