package com.talviren.ssczlib.entity

/**
 * The betting-record answer; each record is a HeaderBean, all its fields as text.
 */
class BettingRecordResp {
    class BetLogBean {
        class HeaderBean(val period: String, val item: String, val money: String, val rate: String,
                         val hit: String, val hit_money: String, val rt: String)
    }
}
