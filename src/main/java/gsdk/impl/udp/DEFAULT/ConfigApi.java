package gsdk.impl.udp.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

/** The probing server's strategy: what to probe, how and when. */
public interface ConfigApi {

    /**
     * @param type    "common" for the probing the SDK runs from its start, "game" for the game's own server
     * @param address the game server's address ("host:port") for "game"; "" for "common"
     */
    @GET("udp/v1/strategy")
    Call<ConfigResponse> getConfig(@Query("type") String type, @Query("address") String address);
}
