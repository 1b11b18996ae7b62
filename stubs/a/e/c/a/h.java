package a.e.c.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stands in for the HMF task API's Task (com.huawei.hmf.tasks), not on Maven Central, under the
 * shrunk name the AGConnect files call it by: a(Executor, g) addOnSuccessListener,
 * a(Executor, f_2) addOnFailureListener, a(Executor, e_2) addOnCompleteListener,
 * a(Executor, b_2) continueWithTask, e() isSuccessful, b() getResult, a() getException.
 * It is completed once through {@link i}; later results are ignored.
 */
public class h<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    h() {
    }

    public h<T> a(Executor executor, final g<T> listener) {
        return a(executor, new e_2<T>() {
            @Override
            public void onComplete(h<T> task) {
                if (task.e()) {
                    listener.onSuccess(task.b());
                }
            }
        });
    }

    public h<T> a(Executor executor, final f_2 listener) {
        return a(executor, new e_2<T>() {
            @Override
            public void onComplete(h<T> task) {
                if (!task.e()) {
                    listener.onFailure(task.a());
                }
            }
        });
    }

    public h<T> a(final Executor executor, final e_2<T> listener) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(h.this);
                    }
                });
            }
        };
        synchronized (this) {
            if (!complete) {
                waiting.add(call);
                return this;
            }
        }
        call.run();
        return this;
    }

    /** continueWithTask: the returned task settles as the task that the continuation returns. */
    public <R> h<R> a(final Executor executor, final b_2<T, h<R>> continuation) {
        final i<R> next = new i<>();
        a(executor, new e_2<T>() {
            @Override
            public void onComplete(h<T> task) {
                h<R> then;
                try {
                    then = continuation.then(task);
                } catch (Exception e) {
                    next.a(e);
                    return;
                }
                then.a(executor, new e_2<R>() {
                    @Override
                    public void onComplete(h<R> done) {
                        if (done.e()) {
                            next.a(done.b());
                        } else {
                            next.a(done.a());
                        }
                    }
                });
            }
        });
        return next.a();
    }

    /**
     * isSuccessful here is just completion without an exception; there is no cancelled state,
     * unlike the HMF Task, where a cancelled task is complete but not successful.
     */
    public synchronized boolean e() {
        return complete && exception == null;
    }

    public synchronized T b() {
        return result;
    }

    public synchronized Exception a() {
        return exception;
    }

    void complete(T value, Exception error) {
        List<Runnable> calls;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = error;
            calls = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }
}
