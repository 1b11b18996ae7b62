package a.e.c.a;

/** Stands in for com.huawei.hmf.tasks.OnFailureListener under the shrunk name the AGConnect files use. */
public interface f_2 {
    void onFailure(Exception exception);
}
