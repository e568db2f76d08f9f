package net.cylalix.app.eyu.recast.flowable;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a piece of work (database, files) as a Flowable on the io scheduler.
 */
public class FlowableCreator {
    public interface OnFlowableRun<T> {
        T run();
    }

    public static <T> Flowable<T> create(final OnFlowableRun<T> run) {
        return Flowable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return run.run();
            }
        }).subscribeOn(Schedulers.io());
    }

    public static <T> Flowable<T> createEmptyFlowable() {
        return Flowable.empty();
    }
}
