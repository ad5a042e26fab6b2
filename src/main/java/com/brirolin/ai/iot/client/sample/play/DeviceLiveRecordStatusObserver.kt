/*
 * Logs each screen recording callback (start, duration update, completion) under one shared tag
 * and takes no other action.
 */
package com.brirolin.ai.iot.client.sample.play

import android.util.Log

import com.brirolin.core.media.render.DeviceScreenRecord

class DeviceLiveRecordStatusObserver : DeviceScreenRecord.RecordStatusObserver {
    override fun onStart() {
        Log.i("DeviceLiveActivity_", "[RecordStatusObserver][onStart] ")
    }

    /**
     * The duration is logged as received, with no unit conversion.
     */
    override fun onDurationUpdate(duration: Long) {
        Log.i("DeviceLiveActivity_", "[RecordStatusObserver][onDurationUpdate] $duration")
    }

    override fun onComplete(success: Boolean, path: String) {
        Log.i("DeviceLiveActivity_", "[RecordStatusObserver][onComplete] $success")
    }
}
