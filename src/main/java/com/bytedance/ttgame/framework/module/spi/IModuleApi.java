package com.bytedance.ttgame.framework.module.spi;

/** Marker of a module's public service interface, as the service registry hands it out. */
public interface IModuleApi {
}
