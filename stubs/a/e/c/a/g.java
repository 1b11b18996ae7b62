package a.e.c.a;

/** Stands in for com.huawei.hmf.tasks.OnSuccessListener under the shrunk name the AGConnect files use. */
public interface g<T> {
    void onSuccess(T result);
}
