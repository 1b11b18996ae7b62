// Stands in for OkGo's com.lzy.okgo.callback.StringCallback (shrunk to a.f.a.d.d_2): the body as a string.
package a.f.a.d;

public abstract class d_2 extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Exception {
        return response.body().string();
    }
}
