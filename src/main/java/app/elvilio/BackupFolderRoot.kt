package app.elvilio

import android.net.Uri
import kotlinx.coroutines.flow.Flow

/** The document tree the user picked for backups, as it changes (null until one is picked). */
typealias BackupFolderRoot = Flow<Uri?>
