package gsdk.impl.webview.DEFAULT

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri

/**
 * A MediaStore entry just inserted (insertMediaRecord): the resolver it was inserted with, the
 * values used, and its Uri (null when MediaStore made none).
 */
class AccountCodeManager(
    val contentResolver: ContentResolver,
    val values: ContentValues,
    val uri: Uri?
)
