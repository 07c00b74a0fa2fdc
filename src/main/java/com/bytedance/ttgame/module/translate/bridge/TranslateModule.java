package com.bytedance.ttgame.module.translate.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge module that exposes ITranslateService to the game over tunnel mTunnel. Each reply is a JSON
 * object with "code" (0 on success) and "message"; a success carries "data", a failure the server's
 * "extraErrorCode" and "extraErrorMessage".
 */
public class TranslateModule implements BaseModule {

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public TranslateModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /** Replies with data = [{"originText", "targetText"}], in the order of texts. */
    @GBridgeMethod(callName = "translate")
    public void translate(@GBridgeParam("texts") JSONArray texts, @GBridgeParam GBridgeContext callBack) {
        service().translate(toList(texts), translateCallback(callBack));
    }

    @GBridgeMethod(callName = "translateWithMimeType")
    public void translateWithMimeType(@GBridgeParam("texts") JSONArray texts, @GBridgeParam("mimeType") String mimeType,
                                      @GBridgeParam GBridgeContext callBack) {
        service().translateWithMimeType(toList(texts), mimeType == null ? "" : mimeType, translateCallback(callBack));
    }

    /** Replies with data = one boolean per text: whether it needs translating. */
    @GBridgeMethod(callName = "needTranslate")
    public void needTranslate(@GBridgeParam("texts") JSONArray texts, @GBridgeParam GBridgeContext callBack) {
        service().needTranslate(toList(texts), new DetectTranslateCallback() {
            @Override
            public void onSuccess(List<Boolean> result) {
                JSONArray data = new JSONArray();
                for (Boolean need : result) {
                    data.put(need);
                }
                callBack.callBackResult(success(data));
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                callBack.callBackResult(failure(gsdkError));
            }
        });
    }

    private static ITranslateService service() {
        return ServiceManager.get().getService(ITranslateService.class);
    }

    private static TranslateCallback translateCallback(GBridgeContext callBack) {
        return new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> result) {
                JSONArray data = new JSONArray();
                for (TranslateModel model : result) {
                    JSONObject item = new JSONObject();
                    BaseModule.add(item, "originText", model.getOriginText());
                    BaseModule.add(item, "targetText", model.getTargetText());
                    data.put(item);
                }
                callBack.callBackResult(success(data));
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                callBack.callBackResult(failure(gsdkError));
            }
        };
    }

    /** A missing texts parameter is an empty list, which the service answers with an empty success. */
    private static List<String> toList(JSONArray texts) {
        List<String> list = new ArrayList<>();
        if (texts != null) {
            for (int i = 0; i < texts.length(); i++) {
                list.add(texts.optString(i));
            }
        }
        return list;
    }

    private static JSONObject success(JSONArray data) {
        JSONObject response = new JSONObject();
        BaseModule.add(response, "code", 0);
        BaseModule.add(response, "message", "success");
        BaseModule.add(response, "data", data);
        return response;
    }

    private static JSONObject failure(GSDKError error) {
        JSONObject response = new JSONObject();
        BaseModule.add(response, "code", error.getCode());
        BaseModule.add(response, "message", error.getMessage());
        BaseModule.add(response, "extraErrorCode", error.getExtraErrorCode());
        BaseModule.add(response, "extraErrorMessage", error.getExtraErrorMessage());
        return response;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
