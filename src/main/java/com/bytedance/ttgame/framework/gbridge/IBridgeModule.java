/*
 * The interface holds only the tunnel's name; which calls a module answers comes from the
 * annotations on its public methods.
 */
package com.bytedance.ttgame.framework.gbridge;

/**
 * A module of bridge methods. Its public methods annotated with
 * {@link com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod} are called by their callName through the
 * tunnel that {@link #getBridgeTunnel()} names.
 */
public interface IBridgeModule {
    String getBridgeTunnel();
}
