package a.e.c.a;

/** Stands in for com.huawei.hmf.tasks.TaskExecutors under its real name, which RequestClient imports. */
public class TaskExecutors extends j {
}
