package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.List;

import org.json.JSONObject;

/**
 * Module API for account, payment, age-gate, succession-code and friend-chain operations. Most
 * operations are asynchronous and report through a callback. Only queries such as isLogin,
 * isBsdkAccount, isBsdkPay, isCanAutoLoginNoUI, queryAgeGateStatus, getLatestUserInfoSync,
 * getSdkOpenId and fetchBsdkUserInfoContext return a value directly. bindUser returns an int as
 * well as calling back. The NoUI variants run their flow without the SDK's own login pages. Hosts
 * forward onActivityResult and onNewIntent here so flows that start other pages get their results.
 * onNewIntent is the only method with a default body, so implementers may ignore it. Any new
 * method added without a default forces every implementation to change. Account methods such as
 * switchAccountNoUI, deleteHistoryAccount and querySdkOpenIdWithUserId take the user id as a long.
 * The minor-limit methods below take it as a String.
 */
public interface IAccountService extends IModuleApi {
    /**
     * 安全解绑后，更换登录方式
     */
    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

    /**
     * 切换账号
     */
    void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback);

    /**
     * 判断当前登录方式是否为Bsdk登录方式
     */
    boolean isBsdkAccount();

    /**
     * 判断当前支付方式是否为Bsdk支付
     */
    boolean isBsdkPay();

    /**
     * 获取最后一次登录的账号信息
     */
    LatestUserInfo getLatestUserInfoSync();

    /**
     * 获取最后一次登录的账号信息
     *
     * @param callback 回调
     */
    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    /**
     * 初始化传入ApplicationContext
     */
    void init(Context context);

    /**
     * 开屏activity展示后初始化，非主线程
     */
    void initOnHomeActivity(Context context);

    /**
     * 建议在业务登陆界面的oncreate后初始化
     */
    void initAfterDidReady(Context context, String eventPrivacyPolicy);

    /**
     * 查询当前账号时候已登录
     *
     * @return boolean
     */
    boolean isLogin();

    /**
     * 担保交易，页面类型
     *
     * @param payInfo 支付信息
     * @param payCallback  结果通知
     */
    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> payCallback);

    /**
     * 担保交易领取货物
     *
     * @param payInfo 收货信息
     * @param payCallback  结果通知
     */
    void receiveRewards(Context context, RocketPayInfo payInfo, IPayCallback<RocketPayResult> payCallback);

    /**
     * 注册额外的支付回调
     *
     * @param payCallback  结果通知
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> payCallback);

    /**
     * 注册通用的回调，可以作为通道将SDK内部信息同步给外部
     *
     * @param callback  结果通知
     */
    void registerGeneralCallback(ICallback<JSONObject> callback);

    /**
     * 查询商品详情
     *
     * @param queryGoodsParams 商品信息
     * @param queryGoodsCallback  结果通知
     */
    void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> queryGoodsCallback);

    /**
     * 功能上同queryGoods，传参方式存在差异
     *
     * @param productIds 商品ID列表
     * @param queryProductsCallback  结果通知
     */
    void queryProducts(List<String> productIds, IQueryProductsCallback queryProductsCallback);

    /**
     * 一些额外操作
     */
    void generalAction(JSONObject actionData);

    /**
     * 监听onActivityResult结果回调，某些用户自定义页面的成功，失败回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * onNewIntent回调
     */
    default void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * 开启/关闭打开游戏内应用的权限
     *
     * @param status 开启/关闭
     * @param callback 结果回调
     */
    void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> callback);

    /**
     * 查询打开游戏内应用的权限状态
     *
     * @param callback 结果回调
     */
    void queryCookieSwitchStatus(ICallback<CookieResult> callback);

    /**
     * 强制Wifi环境静默登陆
     * @param callback 回调
     */
    void autoLoginWithPoorNetwork(Activity activity,
        IAccountCallback<PeerNetworkUserInfoResult> callback);

    /**
     * 是否能无页面自动登录
     */
    boolean isCanAutoLoginNoUI();
    /**
     * 无页面自动登录
     * @param callback 回调
     */
    void autoLoginNoUI( IAccountCallback<UserInfoResult> callback);

    /**
     * 无界面账号密码登陆
     * @param code 账号
     * @param password 密码
     * @param callback 回调
     */
    void accountCodeLogin(@NonNull Activity activity,String code, String password,
        IAccountCallback<UserInfoResult> callback);

    /**
     * 无UI流程切换到三方账号登录
     * @param type 切换账号类型
     */
    void loginNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    /**
     * 强制登录，该接口不会恢复之前代理登录的账号；
     * 如需恢复，直接使用loginNoUI
     * @param successionCodeInfo 继承码信息
     * @param callback 继承码校验结果回调
     */
    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> callback);

    /**
     * 无UI流程授权当前账号type代表的类型
     * @param type 授权类型
     */
    void authBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    /**
     * 无UI流程强制切换授权账号type代表的类型
     * @param type 授权类型
     */
    void forceRebindNoUI(Activity activity, int fromType, int type, IAccountCallback<UserInfoResult> callback);

    /**
     * 无UI进行解绑
     *
     * @param type 解绑类型
     * @param callback  回调
     */
    void unBindNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    /**
     * 年龄确认
     */
    void ageGate(Activity activity, IAgeGateCallback callback);

    /**
     * 查询年龄确认状态
     *
     * @return 年龄确认状态
     */
    boolean queryAgeGateStatus();

    /**
     * 修改年龄确认开关的状态
     *
     * @param enabled boolean
     */
    void modifyAgeGateStatus(boolean enabled);

    /**
     * 判断是否需要去确认年龄
     *
     * @param callback 校验结果回调
     */
    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    /**
     * 申请Facebook好友关系链的权限，可根据游戏首页的引导文案，在用户点击开启按钮时调用
     *
     * @param type          好友关系链类型，Tool.FRIEND_CHAIN中定义
     * @param callback      回调参考ChainPermissionResult，其中的type可为ChainPermissionType.SUCCESS、ChainPermissionType.FAILED
     */
    void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResult> callback);

    /**
     * 展示自定义好友关系链的info
     *
     * @param type           好友关系链类型，Tool.FRIEND_CHAIN中定义
     * @param showVisibility 展示或者隐藏info页面
     * @param callback       回调参考FriendChainInfoResult，会返回是否有效，若有效会返回开关等具体的信息
     */
    void showFriendChainInfo(int type, boolean showVisibility, ICallback<FriendChainInfoResult> callback);

    /**
     * 设置Facebook自动初始化开关
     */
    @Deprecated
    void setupFacebookAutoEnabled(boolean enabled);

    /**
     * 查询传承码
     * @param callback 传承码查询回调
     */
    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    /**
     * 创建传承码
     * @param callback 传承码查询回调
     */
    void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    /**
     * 修改传承码
     * @param successionCode 待修改的传承码
     * @param callback 传承码查询回调
     */
    void changeSuccessionCode(Activity activity, String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    /**
     * 验证激活码
     * @param activationCode 激活码
     */
    void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback);

    /**
     * 连接账号
     * @param platform 第三方平台的标识
     */
    void connectAccount(Activity activity, int platform, IAccountCallback<UserInfoResult> callback);

    /**
     * 将该账号绑定，若失败将分情况提醒，账号被占用时推荐使用连接账号接口一键处理
     */
    int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback);




    /**
     * 当前账号登出
     *
     * @param context 上下文
     */
    void logout(Context context, IAccountCallback<UserInfoResult> callback);


    /**
     * 使用上次登录的账号登录
     */
    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    /**
     * 用户名登陆
     */
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 创建游客账号
     */
    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 创建账号码
     */
    void createAccountCode(String password, ICallback<AccountCodeResult> callback);

    /**
     * 修改账号码的密码
     */
    void modifyAccountPassword(@NonNull Activity activity, @Nullable String oldPassword, String newPassword,
        ICallback<AccountCodeResult> callback);

    /**
     * 查询账号码
     */
    void queryAccountCode(ICallback<AccountCodeResult> callback);


    /**
     * 主动释放游客账号对应权益，使得游客账号清零
     */
    void releaseGuest(ICallback<ReleaseResult> callback);

    /**
     * Reads the minor restriction for the given app and user, and the result arrives through
     * IMinorsCallback. userId is a String here, so a long id from the account methods must be
     * converted first.
     */
    void getMinorLimit(String appId, String userId,IMinorsCallback callback );

    /**
     * Writes the minor restriction for the given app and user and sends the password with the
     * request. The outcome arrives through IMinorsCallback.
     */
    void setMinorLimit(String appId, String userId, String password,IMinorsCallback callback);

    /**
     * V2 read of the minor restriction, which takes no appId, only the user id.
     */
    void getV2MinorLimit(String userId, IMinorsCallback callback);

    /**
     * V2 write of the minor restriction. It is like setMinorLimit but without appId.
     */
    void setV2MinorLimit(String userId, String password, IMinorsCallback callback);


    /**
     * 查询设备对应openId
     * @param context Activity Context
     */
    String getSdkOpenId(Context context);

    /**
     * 获取当前Bsdk用户信息上下文
     */
    BsdkUserInfoContext fetchBsdkUserInfoContext();


    /**
     * 删除历史账号
     *
     * @param userId 删除的用户id
     */
    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback);


    /**
     * 获取历史登录过的账号
     *
     */
    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    /**
     * 查询openId
     *
     */
    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);

}
