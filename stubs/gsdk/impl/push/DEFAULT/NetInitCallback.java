package gsdk.impl.push.DEFAULT;

/**
 * Part of the replacement of the maker's push library (not served): the hook the push process hands to
 * the app's network set-up (IMainInternalService.initNet). The set-up needs nothing of it.
 */
public class NetInitCallback {
}
