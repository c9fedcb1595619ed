/*
 * Robolectric tests for how DeyActivity handles links in its two WebViews, the menu and the
 * content. Each test builds the activity lazily on first use. It taps a URL by calling the WebView
 * client's shouldOverrideUrlLoading directly. It then checks the loaded pages, the started
 * activities, the finish state or adsCounter.
 */
package com.lorrivan.goroscop

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.lorrivan.fish.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeyActivityTest {
    val market = "market://details?id=com.lorrivan.fish"
    /**
     * Resets the shared adsCounter before building, so every test starts counting at zero.
     */
    val activity: DeyActivity by lazy {
        adsCounter = 0
        val app = RuntimeEnvironment.getApplication()
        // The !! is needed because getLaunchIntentForPackage returns null when no launch intent
        // exists; setup() runs the activity through create, start and resume.
        Robolectric.buildActivity(DeyActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
    }

    fun view(id: Int) = activity.findViewById<WebView>(id)
    /**
     * True means the activity handled the URL itself; false leaves the load to the WebView.
     */
    fun tap(id: Int, url: String) = shadowOf(view(id)).webViewClient.shouldOverrideUrlLoading(view(id), url)
    /**
     * The shadow's record of the last loadDataWithBaseURL call, which holds the base URL and the
     * HTML.
     */
    fun page(id: Int) = shadowOf(view(id)).lastLoadDataWithBaseURL

    @Test
    fun startsWithBothPagesFromAssets() {
        assertEquals("file:///android_asset/", page(R.id.webViewMenu).baseUrl)
        assertTrue(page(R.id.webViewMenu).data.startsWith("<!DOCTYPE") && market in page(R.id.webViewMenu).data)
        assertEquals("file:///android_asset/", page(R.id.webViewContent).baseUrl)
        for (part in listOf("<script>", "rasklad", "ops://1", "</html>")) assertTrue(part in page(R.id.webViewContent).data)
        assertTrue(view(R.id.webViewContent).settings.javaScriptEnabled)
    }

    @Test
    fun dealAgainShowsTheInterstitialOnceAndReloads() {
        val full = page(R.id.webViewContent).data
        view(R.id.webViewContent).loadDataWithBaseURL(null, "", "text/html", "UTF-8", null)
        assertTrue(tap(R.id.webViewMenu, "loc://1"))
        assertEquals(full, page(R.id.webViewContent).data)
        assertTrue(tap(R.id.webViewContent, "loc://1"))
        assertEquals(1, adsCounter)
    }

    @Test
    fun menuClosesTheScreen() {
        assertTrue(tap(R.id.webViewMenu, "menu://1"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rateOpensTheStoreOrItsPage() {
        assertTrue(tap(R.id.webViewMenu, market))
        assertEquals(market, shadowOf(activity).nextStartedActivity.dataString)
        // From here an unresolvable startActivity throws, so the second tap must fall back to
        // loading the web store page in the menu view.
        shadowOf(activity.application).checkActivities(true)
        assertTrue(tap(R.id.webViewMenu, market))
        assertEquals("http://play.google.com/store/apps/details?id=com.lorrivan.fish", shadowOf(view(R.id.webViewMenu)).lastLoadedUrl)
    }

    @Test
    fun otherLinksAreLeftToTheWebView() {
        for (url in listOf("http://example.com/", "page.html")) {
            assertFalse(tap(R.id.webViewMenu, url) || tap(R.id.webViewContent, url))
        }
    }

    @Test
    fun descriptionOpensWithItsText() {
        assertTrue(tap(R.id.webViewContent, "ops://1"))
        val opisanie = Robolectric.buildActivity(OpisanieActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val text = opisanie.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(opisanie.getString(R.string.opisanie), text.text)
        opisanie.onBackPressed()
        assertTrue(opisanie.isFinishing)
    }
}
