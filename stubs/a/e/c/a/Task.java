package a.e.c.a;

import java.util.concurrent.Executor;

/**
 * Stands in for com.huawei.hmf.tasks.Task under its real name, which RequestClient imports; it
 * is the same task as {@link h} with the two adders RequestClient calls by their real names.
 */
public class Task<T> extends h<T> {
    Task() {
    }

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<T> listener) {
        a(executor, listener);
        return this;
    }

    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        a(executor, listener);
        return this;
    }
}
