package com.bytedance.ttgame.rocketapi.privacy;

/**
 * The game's listener of a runtime permission request (IRocketApi.requestPermission,
 * IMainInternalService.requestPermission), told the outcome of the request.
 */
public interface IPermissionReqListener {
}
