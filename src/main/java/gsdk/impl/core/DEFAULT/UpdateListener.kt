/*
 * Callback that CoreHolder.subscribe registers for a key's updates.
 */
package gsdk.impl.core.DEFAULT

interface UpdateListener {
  fun onUpdate()
}
