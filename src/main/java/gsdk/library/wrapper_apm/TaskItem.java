/*
 * The base class for dispatcher tasks. It carries a tag for logs and toString, and subclasses
 * supply run().
 */
package gsdk.library.wrapper_apm;

/**
 * A unit of work for a TaskDispatcher, named by its tag.
 */
public abstract class TaskItem implements Runnable {
    private final String tag;

    protected TaskItem(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "TaskItem{" + tag + "}";
    }
}
