/*
 * Themed lifecycle dialog, cached per tag and built through chained setters that each return the
 * dialog. getOrCreate returns the cached instance for a tag, or creates one bound to the given
 * activity. dismiss removes the dialog from the cache and clears its activity reference, so the
 * next getOrCreate for that tag builds a new dialog. Content must be set with setContentLayout
 * before setTextById, which requires the view to exist.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

import com.bytedance.ttgame.module.upgrade.impl.R
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog

import java.lang.ref.WeakReference

class UpgradeDialog private constructor(context: Activity, themeId: Int = R.style.gsdk_base_dialog_style) :
    LifecycleDialog(context, themeId) {

    // 将context包装为弱引用，防止造成内存泄漏
    private val activityRef = WeakReference<Activity>(context)

    companion object {
        // Keyed by tag, null included; there is one dialog per tag until it is dismissed.
        private val instances = mutableMapOf<String?, UpgradeDialog>()

        @JvmStatic
        fun getInstances() = instances

        // A cached dialog keeps the activity it was first created with; the context passed here is
        // used only when the tag has no dialog.
        fun getOrCreate(context: Activity, tag: String?) = if (instances.containsKey(tag) && instances[tag] != null) {
            getInstances().getValue(tag)
        } else {
            UpgradeDialog(context).also { getInstances()[tag] = it }
        }
    }

    /**
     * 最外层控件
     */
    override fun getRootResId(): Int {
        return R.id.gsdk_base_dialog_background
    }

    fun setContentLayout(@LayoutRes layoutId: Int) = this.apply {
        // If the activity has been collected or the dialog dismissed, no content is set.
        if (activityRef.get() == null) {
            return@apply
        }

        // 构造自定义样式的view
        val content = LayoutInflater.from(activityRef.get()).inflate(layoutId, null)

        setContentView(content)
    }

    fun setTextById(@IdRes id: Int, content: String) = this.apply {
        // Throws NullPointerException if the id is absent from the current content view.
        findViewById<TextView>(id)!!.apply {
            setText(content)
            // 设置控件认为可以滚动
            movementMethod = ScrollingMovementMethod.getInstance()
        }
    }

    fun <T : View> setClickListenerById(@IdRes id: Int, listener: (view: View, dialog: UpgradeDialog) -> Unit) = this.apply {
        // A missing view is skipped silently, unlike in setTextById.
        findViewById<View>(id)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.invoke(v, this@UpgradeDialog)
            }
        })
    }

    fun setCancelableOnTouchOutside(enabled: Boolean) = this.apply {
        // Back-press cancel and outside-touch cancel follow the same flag.
        setCanceledOnTouchOutside(enabled)
        setCancelable(enabled)
    }


    fun setDialogStateListener(listener: DialogStateListener) = this.apply {
        // One listener receives show, dismiss and cancel events; its methods default to no-ops, so
        // only the needed ones must be overridden.
        setOnShowListener(listener)
        setOnDismissListener(listener)
        setOnCancelListener(listener)
    }

    /**
     * 加入存在性判断，再进行弹窗的展示
     */
    override fun show() {
        // Shows only while the activity is alive and not finishing, and never twice. After dismiss
        // the reference is cleared, so this instance no longer shows.
        activityRef.get()?.takeIf { !it.isFinishing }?.let {
            if (!isShowing) {
                super.show()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Removes the first cache entry holding this dialog, freeing its tag.
        if (getInstances().values.contains(this)) {
            getInstances().values.remove(this)
        }
        activityRef.clear()
    }

    interface DialogStateListener : DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface) {
        }

        override fun onCancel(dialog: DialogInterface) {
        }

        override fun onDismiss(dialog: DialogInterface) {
        }
    }
}
