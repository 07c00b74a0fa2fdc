/*
 * Base callback whose subclasses get results with a time cost and a cached flag; plain onSuccess
 * does nothing.
 */
package gsdk.impl.im.DEFAULT;

public abstract class AbstractResultCallback<T> implements ResultCallback<T> {
    public abstract void onResult(T result, long timeCost, boolean isCached);

    @Override
    public void onSuccess(T result) {

    }
}
