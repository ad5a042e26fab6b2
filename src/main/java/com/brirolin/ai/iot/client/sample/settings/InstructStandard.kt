/*
 * A device command: a row label plus the action run on tap.
 */
package com.brirolin.ai.iot.client.sample.settings

interface InstructStandard {

    fun name(): String
    fun instruct()

}
