/*
 * Supplies VkAuthenticator instances; init first initializes the VK SDK with the context and then
 * registers one under VkAuthService, while createService skips the SDK step.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import com.vk.api.sdk.VK;

public class VkAuthProvider implements ServiceFactory<VkAuthService>, ServiceInitializer<VkAuthService> {
    @Override
    public VkAuthService createService(Context context) {
        return new VkAuthenticator();
    }

    @Override
    public void init(Context context) {
        VK.initialize(context);
        ServiceManager2.registerService(VkAuthService.class, new VkAuthenticator());
    }
}
