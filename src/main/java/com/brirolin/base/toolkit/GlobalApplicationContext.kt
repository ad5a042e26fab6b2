package com.brirolin.base.toolkit

import android.annotation.SuppressLint
import android.app.Application

object GlobalApplicationContext {

    /**
     * The running process's Application, read from the framework's ActivityThread.
     */
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun application(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
