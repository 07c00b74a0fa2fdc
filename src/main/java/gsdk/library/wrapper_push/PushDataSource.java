/*
 * A service, registrable through ServiceRegistry, that returns the current token directly or
 * requests token items through a success-or-failure callback.
 */
package gsdk.library.wrapper_push;

import java.util.List;

/*
 * 数据源服务接口
 */
public interface PushDataSource extends PushServiceMarker{

    String getToken();

    void requestToken(TokenCallback callback);

    interface TokenCallback{
        void onSuccess(List<PushDataItem> tokens);
        void onFailure();
    }

}
