package com.bytedance.ttgame.rocketapi.privacy;

/**
 * The game's listener of a runtime permission request (IRocketApi.requestPermission,
 * IMainInternalService.requestPermission), told the outcome of the request.
 */
public interface IPermissionReqListener {

    /**
     * The outcome of one request. permissions are those asked for, in the order given;
     * grantResults holds PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for each.
     * isPermissionGranted is true when all of them are granted.
     */
    void onPermissionRequest(boolean isPermissionGranted, String[] permissions, int[] grantResults);
}
