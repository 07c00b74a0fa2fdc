package gsdk.impl.push.DEFAULT;

/**
 * Part of the replacement of the maker's push library (not served): marks a task that the host runs to
 * set the push library up (PushInitializer). It declares nothing.
 */
interface PushInitTask {
}
