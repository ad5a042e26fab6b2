/*
 * Process-wide buffering settings: VideoBuffering reads mode and the starting threshold when each
 * instance is built, and the adaptive limits and steps on every adjustment.
 */
package com.brirolin.core.buffering

/**
 * With both adaptive limits at 500 by default, AUTO mode keeps the threshold at 500.
 */
internal object VideoBufferingConfigure {

    /**
     * 缓冲的阈值，单位毫秒
     */
    @JvmStatic
    var threshold = 500L

    /**
     * 缓冲策略，FIXED - 固定缓冲，AUTO - 自动（自适应）缓冲 OFF - 关闭 buffering 功能
     */
    @JvmStatic
    var mode = BufferMode.AUTO

    /**
     * 自动缓冲时，最大缓冲时长
     */
    @JvmStatic
    var maxAdaptiveThreshold = 500L

    /**
     * 自动缓冲时，最小缓冲时长
     */
    @JvmStatic
    var minAdaptiveThreshold = 500L

    /**
     * 自适应增加每次增加的buffer长度，单位毫秒
     */
    @JvmStatic
    var adaptiveIncreaseStep: Long = 100

    /**
     * 自适应减少每次减少的buffer长度，单位毫秒
     */
    @JvmStatic
    var adaptiveDecreaseStep: Long = 50

}
