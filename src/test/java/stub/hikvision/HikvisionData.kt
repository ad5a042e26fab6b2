package stub.hikvision

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Has the Hikvision stand-ins serve this hikvision.json (from a directory of its own). */
fun hikvisionData(json: String) {
    val dir = Files.createTempDirectory("stubdata").toFile()
    File(dir, "hikvision.json").writeText(json)
    System.setProperty("stub.data.dir", dir.path)
}

/** Runs the main looper, its clock moving 50 ms a round, until [condition] holds; fails after 60 s. */
fun waitFor(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 60000
    while (!condition() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    assertTrue(condition())
}
