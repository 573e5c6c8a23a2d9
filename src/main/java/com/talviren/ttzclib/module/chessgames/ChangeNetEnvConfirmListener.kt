package com.talviren.ttzclib.module.chessgames

import android.content.Intent
import android.os.Process

import com.talviren.commonlib.utils.ActManager
import com.talviren.commonlib.utils.ComLibSpUtils
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.commonlib.weight.dialog.OnDoubleBtnClickListener
import com.talviren.ttzclib.entity.http.Link

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

internal class ChangeNetEnvConfirmListener(private val activity: ChangeNetEnvActivity, private val bean: Link) : OnDoubleBtnClickListener {

    override fun onClick(dialog: DialogCancelConfirm, isLeft: Boolean) {
        if (isLeft) {
            dialog.dismiss()
        } else {
            // bean.url is used without a scheme, so the prefix is added before saving.
            ComLibSpUtils.setBaseServerUrl("http://" + bean.url)
            // 退出当前APP
            ActManager.getAppManager().AppExit(activity)
            // RxJava's delay runs the consumer on the computation scheduler after 500 ms. The
            // activity is still used there as the context for the launch intent.
            Observable.just("").delay(500, TimeUnit.MILLISECONDS)
                    .subscribe(Consumer<String> {
                        val intent = activity.packageManager
                                .getLaunchIntentForPackage(activity.packageName)
                        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(intent)
                        // Killing the process after requesting the start means the relaunched app
                        // runs in a new process.
                        Process.killProcess(Process.myPid())
                        System.gc()
                    })
        }

    }

}
