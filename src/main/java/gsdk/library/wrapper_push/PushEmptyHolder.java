/*
 * An empty class with no members or behavior.
 */
package gsdk.library.wrapper_push;

public class PushEmptyHolder{
}
