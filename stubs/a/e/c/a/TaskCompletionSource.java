package a.e.c.a;

/**
 * Stands in for com.huawei.hmf.tasks.TaskCompletionSource under its real name, which
 * RequestClient imports (it calls the shrunk members of {@link i}); its task is a {@link Task}.
 */
public class TaskCompletionSource<T> extends i<T> {
    @Override
    public Task<T> a() {
        return (Task<T>) super.a();
    }
}
