/*
 * Submits commands to the shared background executor and ignores the returned future.
 */
package gsdk.library.wrapper_push;

import gsdk.library.wrapper_utility.ThreadPoolHelper;

public class PushExecutor{
    public static void execute(final Runnable command){
        ThreadPoolHelper.getBackgroundExecutor().submit(command);
    }
}
