package com.app.launcher;

/**
 * Told when a DelayedRunner's time is up.
 */
interface AlarmListener {
    /**
     * The runner is passed so one listener can serve several runners.
     */
    void onAlarm(DelayedRunner runner);
}
