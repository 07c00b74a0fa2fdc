package com.bytedance.services.slardar.config;

import gsdk.library.wrapper_apm.EventReporter;

/**
 * Stand-in for the APM SDK's config manager interface, which is not served: the source of the monitor's remote
 * config, which it hands to each registered listener (EventReporter.report(config, current)).
 */
public interface IConfigManager {
    void registerConfigListener(EventReporter listener);
}
