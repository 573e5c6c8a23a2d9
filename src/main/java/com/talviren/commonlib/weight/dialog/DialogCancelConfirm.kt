package com.talviren.commonlib.weight.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

/**
 * A message with a cancel button on the left and a confirm button on the right.
 */
class DialogCancelConfirm(context: Context, message: String, listener: OnDoubleBtnClickListener) :
        AlertDialog(context) {
    init {
        setMessage(message)
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { _, _ -> listener.onClick(this, true) }
        setButton(DialogInterface.BUTTON_POSITIVE, "确定") { _, _ -> listener.onClick(this, false) }
    }
}
