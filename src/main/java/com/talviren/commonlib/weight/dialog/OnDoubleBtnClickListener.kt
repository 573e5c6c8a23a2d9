package com.talviren.commonlib.weight.dialog

interface OnDoubleBtnClickListener {
    /**
     * isLeft is true for the cancel button, false for the confirm button.
     */
    fun onClick(dialog: DialogCancelConfirm, isLeft: Boolean)
}
