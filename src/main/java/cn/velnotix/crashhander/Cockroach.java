/*
 * Guard receives every uncaught exception and passes it to the installed ExceptionHandler. When
 * the reported thread is the main thread and safe mode is off, Guard does not return. Instead it
 * runs the current thread's looper again and reports each exception that escapes a message, until
 * the looper quits. The handler and the flag are static and shared by all crashing threads.
 */
package cn.velnotix.crashhander;

import android.os.Looper;

/**
 * Keeps the app alive after an uncaught exception. Any thread's exception goes to the handler; when
 * the main thread's loop dies, its looper is run again (safe mode) and each later exception is
 * reported instead of ending the app. Installing only sets the default handler, so nothing waits on
 * the main looper until it has crashed.
 */
public final class Cockroach {
    /**
     * Read at crash time, so another install swaps the handler without a second Guard; a null
     * handler would make Guard throw.
     */
    private static ExceptionHandler sExceptionHandler;
    private static boolean sIsSafeMode;

    private Cockroach() {
    }

    public static synchronized void install(ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof Guard)
            return;
        Thread.setDefaultUncaughtExceptionHandler(new Guard());
    }

    private static class Guard implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            sExceptionHandler.onUncaughtExceptionHappened(thread, throwable);
            // Checks the thread passed in; the runtime calls this on the dying thread itself, so
            // Looper.loop() then runs the main looper.
            if (thread == Looper.getMainLooper().getThread() && !sIsSafeMode)
                safeMode(throwable);
        }
    }

    // The dying thread is the main one: report the first exception, then loop on its looper again.
    private static void safeMode(Throwable first) {
        sIsSafeMode = true;
        sExceptionHandler.onEnterSafeMode();
        if (isLifecycle(first))
            sExceptionHandler.onMayBeBlackScreen(first);
        try {
            while (true) {
                try {
                    Looper.loop();
                    return;
                } catch (Throwable e) {
                    if (isLifecycle(e))
                        sExceptionHandler.onMayBeBlackScreen(e);
                    else
                        sExceptionHandler.onBandageExceptionHappened(e);
                }
            }
        } finally {
            // Cleared also when a report throws, so a later crash can enter safe mode again.
            sIsSafeMode = false;
        }
    }

    // Thrown while an activity was being created, started, resumed, paused or stopped.
    private static boolean isLifecycle(Throwable e) {
        // Only this throwable's own frames count, not its causes;
        // ActivityThread.handleLaunchActivity matches by its suffix.
        for (StackTraceElement element : e.getStackTrace()) {
            String name = element.getClassName(), method = element.getMethodName();
            if ((name.equals("android.app.Activity") && method.startsWith("perform"))
                    || (name.equals("android.app.ActivityThread") && method.endsWith("Activity")))
                return true;
        }
        return false;
    }
}
