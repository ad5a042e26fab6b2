/*
 * Drives the privacy gate, PrivacyActivity. links returns each ClickableSpan in the tv_privacy
 * text together with the text it covers, and pushRegistrations counts the push registration lines
 * in the PushHelper log. The tests cover a first launch, and agreeing, which starts MainActivity
 * on a cleared task, stores the agreement and registers push once. They also cover disagreeing,
 * which shows a toast and finishes without starting anything, and following the user-agreement
 * link into AgreementDetailActivity.
 */
package cn.valririo.myshopv3.privacy

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import cn.valririo.myshopv3.MainActivity
import cn.valririo.myshopv3.R
import cn.valririo.myshopv3.camera.utils.MySharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch() = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()

    private fun links(activity: PrivacyActivity): List<Pair<String, ClickableSpan>> {
        // The cast requires the activity to set the text as spanned text; plain text would throw
        // ClassCastException here.
        val text = activity.findViewById<TextView>(R.id.tv_privacy).text as Spanned
        // Callers rely on the order of the result, with the privacy-policy link first and the
        // user-agreement link second.
        return text.getSpans(0, text.length, ClickableSpan::class.java)
            .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() to it }
    }

    @Test
    fun theFirstLaunchShowsTheGateWithBothLinks() {
        val gate = launch()
        assertEquals(listOf(app.getString(R.string.privacy_policy_name), app.getString(R.string.user_agreement_name)),
            links(gate).map { it.first })
        assertEquals(false, gate.isFinishing)
    }

    /**
     * Matches the same deviceToken log line that PushHelperTest checks.
     */
    private fun pushRegistrations() = ShadowLog.getLogsForTag("PushHelper").count { it.msg.contains("deviceToken -->") }

    /** Agreeing also starts push in that session, once. */
    @Test
    fun agreeingOpensTheMainScreenAndTheNextLaunchSkipsTheGate() {
        val gate = launch()
        gate.findViewById<TextView>(R.id.btn_agree).performClick()
        assertEquals(1, pushRegistrations())
        val main = shadowOf(gate).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK means the gate is not left in the back stack under the main
        // screen.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(gate.isFinishing && PrivacyActivity.hasAgreed(gate) && MySharedPreferenceUtil.hasAgreementAgreed(app))

        // A second launch in the same test sees the stored agreement, goes straight to
        // MainActivity and finishes. The registration count stays at 1, so push is not registered
        // a second time.
        val next = launch()
        assertEquals(MainActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
        assertTrue(next.isFinishing)
        assertEquals(1, pushRegistrations())
    }

    @Test
    fun disagreeingShowsTheTipAndCloses() {
        val gate = launch()
        gate.findViewById<TextView>(R.id.btn_disagree).performClick()
        assertEquals(app.getString(R.string.privacy_disagree_tip), ShadowToast.getTextOfLatestToast())
        assertTrue(gate.isFinishing)
        // Disagreeing must not start any activity.
        assertNull(shadowOf(gate).nextStartedActivity)
        assertEquals(false, PrivacyActivity.hasAgreed(gate))
    }

    @Test
    fun theAgreementLinkOpensItsPage() {
        val gate = launch()
        // Index 1 is the user-agreement link, clicked with the privacy text view as its widget.
        links(gate)[1].second.onClick(gate.findViewById(R.id.tv_privacy))
        val intent = shadowOf(gate).nextStartedActivity
        // The captured intent is handed to the detail page, so its extras alone must decide the
        // title and the URL loaded into the WebView.
        val page = Robolectric.buildActivity(AgreementDetailActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.agreement_user_agreement), page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("https://cdn.example/app/pages/legal/user-agreement/index.html",
            shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
