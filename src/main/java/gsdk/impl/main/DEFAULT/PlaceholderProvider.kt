/*
 * Supplies a default string that is always empty and ignores the context.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context

object PlaceholderProvider {

    /**
     * 返回空字符串。
     */
    fun getDefaultString(ctx: Context): String {
        return ""
    }
}
