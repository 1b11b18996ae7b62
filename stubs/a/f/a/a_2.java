// Stands in for OkGo's com.lzy.okgo.OkGo (shrunk to a.f.a.a_2): a(url) is OkGo.get(url).
// Requests go to OkHttp 3; callbacks come on the main thread, as OkGo gives them.
package a.f.a;

import a.f.a.request.GetRequest;

import okhttp3.OkHttpClient;

public class a_2 {

    /**
     * A bare OkHttpClient, not the one OkGo configures or its init sets.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> GetRequest<T> a(String url) {
        return new GetRequest<>(CLIENT, url);
    }
}
