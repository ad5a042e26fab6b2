/*
 * Tracks the load and play lifecycle of the beep for AudioFeedbackModule, which calls it only
 * under its lock. A soundId of 0 means the sound is not loaded. The pending flags collapse
 * repeated requests made during a load into one LOAD and at most one play.
 */
package cn.valririo.audiofeedback

internal class AudioFeedbackPlaybackState {
  var soundId: Int = 0
    private set

  var activeStreamId: Int = 0
    private set

  private var loadPending = false
  private var playPending = false

  fun requestPlay(): PlaybackRequest {
    if (soundId != 0) return PlaybackRequest.PLAY

    playPending = true
    if (loadPending) return PlaybackRequest.WAIT

    loadPending = true
    return PlaybackRequest.LOAD
  }

  fun cancelLoad() {
    loadPending = false
    playPending = false
  }

  fun completeLoad(loadedSoundId: Int, status: Int): Boolean {
    loadPending = false
    if (status != 0 || loadedSoundId == 0) {
      soundId = 0
      playPending = false
      return false
    }

    soundId = loadedSoundId
    // Reports whether any play was requested during the load and clears that request, so three
    // waiting calls produce a single beep.
    return playPending.also { playPending = false }
  }

  fun recordActiveStream(streamId: Int): Int {
    val previousStreamId = activeStreamId
    activeStreamId = streamId
    return previousStreamId
  }

  fun clear() {
    soundId = 0
    activeStreamId = 0
    loadPending = false
    playPending = false
  }
}
