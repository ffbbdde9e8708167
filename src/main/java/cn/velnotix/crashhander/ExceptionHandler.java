package cn.velnotix.crashhander;

/**
 * What the app does with the exceptions that Cockroach catches.
 */
public abstract class ExceptionHandler {
    // 任一线程未捕获的异常
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    // 进入安全模式后主线程上的异常
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    // 主线程崩溃后进入安全模式，只调用一次
    protected abstract void onEnterSafeMode();

    // 异常发生在 Activity 生命周期中，页面可能黑屏
    protected abstract void onMayBeBlackScreen(Throwable e);
}
