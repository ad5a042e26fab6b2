/*
 * Exposes a React Native method that plays a short scan beep through a single-stream SoundPool
 * built on first use. The first call creates the pool and starts loading the sound. Calls that
 * arrive while that load is in progress only record that a play is wanted, and the load-complete
 * callback then plays the sound once. Pool and playback state are changed under stateLock, and the
 * actual playback happens in a second locked section after the request is decided. invalidate
 * releases the pool and resets the state, so a later call rebuilds both.
 */
package cn.valririo.audiofeedback

import android.media.AudioAttributes
import android.media.SoundPool
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = AudioFeedbackModule.NAME)
class AudioFeedbackModule(
  reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    const val NAME = "AudioFeedbackModule"
    private const val TAG = "AudioFeedbackModule"
  }

  /**
   * Guards soundPool and playbackState, which are used both by bridge calls and by the SoundPool
   * load callback.
   */
  private val stateLock = Any()
  private val warningRateLimiter = WarningRateLimiter()
  private var soundPool: SoundPool? = null
  private val playbackState: AudioFeedbackPlaybackState = AudioFeedbackPlaybackState()

  override fun getName(): String = NAME

  @ReactMethod
  fun playScanBeep() {
    // LOAD starts loading now. WAIT does nothing because a load is already in progress and its
    // callback will play. PLAY uses the cached sound id.
    val request = synchronized(stateLock) {
      ensureSoundPoolLocked()
      playbackState.requestPlay().also { request ->
        if (request == PlaybackRequest.LOAD) {
          loadSoundLocked()
        }
      }
    }
    // playLoadedSound takes the lock again and checks the pool again, because invalidate may have
    // run between the two locked sections.
    if (request == PlaybackRequest.PLAY) {
      playLoadedSound()
    }
  }

  override fun invalidate() {
    synchronized(stateLock) {
      // Detaching the listener and nulling the reference means a late callback from this pool
      // fails the identity check in handleLoadComplete.
      soundPool?.setOnLoadCompleteListener(null)
      soundPool?.release()
      soundPool = null
      playbackState.clear()
    }
    super.invalidate()
  }

  private fun ensureSoundPoolLocked() {
    if (soundPool != null) return

    val audioAttributes =
      AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    soundPool =
      SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(audioAttributes)
        .build()
        .apply {
          setOnLoadCompleteListener { loadedPool, loadedSoundId, status ->
            handleLoadComplete(loadedPool, loadedSoundId, status)
          }
        }
  }

  private fun handleLoadComplete(loadedPool: SoundPool, loadedSoundId: Int, status: Int) {
    val shouldPlay = synchronized(stateLock) {
      // Ignore callbacks from a pool that has since been released
      if (loadedPool !== soundPool) {
        false
      } else {
        val played = playbackState.completeLoad(loadedSoundId, status)
        // Uses the same failure test as completeLoad: a nonzero status or a sound id of 0.
        if (status != 0 || loadedSoundId == 0) {
          logWarning("load-complete-failed", "加载扫码提示音失败，状态码: $status")
        }
        played
      }
    }
    if (shouldPlay) {
      playLoadedSound()
    }
  }

  private fun loadSoundLocked() {
    val pool = soundPool
    if (pool == null) {
      playbackState.cancelLoad()
      return
    }

    val streamId =
      pool.load(reactApplicationContext, R.raw.scan_beep, 1)
    // A return of 0 means the load failed to start. Clearing the pending flags lets the next call
    // get LOAD and retry, instead of getting WAIT for a callback that will never come.
    if (streamId == 0) {
      playbackState.cancelLoad()
      logWarning("load-start-failed", "加载扫码提示音失败")
    }
  }

  private fun playLoadedSound() {
    synchronized(stateLock) {
      // Returns silently if the module was invalidated or no sound is loaded.
      val pool = soundPool ?: return
      val soundId = playbackState.soundId
      if (soundId == 0) return

      // Stops the previous beep so that rapid scans restart the sound instead of overlapping.
      playbackState.activeStreamId.takeIf { it != 0 }?.let { activeStreamId ->
        pool.stop(activeStreamId)
      }
      val streamId =
        pool.play(
          soundId,
          1f,
          1f,
          1,
          0,
          1f
        )
      // A failed play records 0, so the next call skips the stop step.
      playbackState.recordActiveStream(streamId)
      if (streamId == 0) {
        logWarning("play-failed", "播放扫码提示音失败")
      }
    }
  }

  /**
   * Each key logs at most once per limiter interval, so repeated failures do not flood the log.
   */
  private fun logWarning(key: String, message: String) {
    if (warningRateLimiter.shouldLog(key)) {
      Log.w(TAG, message)
    }
  }
}
