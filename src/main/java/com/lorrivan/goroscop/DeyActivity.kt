/*
 * Shows a screen of two WebViews filled from bundled HTML assets, with a banner ad and an
 * interstitial ad. onCreate reads main.html and cards.html, joins each with fixed markup, and
 * gives each view a WebViewClient that turns custom link schemes into app actions. "loc" links
 * show the interstitial if possible and then reload the content page, "menu" acts as Back, "ops"
 * opens OpisanieActivity, and "market" opens the store. The top-level adsCounter in
 * MainActivity.kt decides whether the interstitial is created and shown, so it is shown at most
 * once while that counter stays zero.
 */
package com.lorrivan.goroscop

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.lorrivan.fish.R

class DeyActivity : AppCompatActivity() {
    lateinit var mAdView : AdView
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Raw main.html text, later reused as the opening part of both pages.
     */
    private var bodyHtml: String = ""
    /**
     * Ends up holding the whole content page, which goCarts reloads on each call.
     */
    private var bodyHtml2: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dey)

        // Load Banner Ads
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // mInterstitialAd is created only in this branch; showMyAds reads it only under the same
        // adsCounter==0 test, so it is never touched uninitialized.
        if(adsCounter==0) {
            MobileAds.initialize(this, getString(R.string.ads_id))
            mInterstitialAd = InterstitialAd(this)
            mInterstitialAd.adUnitId = getString(R.string.ads_interstitial)
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }

        try {
            bodyHtml = this.assets.open("main.html").bufferedReader().use { it.readText() }
        } catch (e : Exception) {
            bodyHtml = "<h1>Error, file not read</h1>"
        }

        // The menu page is main.html followed by a footer with three links, and the footer closes
        // body and html itself.
        val menuHtml = bodyHtml + "<div class=\"hdr-3\">\n"+
                "	<a href=\"menu://1\" class=\"bk\"></a>\n"+
                "    <a href=\"loc://1\" class=\"sdat\">Сдать<br>еще раз</a>\t\n"+
                "    <a href=\"market://details?id="+this.packageName+"\" class=\"rt\">оценить</a>\t\n"+
                "</div>\n<a name=\"gotop\"></a></body></html>"

        with (findViewById<WebView>(R.id.webViewMenu)) {
            settings.setSupportZoom(false)
        }
        findViewById<WebView>(R.id.webViewMenu).setBackgroundColor(Color.TRANSPARENT)
        findViewById<WebView>(R.id.webViewMenu).setWebViewClient(object:
            WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                if (uri.scheme.equals("market")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setData(uri)
                        view.getContext().startActivity(intent)
                        return true
                    } catch (e: ActivityNotFoundException) {
                        // No store app installed: open the store page in the web view instead
                        view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery())
                        return true
                    }
                }
                if (uri.scheme.equals("loc")) {
                    goCartsAds()
                    return true
                }
                if (uri.scheme.equals("menu")) {
                    onBackPressed()
                    return true
                }
                return false
            }
        })
        // The asset base URL lets relative paths in the HTML resolve to files bundled in assets.
        findViewById<WebView>(R.id.webViewMenu).loadDataWithBaseURL("file:///android_asset/",menuHtml,"text/html", "UTF-8", null)

        try {
            bodyHtml2 = this.assets.open("cards.html").bufferedReader().use { it.readText() }
        } catch (e : Exception) {
            bodyHtml2 = "<h1>Error, file not read</h1>"
        }

        // The content page is main.html, then empty containers with fixed ids, then cards.html.
        bodyHtml2 = bodyHtml+"<div id=\"r-wrp\"><div id=\"rasklad\"></div></div><div id=\"rez\"></div><div class=\"ads-res\"></div>"+ bodyHtml2

        findViewById<WebView>(R.id.webViewContent).settings.apply {
            // JavaScript is enabled only for the content view; the menu view keeps the default.
            javaScriptEnabled = true
            setSupportZoom(false)
        }
        findViewById<WebView>(R.id.webViewContent).setBackgroundColor(Color.TRANSPARENT)
        findViewById<WebView>(R.id.webViewContent).setWebViewClient(object:
            WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                if (uri.scheme.equals("loc")) {
                    goCartsAds()
                    return true
                }
                if (uri.scheme.equals("ops")) {
                    val intent = Intent(this@DeyActivity, OpisanieActivity::class.java)
                    startActivity(intent)
                    return true
                }
                return false
            }
        })
        goCarts()
    }

    fun goCarts() {
        // Loading from the string rebuilds the page each time, so anything the page's scripts
        // changed since the last load is lost.
        findViewById<WebView>(R.id.webViewContent).loadDataWithBaseURL("file:///android_asset/",bodyHtml2,"text/html", "UTF-8", null)
    }

    fun goCartsAds() {
        showMyAds()
        goCarts()
    }

    override fun onBackPressed() {
        showMyAds()
        super.onBackPressed()
    }

    fun showMyAds() {
        // If the ad is not loaded yet, nothing is shown and the counter stays 0, so a later link
        // or Back press tries again.
        if(adsCounter==0) {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
                // After one show the counter becomes 1, which blocks further shows and, on later
                // onCreate calls, stops a new interstitial from being made.
                adsCounter++
            }
        }
    }
}
