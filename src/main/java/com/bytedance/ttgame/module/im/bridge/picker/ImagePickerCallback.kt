/*
 * ImagePicker calls this on the main dispatcher with the resolved image file paths.
 */
package com.bytedance.ttgame.module.im.bridge.picker

interface ImagePickerCallback {
    fun onResult(paths: List<String?>)
}
