package com.brirolin.core.media.source.impl.cloud

/**
 * A cloud recording as the cloud lists it (times in seconds until converted).
 */
class CloudRecord : CloudVideoIndex.Record()
