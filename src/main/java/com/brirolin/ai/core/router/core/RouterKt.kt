@file:JvmName("RouterKt")

package com.brirolin.ai.core.router.core

/**
 * Starting value; incremented before each use, so the first code is 501.
 */
internal var requestCounter = 500 // request code counter for delegate fragments
