/*
 * Allows one log per key per interval, 60 seconds by default, measured on a monotonic millisecond
 * clock.
 */
package cn.valririo.audiofeedback

internal class WarningRateLimiter(
  private val intervalMs: Long = 60_000L,
  private val clock: () -> Long = { System.nanoTime() / 1_000_000L }
) {
  private val lastLogTimes = mutableMapOf<String, Long>()

  fun shouldLog(key: String): Boolean =
    synchronized(this) {
      val now = clock()
      val lastLogTime = lastLogTimes[key]
      // For example, with the default interval, a log at 1000 ms passes, one at 30000 ms is
      // suppressed, and one at 61000 ms passes and resets the timer.
      if (lastLogTime != null && now - lastLogTime < intervalMs) {
        return@synchronized false
      }
      lastLogTimes[key] = now
      true
    }
}
