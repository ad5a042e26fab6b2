/*
 * Couples the legacy Camera API to a SurfaceView and decodes preview frames on a single background
 * thread. The preview starts once a camera is open (onStart) and the surface exists
 * (surfaceCreated), whichever of the two comes last. onDestroy must be the final call, since it
 * shuts down the executor.
 */
package com.brirolin.module.qrcode.scan

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import java.io.IOException
import java.util.concurrent.Executors

/**
 * The back camera's preview, reading QR codes: between onStart and onStop each code read goes to
 * the listener, on the main thread.
 */
@Suppress("DEPRECATION")
class QrCodeRecognitionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SurfaceHolder.Callback, Camera.PreviewCallback {

    private val surface = SurfaceView(context)
    private val recognition = QrCodeRecognitionHub.create()
    private val executor = Executors.newSingleThreadExecutor()
    private var listener: ((String?) -> Unit)? = null
    private var camera: Camera? = null
    /**
     * Set when a frame goes to the executor and cleared in the posted result, so at most one frame
     * is being decoded at a time.
     */
    private var recognizing = false

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surface.holder.addCallback(this)
    }

    fun setOnQrCodeScanListener(listener: (String?) -> Unit) {
        this.listener = listener
    }

    fun onStart() {
        // A repeated onStart keeps the camera that is already open.
        if (camera != null) return
        // No camera, or no permission to use it: the view stays blank.
        camera = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        }
        // When the surface already exists, surfaceCreated will not come again, so the preview
        // starts here.
        if (surface.holder.surface?.isValid == true) startPreview()
    }

    fun onStop() {
        camera?.run {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    fun onDestroy() {
        onStop()
        executor.shutdown()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The camera stays open; a new surface restarts its preview through surfaceCreated.
        camera?.stopPreview()
    }

    private fun startPreview() {
        val camera = camera ?: return
        try {
            camera.setPreviewDisplay(surface.holder)
            camera.setPreviewCallback(this)
            camera.startPreview()
        } catch (e: IOException) {
            // If the surface cannot be attached, the camera is released and the view stays blank.
            onStop()
        }
    }

    /**
     * One frame is read at a time; frames that come meanwhile are skipped.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera) {
        if (data == null || recognizing) return
        val size = camera.parameters.previewSize
        recognizing = true
        executor.execute {
            val text = recognition.recognize(data, size.width, size.height)
            post {
                // Cleared even when nothing was read, so the next frame gets decoded; null results
                // never reach the listener.
                recognizing = false
                if (text != null) listener?.invoke(text)
            }
        }
    }
}
