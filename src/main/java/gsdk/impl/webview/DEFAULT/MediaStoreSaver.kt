/*
 * Copies a local file into shared media storage on Android Q and later. insertMediaRecord adds an
 * Images or Video row and returns the resolver, values and uri bundled in an AccountCodeManager.
 * saveToPublicMedia streams the file into that uri, then clears the pending flag, then looks up
 * the _data path. The same ContentValues object is used for the insert and, after clearing, for
 * the pending update. Copy errors are logged and not thrown, so the pending flag is still cleared
 * and a path is still looked up.
 */
package gsdk.impl.webview.DEFAULT

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.annotation.RequiresApi

import com.bytedance.ttgame.module.webview.WebViewService

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import timber.log.Timber

@RequiresApi(Build.VERSION_CODES.Q)
@Throws(IOException::class)
fun saveToPublicMedia(
    context: Context,
    srcFile: File,
    mimeType: MediaType,
    displayName: String,
    isPending: Boolean
): String? {

    val mediaResponse = insertMediaRecord(displayName, mimeType, isPending, context)
    WebViewService.logUtil?.d("saveMediaFileToPublic", "url:" + mediaResponse.uri)

    // If the insert gave no uri, the function returns null without copying anything.
    return mediaResponse.uri?.let { url ->
        val fileDescriptor =
            mediaResponse.contentResolver.openFileDescriptor(url, "w", null)
        // The descriptor is opened for writing, and use closes it once the copy finishes or fails.
        fileDescriptor.use { descriptor ->
            try {
                FileInputStream(srcFile).use { input ->
                    FileOutputStream(descriptor!!.fileDescriptor).use { output ->
                        val buff = ByteArray(2048)
                        var readed: Int
                        // Copies in 2048-byte chunks until read returns -1. For example, a
                        // 5000-byte file is written as 2048, 2048 and 904 bytes.
                        while (input.read(buff).also { readed = it } != -1) {
                            output.write(buff, 0, readed)
                        }
                        output.flush()
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged, so the code goes on to clear pending and query the
                // path.
                Timber.e("save file failed: $e")
            }
        }

        // 更新写入状态为已完成
        markNotPending(mediaResponse.values, mediaResponse.contentResolver, url)

        // 查询保存后的文件路径
        val file =
            queryFilePath(url, mediaResponse.contentResolver)
        WebViewService.logUtil?.i("saveMediaFileToPublic", "file:$file")
        return file
    }
}

@RequiresApi(Build.VERSION_CODES.Q)
private fun markNotPending(
    values: ContentValues,
    contentResolver: ContentResolver,
    url: Uri,
) {
    // Clearing drops the display name and MIME type, so the update changes IS_PENDING alone.
    values.clear()
    values.put(MediaStore.Images.Media.IS_PENDING, 0)
    contentResolver.update(url, values, null, null)
}

@TargetApi(Build.VERSION_CODES.Q)
fun insertMediaRecord(
    displayName: String,
    mimeType: MediaType,
    isPending: Boolean,
    context: Context
): AccountCodeManager {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType.value)
        put(MediaStore.Images.Media.IS_PENDING, if (isPending) 1 else 0)
    }
    val contentResolver = context.contentResolver
    // Images go to the Images collection and videos to the Video collection, both on the primary
    // external volume. insert may return a null uri.
    val url = when (mimeType) {
        MediaType.MIME_TYPE_IMAGE -> {
            //保存图片
            contentResolver.insert(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                values
            )
        }
        MediaType.MIME_TYPE_VIDEO -> {
            //保存视频
            contentResolver.insert(
                MediaStore.Video.Media.getContentUri(
                    MediaStore.VOLUME_EXTERNAL_PRIMARY
                ), values
            )
        }
    }

    return AccountCodeManager(contentResolver, values, url)
}

fun queryFilePath(selectedVideoUri: Uri, contentResolver: ContentResolver): String? {

    // 1.查询 _data 列
    val projection = arrayOf(MediaStore.Video.Media.DATA)
    // When the query returns no cursor, the function returns null.
    val cursor: Cursor? = contentResolver.query(selectedVideoUri, projection, null, null, null)
    // 2.获取视频/图片路径
    return cursor?.let {
        cursor.moveToFirst()
        // The value comes from the single projected _data column of the first row, and the cursor
        // is closed before the path is returned.
        val columnIndex: Int = cursor.getColumnIndex(projection[0])
        val picturePath: String? = cursor.getString(columnIndex)
        cursor.close()
        picturePath
    }
}
