/*
 * Two Robolectric tests of the crash handling. The first checks that a worker thread's crash is
 * written where CrashLog.crashLogDir points, while the main looper keeps running normally. The
 * second checks that after a reported main-thread death, the installed ExceptionHandler hears
 * later exceptions in safe mode.
 */
package cn.velnotix.hnmobile;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.velnotix.crashhander.Cockroach;
import cn.velnotix.crashhander.ExceptionHandler;
import cn.velnotix.crashhander.support.CrashLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void backgroundCrashIsLoggedWhereTheUploadLooksAndTheMainLooperRuns() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker died");
        });
        worker.start();
        // The default handler runs on the worker before it ends, so once join returns the log is
        // written; the test itself installs nothing, so the file comes from the handler in place
        // at start.
        worker.join(10000);
        File[] logs = new File(CrashLog.crashLogDir(RuntimeEnvironment.getApplication())).listFiles();
        // Exactly one file, so the folder must hold no earlier log.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: worker died"));

        boolean[] ran = {false};
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> ran[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        main.post(() -> {
            throw new AssertionError("seen by the test");
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // If idle returned, fail() throws an AssertionError with no message, which the catch
            // receives and the message check then rejects.
            fail();
        } catch (AssertionError e) {
            assertEquals("seen by the test", e.getMessage());
        }
    }

    @Test
    public void afterTheMainThreadDiesLaterExceptionsAreReported() throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        Cockroach.install(new ExceptionHandler() {
            protected void onUncaughtExceptionHappened(Thread thread, Throwable e) {
                heard.add("uncaught " + e.getMessage());
            }

            protected void onBandageExceptionHappened(Throwable e) {
                heard.add("bandage " + e.getMessage());
            }

            protected void onEnterSafeMode() {
                heard.add("safe mode");
            }

            protected void onMayBeBlackScreen(Throwable e) {
                heard.add("black screen " + e.getMessage());
            }
        });
        // The single frame Activity.performCreate makes isLifecycle true, so this exception is
        // reported as a black screen.
        RuntimeException lifecycle = new RuntimeException("in onCreate");
        lifecycle.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("android.app.Activity", "performCreate", "Activity.java", 1)});
        HandlerThread loop = new HandlerThread("reports main death");
        loop.start();
        Handler h = new Handler(loop.getLooper());
        Thread mainThread = Looper.getMainLooper().getThread();
        // Robolectric refuses posts once an exception has left a looper, so all is queued first.
        h.post(() -> {
            h.post(() -> {
                throw new IllegalArgumentException("plain");
            });
            h.post(() -> {
                throw lifecycle;
            });
            // Reported while safe mode is on, so only onUncaughtExceptionHappened hears it.
            h.post(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(mainThread, new RuntimeException("again")));
            // Quitting ends Looper.loop() inside safeMode, which returns and lets the thread end.
            h.post(() -> loop.quit());
            // Names the main thread but runs here, so safeMode loops this thread's looper, nested
            // inside this message, and runs the four queued messages.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(mainThread, new RuntimeException("main died"));
        });
        // Waits with the condition that the looper thread has ended.
        TestSession.waitFor(() -> !loop.isAlive());
        assertEquals("[uncaught main died, safe mode, bandage plain, black screen in onCreate, uncaught again]",
                heard.toString());
    }
}
