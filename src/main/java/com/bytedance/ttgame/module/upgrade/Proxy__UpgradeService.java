/*
 * Wraps an UpgradeService so that every IUpgradeService call is reported to that service's
 * moduleApiMonitor on entry and on exit. Each report carries fixed strings: the module id
 * "upgrade:impl:DEFAULT", the interface and implementation class names, the method name, the
 * parameter type names and the return type. The wrapper owns the one UpgradeService made in its
 * constructor and keeps no other state. Callers that want the bare service get it from getProxy.
 */
package com.bytedance.ttgame.module.upgrade;

import android.app.Activity;

import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;

public class Proxy__UpgradeService implements IUpgradeService {

    /**
     * The wrapped implementation; its moduleApiMonitor field receives every report sent from this
     * class.
     */
    private UpgradeService proxy;

    public Proxy__UpgradeService() {
        proxy = new UpgradeService();
    }


    /**
     * Calls made on the returned object go straight to UpgradeService and skip the enter and exit
     * reports.
     */
    public IUpgradeService getProxy() {
        return proxy;
    }

    @Override
    public void cancelUpgrade() {
        // The enter report precedes the delegate call and the exit report follows it, with no
        // finally block, so exit is reported only when the call returns normally.
        proxy.moduleApiMonitor.onProxyApiEnter("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "cancelUpgrade", new String[]{}, "void");
        proxy.cancelUpgrade();
        proxy.moduleApiMonitor.onProxyApiExit("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "cancelUpgrade", new String[]{}, "void");
    }

    @Override
    public void setCustomDialog(ICustomDialogUI customDialog) {
        // The String array mirrors the Java signature in declaration order, here one
        // ICustomDialogUI, and lets reports tell methods with different parameters apart.
        proxy.moduleApiMonitor.onProxyApiEnter("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "setCustomDialog", new String[]{"com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI"}, "void");
        proxy.setCustomDialog(customDialog);
        proxy.moduleApiMonitor.onProxyApiExit("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "setCustomDialog", new String[]{"com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI"}, "void");
    }

    @Override
    public void setUpgradeCallBack(IUpgradeCallBack upgradeCallBack) {
        proxy.moduleApiMonitor.onProxyApiEnter("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "setUpgradeCallBack", new String[]{"com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack"}, "void");
        proxy.setUpgradeCallBack(upgradeCallBack);
        proxy.moduleApiMonitor.onProxyApiExit("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "setUpgradeCallBack", new String[]{"com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack"}, "void");
    }

    @Override
    public void startForceUpgrade(Activity activity) {
        // startForceUpgrade and tryForceUpgrade both take one Activity, so only the method name
        // string separates their reports.
        proxy.moduleApiMonitor.onProxyApiEnter("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "startForceUpgrade", new String[]{"android.app.Activity"}, "void");
        proxy.startForceUpgrade(activity);
        proxy.moduleApiMonitor.onProxyApiExit("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "startForceUpgrade", new String[]{"android.app.Activity"}, "void");
    }

    @Override
    public void tryForceUpgrade(Activity activity) {
        proxy.moduleApiMonitor.onProxyApiEnter("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "tryForceUpgrade", new String[]{"android.app.Activity"}, "void");
        proxy.tryForceUpgrade(activity);
        proxy.moduleApiMonitor.onProxyApiExit("upgrade:impl:DEFAULT", "com.bytedance.ttgame.module.upgrade.api.IUpgradeService", "com.bytedance.ttgame.module.upgrade.UpgradeService", "tryForceUpgrade", new String[]{"android.app.Activity"}, "void");
    }
}
