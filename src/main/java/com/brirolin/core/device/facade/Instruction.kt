package com.brirolin.core.device.facade

/** A command or reply on the device's command channel. */
class Instruction(val type: Int, val data: ByteArray?)
