/*
 * Declares callbacks that take a lifecycle Message to finish an activity at launch, resume, pause
 * or stop.
 */
package cn.velnotix.crashhander.compat;

import android.os.Message;

public interface IActivityKiller {
    void finishLaunchActivity(Message msg);

    void finishResumeActivity(Message msg);

    void finishPauseActivity(Message msg);

    void finishStopActivity(Message msg);
}
