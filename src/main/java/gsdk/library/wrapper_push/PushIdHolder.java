/*
 * A mutable holder for one public string value, set at construction.
 */
package gsdk.library.wrapper_push;

public class PushIdHolder{
    public String value;

    public PushIdHolder(String value){
        this.value=value;
    }
}
