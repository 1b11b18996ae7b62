package a.e.c.a;

/**
 * Stands in for com.huawei.hmf.tasks.TaskCompletionSource under the shrunk name the AGConnect
 * files use: a(T) setResult, a(Exception) setException, a() getTask.
 */
public class i<T> {
    private final Task<T> task = new Task<>();

    public void a(T result) {
        task.complete(result, null);
    }

    public void a(Exception exception) {
        task.complete(null, exception);
    }

    public h<T> a() {
        return task;
    }
}
