package a.e.c.a;

/** Stands in for com.huawei.hmf.tasks.OnSuccessListener under its real name, which RequestClient imports. */
public interface OnSuccessListener<T> extends g<T> {
}
