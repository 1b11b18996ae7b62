package a.e.c.a;

/** Stands in for com.huawei.hmf.tasks.Continuation under the shrunk name CrashUploader uses. */
public interface b_2<T, R> {
    R then(h<T> task) throws Exception;
}
