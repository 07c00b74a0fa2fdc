/*
 * Predicate on a boxed Integer, kept and returned by ImClient's filter setter and getter.
 */
package gsdk.impl.im.DEFAULT;

public interface IntegerFilter {
    boolean accept(Integer value);
}
