/*
 * A single-method supplier that returns a value of the given type.
 */
package gsdk.library.wrapper_push;

/**
 * 供应商,Java8已内置
 */
public interface Supplier<T>{
    T get();
}
