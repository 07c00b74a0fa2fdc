/*
 * Reports whether TTNetInit can be loaded at runtime.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttnet.TTNetInit;

class TTNetChecker {
	static boolean isTtNetAvailable() {
		try {
			Class.forName(TTNetInit.class.getName());
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
