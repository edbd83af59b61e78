package com.galtator.model;

import android.content.ComponentName;

/**
 * One running task of the guest, as the engine lists them: the activity at its top.
 */
public class RunningTaskInfo {
    public ComponentName topActivity;
}
