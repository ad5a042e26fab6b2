package com.zalterio.camera.core

/** 摄像头没有报告可用输出尺寸时使用的错误。 */
class CameraOutputSizesUnavailableError(cameraId: String, outputType: String) :
  CameraError(
    "device",
    "configuration-error",
    "Camera #$cameraId did not report any supported sizes for the $outputType output."
  )
