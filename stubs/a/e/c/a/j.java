package a.e.c.a;

import java.util.concurrent.Executor;

/**
 * Stands in for com.huawei.hmf.tasks.TaskExecutors under the shrunk name the AGConnect files use;
 * b() is taken as immediate(): listeners run on the thread that completes the task.
 */
public class j {
    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    public static Executor b() {
        return IMMEDIATE;
    }
}
