package com.brirolin.core.media.render

import android.content.ContentUris
import android.os.Looper
import android.provider.MediaStore
import androidx.core.util.Consumer
import org.robolectric.RuntimeEnvironment
import com.tg.data.http.entity.AVFrames
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeviceScreenRecordTest {

    private fun frame(flags: Int, ts: Long, vararg nal: Int): AVFrames =
        AVFrames(flags, nal.map { it.toByte() }.toByteArray(), ts).apply { mediaCodec = 78 }

    @Test
    fun recordsFromTheKeyFrameIntoAnMp4AtThePath() {
        val context = RuntimeEnvironment.getApplication()
        // The album copy goes through MediaStore; here its new item is a byte stream.
        val album = ByteArrayOutputStream()
        shadowOf(context.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(context.contentResolver).registerOutputStream(
            ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1), album
        )
        val completed = LinkedBlockingQueue<Pair<Boolean, String>>()
        val record = DeviceScreenRecord(context)
        record.setRecordStatusObserver(object : DeviceScreenRecord.RecordStatusObserver {
            override fun onStart() {}
            override fun onDurationUpdate(duration: Long) {}
            override fun onComplete(success: Boolean, path: String) {
                completed.add(success to path)
            }
        })
        record.setCodecId(78)
        assertTrue(record.start())
        record.appendVideo(frame(1, 1000, 0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, 0xCE, 0, 0, 0, 1, 0x65, 0x88))
        record.appendVideo(frame(0, 1040, 0, 0, 0, 1, 0x41, 0x9A))

        val target = File(context.cacheDir, "record.mp4")
        val result = LinkedBlockingQueue<Boolean>()
        record.finish(target.absolutePath, Consumer { result.add(it) })

        assertEquals(true, result.poll(5, TimeUnit.SECONDS))
        assertTrue(target.length() > 0)
        assertEquals(target.length(), album.size().toLong())
        // The observer hears it on the main looper, posted after the consumer.
        val deadline = System.currentTimeMillis() + 15000
        while (completed.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true to target.absolutePath, completed.poll())
    }
}
