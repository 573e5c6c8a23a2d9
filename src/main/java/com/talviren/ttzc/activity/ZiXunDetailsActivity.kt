/*
 * Shows the details of one item. start puts the id into the intent, and onCreate fetches the
 * details over the API, getting the result on the main thread and dropping it once the activity is
 * destroyed. The body is parsed with Gson into ZiXunDetails, and updateUi fills the title, image
 * and text. The image is loaded with Glide; once it is ready, the ImageView is resized to the
 * screen width minus padding, with the height following the picture's aspect ratio.
 */
package com.talviren.ttzc.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView

import com.ashokvarma.bottomnavigation.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ttzc.R
import com.talviren.ttzc.entity.toggle.ZiXunDetails
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper
import kotlinx.android.synthetic.main.activity_zi_xun_details.*
import okhttp3.ResponseBody

class ZiXunDetailsActivity : BaseActivity() {
    companion object {
        /**
         * getHttpData reads this "itemid" extra, so the detail screen must be started with it.
         */
        fun start(context: Context, itemid:String) {
            val intent = Intent(context, ZiXunDetailsActivity::class.java)
            intent.putExtra("itemid", itemid)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zi_xun_details)

        // Runs after setContentView because the success callback writes into the layout's views.
        getHttpData()
    }

    private fun getHttpData() {
        MyHttpHelper.mApi
                .getZiXunDetails(intent.getStringExtra("itemid"))
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : MyBaseObserver<ResponseBody>() {
                    override fun onHandlerSuccess(value: ResponseBody?) {
                        // string() consumes the response body, so it can be read only once.
                        var res=value!!.string()
                        var gson= Gson()
                        var entity=gson.fromJson(res, ZiXunDetails::class.java)
                        // Gson yields null for an empty body, and then the screen is left
                        // unfilled.
                        if (entity!=null)
                            updateUi(entity)
                    }

                })
    }

    private fun updateUi(entity: ZiXunDetails) {
        tvTitle.setText(entity.title)
        ratioByWidthHasPadding(this, entity.thumb, ivImg, 0)
        var s=entity.content

        // Each pair of full-width spaces becomes a blank line, so indented paragraphs show as
        // separate blocks.
        s=s.replace("　　","\n\n")
        tvContent.setText(s)
    }

    fun ratioByWidthHasPadding(mContext: Context, url: String, iv: ImageView, padding: Int) {
        val ro = RequestOptions().placeholder(R.mipmap.zhengce)
        Glide.with(mContext).load(url).apply(ro).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?,
                                         target: Target<Drawable>?, dataSource: DataSource?,
                                         isFirstResource: Boolean): Boolean {
                // Posting defers the resize to the view's message queue instead of changing layout
                // inside Glide's callback.
                iv.post {
                    val ivWidth = getScreenWidth(mContext) - Utils.dp2px(mContext, padding.toFloat())
                    val resWidth = resource!!.intrinsicWidth
                    val resHeight = resource.intrinsicHeight
                    // Integer math: with a 1080 px screen, 0 padding and a 600×400 image, the
                    // height is 1080*400/600 = 720.
                    val ivHeight = ivWidth * resHeight / resWidth
                    val lp = iv.layoutParams
                    lp.width = ivWidth
                    lp.height = ivHeight
                    iv.layoutParams = lp
                }
                // Returning false lets Glide still put the drawable into the view.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                return false
            }

        }).into(iv)
    }

    fun getScreenWidth(context: Context): Int =
            context.resources.displayMetrics.widthPixels
}
