package a.e.c.a;

/** Stands in for com.huawei.hmf.tasks.OnFailureListener under its real name, which RequestClient imports. */
public interface OnFailureListener extends f_2 {
}
