/*
 * The four public hooks differ only in the label they pass to the one static formatter, log, and
 * the class keeps no state between calls. Each hook writes a single debug line under the tag
 * gsdk_api_monitor through Timber, which prints nothing unless a tree is planted.
 */
package com.bytedance.ttgame.module.apimonitor;

import java.util.Arrays;

import timber.log.Timber;

/**
 * Records each call of a module's public API. Every service holds one and calls onApiEnter and
 * onApiExit around the body of each public method; a generated Proxy__ wrapper calls
 * onProxyApiEnter and onProxyApiExit around the call it hands on. Each call names the module, the
 * interface, the implementing class, the method, its parameter type names and its return type name,
 * and is written to the debug log.
 */
public class ModuleApiMonitor {
    private static final String TAG = "gsdk_api_monitor";

    public void onApiEnter(String module, String interfaceName, String className, String methodName,
                           String[] paramTypes, String returnType) {
        log("enter", module, interfaceName, className, methodName, paramTypes, returnType);
    }

    public void onApiExit(String module, String interfaceName, String className, String methodName,
                          String[] paramTypes, String returnType) {
        log("exit", module, interfaceName, className, methodName, paramTypes, returnType);
    }

    public void onProxyApiEnter(String module, String interfaceName, String className, String methodName,
                                String[] paramTypes, String returnType) {
        log("proxy enter", module, interfaceName, className, methodName, paramTypes, returnType);
    }

    public void onProxyApiExit(String module, String interfaceName, String className, String methodName,
                               String[] paramTypes, String returnType) {
        log("proxy exit", module, interfaceName, className, methodName, paramTypes, returnType);
    }

    private static void log(String what, String module, String interfaceName, String className,
                            String methodName, String[] paramTypes, String returnType) {
        // Example: log("enter", "account", "IAccount", "AccountImpl", "login", {"int", "String"},
        // "void") prints "enter [account] AccountImpl#login(int, String): void (IAccount)". Null
        // paramTypes give empty parentheses, and the interface name always comes last.
        Timber.tag(TAG).d("%s [%s] %s#%s(%s): %s (%s)", what, module, className, methodName,
                paramTypes == null ? "" : String.join(", ", Arrays.asList(paramTypes)), returnType,
                interfaceName);
    }
}
