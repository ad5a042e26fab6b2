/*
 * Lists three buffering modes, FIXED, AUTO and OFF, with no behaviour attached.
 */
package com.brirolin.core.buffering

enum class BufferMode { FIXED, AUTO, OFF }
