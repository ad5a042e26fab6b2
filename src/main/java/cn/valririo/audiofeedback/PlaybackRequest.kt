/*
 * Result of requestPlay: start a load, wait for the load in progress, or play now.
 */
package cn.valririo.audiofeedback

internal enum class PlaybackRequest {
  LOAD,
  WAIT,
  PLAY,
}
