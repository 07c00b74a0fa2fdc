package gsdk.impl.im.DEFAULT;

/**
 * The same task runner as TaskRunner, under the name some callers use.
 */
public class AsyncExecutor extends TaskRunner {
}
