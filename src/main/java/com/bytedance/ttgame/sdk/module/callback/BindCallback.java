package com.bytedance.ttgame.sdk.module.callback;

/** The answer of an authorisation made to bind an account (Authorizer.authorizeForBind). */
public interface BindCallback {
}
