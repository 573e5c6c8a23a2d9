/*
 * Hosts a WebView that opens one fixed page and keeps all link navigation inside itself.
 * JavaScript and DOM storage are enabled. A back icon appears only while the WebView has history:
 * the client's onPageFinished updates it after each load, and tapping it steps back one page.
 */
package com.talviren.ttzc.fragment

import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import com.talviren.commonlib.base.BaseFragment
import com.talviren.ttzc.R

class YangLaoYuanFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_yly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden until a finished page leaves history to go back to.
        requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no history, a tap does nothing.
                if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                    requireView().findViewById<WebView>(R.id.webView).goBack()
                }
            }
        })

        // 标题栏点击不做处理
        requireView().findViewById<FrameLayout>(R.id.flTitle).setOnClickListener(YangLaoYuanNoOpClickListener)

        // 设置支持js
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // 设置支持本地存储
        requireView().findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        // The client is set before loadUrl, so the first load already goes through it.
        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Every link opens in this same WebView; returning true stops the system from
                // handling the URL elsewhere.
                view!!.loadUrl(url)
                return true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // A page with a certificate error is cancelled, not continued.
                handler!!.cancel()
                super.onReceivedSslError(view, handler, error)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This runs after every finished page, including after goBack, so the icon keeps
                // following the history.
                if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                    requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
                }
            }
        }
        requireView().findViewById<WebView>(R.id.webView).loadUrl("http://web.example/yanglao/_webrowser_class111.wml")
    }
}
