/*
 * An empty marker interface with no methods.
 */
package gsdk.library.wrapper_push;

public interface PushMarker{
}
