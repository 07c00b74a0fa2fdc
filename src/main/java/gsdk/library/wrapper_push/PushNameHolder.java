/*
 * A mutable holder wrapping one public string value.
 */
package gsdk.library.wrapper_push;

public class PushNameHolder{
    public String value;

    public PushNameHolder(String value){
        this.value=value;
    }
}
