/*
 * Tests BackPlayPresenter through a view that records each callback as a short string in reports.
 * One test calls queryLocalBackFile for a time inside a record, a time in a gap, time 0 and a time
 * after all records, and checks which file is picked and whether it plays from its start. The
 * other starts a day search, calls invalidateQueries and expects no report. It then searches again
 * and expects the day's file count followed by the file to play.
 */
package com.hikvision.cloud.mvp.presenter

import android.os.Looper
import com.hikvision.cloud.mvp.view.BackPlayView
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZCloudRecordFile
import com.videogo.openapi.bean.EZDeviceRecordFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import stub.hikvision.hikvisionData
import stub.hikvision.waitFor

@RunWith(RobolectricTestRunner::class)
class BackPlayPresenterTest {
    /**
     * Callbacks append here in the order they arrive, so tests compare the whole sequence.
     */
    private val reports = mutableListOf<String>()
    private val presenter = BackPlayPresenter().apply {
        setView(object : BackPlayView {
            override fun getLocalBackSuccess(day: Array<Calendar>, files: List<EZDeviceRecordFile>) { reports += "day ${files.size}" }
            override fun getCloudBackSuccess(day: Array<Calendar>, files: List<EZCloudRecordFile>) { reports += "cloud day ${files.size}" }
            override fun error(msg: String, retry: String?) { reports += "error" }
            override fun queryNull(msg: String) { reports += "none" }
            // A null file still appends an entry: report turns it into "null".
            override fun queryLocalBackSuccess(isStart: Boolean, file: EZDeviceRecordFile?) { reports += report(isStart, file?.startTime, file?.stopTime) }
            override fun queryCloudBackSuccess(isStart: Boolean, file: EZCloudRecordFile?) { reports += report(isStart, file?.startTime, file?.stopTime) }
            override fun showLoading() {}
            override fun hideLoading() {}
        })
    }

    /**
     * This formats a result as "isStart hour:minute-stopHour" with no zero padding, so a file from
     * 13:00 to 18:00 played from its start gives "true 13:0-18".
     */
    private fun report(isStart: Boolean, start: Calendar?, stop: Calendar?) =
        if (start == null) "null" else "$isStart ${start.get(Calendar.HOUR_OF_DAY)}:${start.get(Calendar.MINUTE)}-${stop!!.get(Calendar.HOUR_OF_DAY)}"

    /**
     * The current date at the given hour and minute, with seconds and milliseconds cleared so
     * times compare exactly.
     */
    private fun at(hour: Int, minute: Int = 0) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /**
     * Both ends of the record fall on today at whole hours.
     */
    private fun file(from: Int, to: Int) = EZDeviceRecordFile().apply { startTime = at(from); stopTime = at(to) }

    @Before
    fun setUp() {
        // D1 has one SD record from 08:00 to 09:00, which is what the day search below reports.
        hikvisionData("""{"devices": [{"serial": "D1", "sdRecords": [{"start": "08:00:00", "stop": "09:00:00"}]}]}""")
        EZOpenSDK.getInstance().setAccessToken("token")
    }

    @After
    fun tearDown() {
        System.clearProperty("stub.data.dir")
    }

    /** A covering record plays from the time; else the next one from its start; time 0: the first; none after. */
    @Test
    fun picksTheRecordForATime() {
        val files = listOf(file(8, 9), file(13, 18))
        // 13:30 lies inside 13–18, so that file plays from the requested time with isStart false,
        // giving "false 13:30-18".
        presenter.queryLocalBackFile(at(13, 30).timeInMillis, files)
        // 10:00 falls in the gap between the files, so the next file (13–18) plays from its start
        // with isStart true.
        presenter.queryLocalBackFile(at(10).timeInMillis, files)
        // Time 0 selects the first file from its start, giving "true 8:0-9".
        presenter.queryLocalBackFile(0, files)
        // 19:00 is after every file, so the callback gets a null file.
        presenter.queryLocalBackFile(at(19).timeInMillis, files)
        assertEquals(listOf("false 13:30-18", "true 13:0-18", "true 8:0-9", "null"), reports)
    }

    @Test
    fun aDroppedSearchReportsNothing() {
        val day = arrayOf(at(0), at(23, 59))
        presenter.getLocalBackFile(0, "D1", 1, day)
        // Invalidating straight after the search means its answer, when it arrives, must be
        // dropped.
        presenter.invalidateQueries()
        // The sleep gives the background search time to finish, and idling then delivers anything
        // it posted to the main thread.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), reports)

        presenter.getLocalBackFile(0, "D1", 1, day)
        // A live search reports twice: the day's file count, then the file picked to play, which
        // is the 08:00–09:00 record from its start.
        waitFor { reports.size == 2 }
        assertEquals(listOf("day 1", "true 8:0-9"), reports)
    }
}
