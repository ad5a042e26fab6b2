/*
 * Checks that MediaAlbumStorage.createCaptureFile creates an existing file directly inside the app
 * cache directory, with a name ending in the requested suffix.
 */
package cn.valririo.myshopv3.camera.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaAlbumStorageTest {

    @Test
    fun captureFileIsCreatedInTheCacheDirectory() {
        val context = RuntimeEnvironment.getApplication()
        val file = MediaAlbumStorage.createCaptureFile(context, ".jpg")
        assertTrue(file.exists())
        // Canonical paths are compared so that a symlinked or differently written form of the
        // cache path does not cause a false mismatch.
        assertEquals(context.cacheDir.canonicalPath, file.parentFile!!.canonicalPath)
        assertTrue(file.name.endsWith(".jpg"))
    }
}
