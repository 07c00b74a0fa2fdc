/*
 * Produces remote config data when asked; the result may be null.
 */
package gsdk.impl.core.DEFAULT

interface RequestProvider {
    fun request(): RequestData?
}
