/*
 * Declares an interface that adds no methods beyond IUpgradeService.
 */
package com.bytedance.ttgame.module.upgrade.api;

public interface Test extends IUpgradeService{}
