/*
 * Builds HttpClient instances with an ApmNetworkHook and then a DelegatingNetworkHook appended.
 */
package gsdk.library.wrapper_apm;

import gsdk.library.wrapper_net.HttpClient;

public class NetClientFactory {
   public static HttpClient create() {
      return new HttpClient.Builder().add(new ApmNetworkHook()).add(new DelegatingNetworkHook(null)).build();
   }

   public static HttpClient createFrom(HttpClient.Builder builder) {
      HttpClient apiClient = builder.build();
      // The builder is built once only to get the delegate, then the same builder gains both hooks
      // and builds again.
      return builder.add(new ApmNetworkHook()).add(new DelegatingNetworkHook(apiClient.getDelegate())).build();
   }
}
