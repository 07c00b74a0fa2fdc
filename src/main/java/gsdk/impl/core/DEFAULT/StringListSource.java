/*
 * Range query that can also list the names it knows about.
 */
package gsdk.impl.core.DEFAULT;

import java.util.List;

public interface StringListSource extends RangeQuery{
    List<String> getNames() ;
}
