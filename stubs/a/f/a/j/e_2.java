// Stands in for OkGo's com.lzy.okgo.model.Response (shrunk to a.f.a.j.e_2): the result handed to
// a callback, a() = body(), f() = getException().
package a.f.a.j;

public class e_2<T> {

    private final T body;
    private final Throwable exception;

    public e_2(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T a() {
        return body;
    }

    public Throwable f() {
        return exception;
    }
}
