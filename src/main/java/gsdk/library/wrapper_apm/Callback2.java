/*
 * A single-argument callback that receives a value of type T.
 */
package gsdk.library.wrapper_apm;

public interface Callback2<T> {
    void accept(T arg0);
}
