package com.zalterio.camera.core

/** A camera failure JS can tell apart by domain and id. */
abstract class CameraError(val domain: String, val id: String, override val message: String) :
  Throwable("[$domain/$id] $message")
