package gsdk.impl.im.DEFAULT;

/**
 * The switch of the IM client's log, under the name IMService uses: the same switch as ClientLog.
 */
public class ImLogSwitch extends ClientLog {
}
