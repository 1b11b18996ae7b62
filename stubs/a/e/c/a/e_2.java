package a.e.c.a;

/** Stands in for com.huawei.hmf.tasks.OnCompleteListener under the shrunk name CrashUploader uses. */
public interface e_2<T> {
    void onComplete(h<T> task);
}
