/*
 * Single-method sink for router log lines, each given as a tag and a message.
 */
package com.brirolin.ai.core.router.core

interface RouterLogger {
    fun log(tag: String, message: String)
}
