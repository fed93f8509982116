package com.welnelor.led.utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * @desc rxTime工具类
 */
public class RxTimerUtil {
    /**
     * Only the latest timer and the latest interval are held. Starting another timer overwrites
     * its handle, so cancelTime stops only the most recent one; starting another interval stops
     * the one before.
     */
    private static Disposable mTimeDisposable;
    private static Disposable mIntervalDisposable;


    /**
     * milliseconds毫秒后执行next操作
     *
     * @param milliseconds
     * @param next
     */
    public static void timer(long milliseconds, final IRxNext next) {
        // Fires once after the delay with value 0L and then completes, and onComplete disposes the
        // handle. next runs on the main thread.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    private Disposable mOwnDisposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mOwnDisposable = d;
                        mTimeDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        // next may be null, in which case the tick is just consumed.
                        if (next != null) {
                            next.doNext(value);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancelTime();
                    }

                    @Override
                    public void onComplete() {
                        if (mTimeDisposable == mOwnDisposable) {
                            cancelTime();
                        }
                    }
                });
    }

    /**
     * 延迟initialDelay后，每隔milliseconds个timeUnit执行next操作
     *
     * @param initialDelay
     * @param milliseconds
     * @param timeUnit
     * @param next
     */
    public static void interval(long initialDelay, int milliseconds, TimeUnit timeUnit, final IRxNext next) {
        // Emits 0, 1, 2, … every period after initialDelay. The period named milliseconds is
        // counted in timeUnit. The stream never completes by itself, so it runs until
        // cancelInterval is called or the next interval starts.
        cancelInterval();
        Observable.interval(initialDelay, milliseconds, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mIntervalDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        if (next != null) {
                            next.doNext(value);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cancelInterval();
                    }

                    @Override
                    public void onComplete() {
                        cancelInterval();
                    }
                });
    }

    /**
     * 取消计时器
     */
    public static void cancelInterval() {
        if (mIntervalDisposable != null && !mIntervalDisposable.isDisposed()) {
            mIntervalDisposable.dispose();
        }
    }

    public static void cancelTime() {
        if (mTimeDisposable != null && !mTimeDisposable.isDisposed()) {
            mTimeDisposable.dispose();
        }

    }


    public interface IRxNext {
        void doNext(long number);
    }
}
