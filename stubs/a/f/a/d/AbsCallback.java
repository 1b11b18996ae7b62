// Stands in for OkGo's com.lzy.okgo.callback.AbsCallback, the base of StringCallback (d_2) and
// FileCallback (c_2). The callers override its shrunk names: a(resp) onError, b(resp) onSuccess,
// c(resp) onCacheSuccess, b(progress) downloadProgress; all run on the main thread.
package a.f.a.d;

import a.f.a.j.d_2;
import a.f.a.j.e_2;

/**
 * No onStart or onFinish hooks here, unlike OkGo's callbacks.
 */
public abstract class AbsCallback<T> {

    /** Turns the HTTP response into the result; runs on OkHttp's thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Exception;

    public void a(e_2<T> response) {
    }

    public abstract void b(e_2<T> response);

    public void c(e_2<T> response) {
    }

    public void b(d_2 progress) {
    }
}
