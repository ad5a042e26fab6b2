/*
 * Plays a live camera stream from EZOpenSDK onto a TextureView and reports its state to JS as
 * loading, playing, paused, released or error. Every input (props, surface callbacks, SDK
 * messages) ends in syncPlayer, which compares the wanted state with the current player and then
 * starts, stops, captures or releases. When suspended during playback, a frame is captured on a
 * shared background thread and stored in the frozen-frame cache, and the stream is stopped. A
 * release requested during a capture waits until the capture returns, and generation marks
 * captures that a release has made stale.
 */
package cn.valririo.monitordevices.ezviz

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.TextureView
import android.widget.FrameLayout

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer

import java.util.concurrent.Executors

@SuppressLint("ViewConstructor")
class EzvizLivePlayerView(private val reactContext: ThemedReactContext) :
  FrameLayout(reactContext),
  TextureView.SurfaceTextureListener {
  private val textureView = TextureView(reactContext)
  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * Null until a source prop arrives; while null, the player stays released.
   */
  private var source: EzvizSource? = null
  private var surfaceTexture: SurfaceTexture? = null
  /**
   * Read when a capture starts, so a key changed mid-capture does not redirect that frame.
   */
  private var frameCacheKey: String? = null
  private var player: EZPlayer? = null
  private var muted = true
  private var active = false
  private var suspended = false
  /**
   * Set by the start message and cleared by stop, failure or release; capture needs it, and while
   * it is true syncPlayer creates no new player.
   */
  private var playStarted = false
  /**
   * Makes 'playing' fire once per start, on the first texture update after the size is known.
   */
  private var firstFramePending = false
  private var videoSizeKnown = false
  /**
   * Set after a frozen frame is saved and a stop is requested; syncPlayer then waits for the stop
   * message, whose release clears it.
   */
  private var paused = false
  private var captureInFlight = false
  /**
   * Set while a release waits for a capture; releaseEmitPending ORs each waiting request's wish to
   * emit 'released', and restartPending asks for a syncPlayer after the deferred release.
   */
  private var releaseDeferred = false
  private var releaseEmitPending = false
  private var restartPending = false
  /**
   * Bumped by every release and capture; a capture result whose snapshot no longer matches is
   * dropped.
   */
  private var generation = 0

  init {
    addView(
      textureView,
      LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT,
      ),
    )
    textureView.surfaceTextureListener = this
  }

  override fun onDetachedFromWindow() {
    releasePlayer()
    super.onDetachedFromWindow()
  }

  override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
    surfaceTexture = surface
    syncPlayer()
  }

  override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
    surfaceTexture = null
    releasePlayer()
    // Returning true lets TextureView release the SurfaceTexture itself; the player, which was
    // given this surface, is released first.
    return true
  }

  override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

  override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    // All five conditions must hold, so a stream whose size message reads '0:0' never reaches
    // 'playing' here.
    if (!firstFramePending || !videoSizeKnown || !playStarted || suspended || !active) return
    firstFramePending = false
    sendState("playing")
  }

  fun setSource(sourceMap: ReadableMap?) {
    val nextSource = sourceMap?.let(::sourceFromMap)
    // Uses data-class equality: re-sending identical fields keeps the player. Only a change away
    // from a non-null source restarts; the first source just starts through syncPlayer.
    val shouldRestart = source != null && source != nextSource
    source = nextSource
    if (shouldRestart) releasePlayer()
    syncPlayer()
  }

  fun setSuspended(nextSuspended: Boolean) {
    // Unchanged values return early, so repeated prop sets do not resync.
    if (suspended == nextSuspended) return
    suspended = nextSuspended
    syncPlayer()
  }

  fun setActive(nextActive: Boolean) {
    if (active == nextActive) return
    active = nextActive
    syncPlayer()
  }

  fun setMuted(nextMuted: Boolean) {
    muted = nextMuted
    // Applies to the running player now; creation and the start message apply it again for later
    // players.
    if (nextMuted) {
      player?.closeSound()
    } else {
      player?.openSound()
    }
  }

  fun setFrameCacheKey(nextFrameCacheKey: String?) {
    frameCacheKey = nextFrameCacheKey
  }

  fun releasePlayer() {
    // Cancels any restart queued behind a deferred release, so the view ends stopped unless a
    // later syncPlayer, such as the one in setSource, queues the restart again.
    restartPending = false
    releaseOrDefer(emitReleased = true)
  }

  private fun syncPlayer() {
    // A capture is holding back a release; resync after resumeDeferredRelease carries it out.
    if (releaseDeferred) {
      restartPending = true
      return
    }

    val nextSource = source
    val currentSurface = surfaceTexture
    // Nothing to show: stop a live player, or report 'released' again when there is none.
    if (!active || nextSource == null || currentSurface == null) {
      if (player != null) {
        stopPlayback()
      } else {
        sendState("released")
      }
      return
    }

    // While suspended: with no player, report released; while a capture runs or a paused stop is
    // pending, wait; once playing, capture a frame before stopping; a player that has not started
    // yet is simply released.
    if (suspended) {
      val p = player ?: run {
        sendState("released")
        return
      }
      if (captureInFlight || paused) {
        return
      }
      if (playStarted) {
        captureFrame(p)
      } else {
        releaseOrDefer(emitReleased = true)
      }
      return
    }

    // Unsuspended while a paused stop is pending: the stop message releases the player and then
    // resyncs, which restarts it.
    if (paused) {
      return
    }

    // A player exists or is starting; a new one is created only from a fully released state.
    if (player != null || playStarted) {
      return
    }

    sendState("loading")

    try {
      // SDK setup and the access token are applied before every player creation, using the current
      // source's credentials.
      initSdk(nextSource)
      val nextPlayer = EZOpenSDK.getInstance().createPlayer(
        nextSource.deviceSerial,
        nextSource.channelNo,
        true,
      )
      nextPlayer.setHardDecode(true)
      nextSource.verifyCode?.takeIf(String::isNotBlank)?.let(nextPlayer::setPlayVerifyCode)
      nextPlayer.setSurfaceEx(currentSurface)
      // Messages arrive on the main thread tagged with this player, so dispatchMessage can ignore
      // a replaced one.
      nextPlayer.setHandler(
        Handler(Looper.getMainLooper()) { message ->
          dispatchMessage(nextPlayer, message)
        },
      )
      if (muted) {
        nextPlayer.closeSound()
      }
      // Reset before start, so 'playing' waits for this player's own size message.
      videoSizeKnown = false
      player = nextPlayer
      // A false start or any exception reports 'error' and releases without 'released', so the
      // last state JS saw stays 'error'.
      if (!nextPlayer.startRealPlay()) {
        sendState("error")
        releaseOrDefer(emitReleased = false)
      }
    } catch (e: Exception) {
      sendState("error")
      releaseOrDefer(emitReleased = false)
    }
  }

  private fun stopPlayback() {
    // During a capture, the stop becomes a deferred release that will emit 'released'.
    if (tryDeferRelease(emitReleased = true)) return

    val p = player ?: run {
      sendState("released")
      return
    }

    try {
      p.closeSound()
      // If playback never started or the stop is refused, release right away; otherwise release
      // waits for the stop message.
      if (!playStarted || !p.stopRealPlay()) {
        releasePlayer()
      }
    } catch (e: Exception) {
      releasePlayer()
    }
  }

  private fun dispatchMessage(targetPlayer: EZPlayer, message: Message): Boolean {
    // Messages from a released or replaced player are ignored; returning false hands the message
    // on to Handler.handleMessage.
    if (player !== targetPlayer) return false

    return when (message.what) {
      // playback started
      102 -> {
        playStarted = true
        firstFramePending = true
        // Suspended before start completed: syncPlayer now captures a frame, since playStarted is
        // set.
        if (suspended) {
          syncPlayer()
          return false
        }
        if (muted) {
          targetPlayer.closeSound()
        } else {
          targetPlayer.openSound()
        }
        false
      }

      // video size as "width:height"
      134 -> {
        // For example, '1280:720' gives 1280 and 720; 'abc' or '0:0' leaves the size unknown.
        val parts = (message.obj as? String)?.split(':', limit = 2)
        val width = parts?.getOrNull(0)?.toIntOrNull()
        val height = parts?.getOrNull(1)?.toIntOrNull()
        if (width != null && height != null && width > 0 && height > 0) {
          videoSizeKnown = true
        }
        false
      }

      // playback stopped
      133 -> {
        playStarted = false
        firstFramePending = false
        // A stop that follows a pause emits 'released' and resyncs only if the view is active and
        // unsuspended again; any other stop releases silently and always resyncs, which restarts
        // the stream when conditions still allow.
        val shouldPause = paused
        releaseOrDefer(emitReleased = shouldPause)
        if (!suspended && active) {
          syncPlayer()
        } else if (!shouldPause) {
          syncPlayer()
        }
        false
      }

      // playback failed
      103 -> {
        playStarted = false
        firstFramePending = false
        sendState("error")
        releaseOrDefer(emitReleased = false)
        false
      }

      else -> false
    }
  }

  private fun releaseOrDefer(emitReleased: Boolean) {
    if (tryDeferRelease(emitReleased)) return
    releasePlayerInternal(emitReleased)
  }

  // While a frame capture runs, the release is postponed until the capture finishes.
  private fun tryDeferRelease(emitReleased: Boolean): Boolean {
    // The generation bump marks the running capture as stale.
    if (!captureInFlight) return false
    generation += 1
    releaseDeferred = true
    releaseEmitPending = releaseEmitPending || emitReleased
    return true
  }

  /**
   * Runs first in every capture callback: it always ends the capture, and if a release was waiting
   * it performs it and returns true so the caller stops.
   */
  private fun resumeDeferredRelease(): Boolean {
    captureInFlight = false
    if (!releaseDeferred) return false
    val emitReleased = releaseEmitPending
    // Read before the release, because releasePlayerInternal clears restartPending.
    val shouldSync = restartPending
    releasePlayerInternal(emitReleased)
    if (shouldSync) syncPlayer()
    return true
  }

  private fun releasePlayerInternal(emitReleased: Boolean) {
    // player is cleared before release, so any message the old player still posts fails the
    // identity check in dispatchMessage.
    generation += 1
    val currentPlayer = player
    player = null
    playStarted = false
    firstFramePending = false
    videoSizeKnown = false
    captureInFlight = false
    releaseDeferred = false
    releaseEmitPending = false
    restartPending = false
    paused = false
    // Errors from closing or releasing the SDK player are ignored; the fields above are already
    // reset.
    try {
      currentPlayer?.closeSound()
      currentPlayer?.release()
    } catch (e: Exception) {
    }
    if (emitReleased) {
      sendState("released")
    }
  }

  private fun captureFrame(currentPlayer: EZPlayer) {
    captureInFlight = true
    // Size, key and generation are snapshotted now; the callback compares them after the main
    // thread may have moved on.
    val requestGeneration = ++generation
    val targetWidth = width
    val targetHeight = height
    val frozenFrameCacheKey = frameCacheKey
    // Capture and scaling run on the shared background thread; the result returns to the main
    // thread through mainHandler.
    playerExecutor.execute {
      var frame: Bitmap? = null
      try {
        frame = scaleFrame(currentPlayer.capturePicture(), targetWidth, targetHeight)
      } catch (e: Exception) {
      }
      mainHandler.post {
        if (resumeDeferredRelease()) return@post
        // Drop results from a capture that a release or a newer capture has superseded.
        if (requestGeneration != generation || currentPlayer !== player) return@post
        if (frame != null) {
          EzvizFrozenFrameCache.put(frozenFrameCacheKey, frame!!)
        }
        // An older frame under the same key also counts, so a failed capture can still pause.
        val hasFrozenFrame = frame != null || EzvizFrozenFrameCache.get(frozenFrameCacheKey) != null
        // Resumed or deactivated during the capture: let syncPlayer decide from the current state.
        if (!suspended || !active) {
          syncPlayer()
          return@post
        }
        // With a frame for the frozen view, report 'paused' and stop the stream; without one, keep
        // streaming and report 'playing'.
        if (hasFrozenFrame) {
          sendState("paused")
          paused = true
          stopPlayback()
        } else {
          sendState("playing")
        }
      }
    }
  }

  private fun scaleFrame(frame: Bitmap?, targetWidth: Int, targetHeight: Int): Bitmap? {
    if (frame == null || frame.isRecycled) return null
    // Before layout the view size is 0, so the frame is cached at its own size; otherwise it is
    // scaled to exactly the view size, so a 1920x1080 frame into a 400x300 view takes the view's
    // aspect ratio.
    if (targetWidth <= 0 || targetHeight <= 0) return frame
    if (frame.width == targetWidth && frame.height == targetHeight) return frame
    return Bitmap.createScaledBitmap(frame, targetWidth, targetHeight, true)
  }

  private fun initSdk(currentSource: EzvizSource) {
    val application = reactContext.applicationContext as Application
    EZOpenSDK.showSDKLog(false)
    EZOpenSDK.enableP2P(true)
    EZOpenSDK.initLib(application, currentSource.appKey)
    EZOpenSDK.getInstance().setAccessToken(currentSource.accessToken)
  }

  private fun sendState(state: String) {
    // The event name must match the one the view manager exports as onStateChange.
    reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(
      id,
      "topStateChange",
      Arguments.createMap().apply {
        putString("state", state)
      },
    )
  }

  companion object {
    /**
     * One thread is shared by all player views, so captures from different views run one after
     * another.
     */
    private val playerExecutor = Executors.newSingleThreadExecutor()
  }
}
