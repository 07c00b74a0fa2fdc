/*
 * Opens a picker activity for a requested number of images, then turns the chosen content URIs
 * into file paths for the stored callback. start saves the context, count and callback in
 * companion state. getImageUri resolves the paths on the IO dispatcher, hands them to the callback
 * on the main dispatcher, then clears the callback and context, so each start serves one result.
 * Below Android 10, paths come from FileUtils; from Android 10 on, each image is copied into the
 * app cache.
 */
package com.bytedance.ttgame.module.im.bridge.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog
import com.bytedance.ttgame.module.im.bridge.util.FileUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ImagePicker {
    companion object {

        private var ctx: Context? = null
        var imageCount: Int = 0
        private var imageCallback: ImagePickerCallback? = null

        fun start(context: Context, count: Int, callback: ImagePickerCallback) {
            ctx = context
            // The count is kept in shared companion state, and unlike the callback and context it
            // is not cleared after a result.
            imageCount = count
            imageCallback = callback

            val intent = Intent(context, ImagePickerActivity::class.java)
            context.startActivity(intent)
        }

        fun getImageUri(uris: List<Uri>) {
            GlobalScope.launch(Dispatchers.Main) {
                val paths = withContext(Dispatchers.IO) {
                    val ps = mutableListOf<String>()
                    for (uri in uris) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            SdkLog.d("ImagePicker", "getImageUri SDK_INT < 29")
                            val resultPath = FileUtils.getFilePathByUri(ctx, uri)
                            ps.add(resultPath)
                        } else {
                            var path: String? = null

                            var fis: InputStream? = null
                            var os: OutputStream? = null
                            // An exception for one URI is printed and leaves path null, so only
                            // that image is dropped and the remaining URIs are still processed.
                            try {
                                val fileName: String = FileUtils.getFileName(ctx, uri)
                                SdkLog.d("ImagePicker", "getImageUri SDK_INT >= 29, $fileName")
                                val fd =
                                    ctx?.contentResolver?.openFileDescriptor(uri, "r")
                                if (fd != null) {
                                    fis = FileInputStream(fd.fileDescriptor)

                                    // copy into the app cache so a plain file path can be returned
                                    val cacheDir = ctx?.cacheDir
                                    val f = File(cacheDir, fileName)
                                    // With a file name such as "../x.jpg", the canonical path
                                    // resolves outside the cache directory, so the copy is refused
                                    // and that URI adds no path.
                                    if (cacheDir != null && !isInsideDir(cacheDir, f)) {
                                        throw IOException("File name outside of cache directory: $fileName")
                                    }
                                    os = FileOutputStream(f)

                                    FileUtils.copy(fis, os)
                                    path = f.path
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                // The streams are closed in finally, so a failed copy still
                                // releases any stream that was opened.
                                fis?.close()
                                os?.close()
                            }
                            path?.apply {
                                ps.add(this)
                            }
                        }

                    }
                    ps
                }

                imageCallback?.onResult(paths)
                // With the callback cleared, a later getImageUri that is not preceded by a new
                // start delivers its paths to nobody.
                imageCallback = null
                ctx = null
            }
        }

        private fun isInsideDir(dir: File, file: File): Boolean {
            // The trailing separator stops a sibling directory such as "cache2" from passing as a
            // prefix match for "cache".
            val basePath = dir.canonicalPath + File.separator
            return file.canonicalPath.startsWith(basePath)
        }
    }
}
