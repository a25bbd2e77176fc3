package com.ahdje.hdjdke.vbcnmd

/** A solar term of the year's list; selector marks the row last tapped. */
class list(private val jieqiid: Int, val name: String?, val time: String?) {
    var selector: Boolean = false

    fun getJieqiid(): Int = jieqiid
}

class SolarTermList(val list: List<list>)

/** The data host's answer to the list request. */
class SolarTermsResp(val msg: String?, val result: SolarTermList)

/** A solar term's detail; date is "MM.dd". */
class Result1(val name: String?, val date: String?, val jianjie: String?, val youlai: String?, val xisu: String?)

/** The data host's answer to the detail request. */
class SSKDJSJ(val msg: String?, val result: Result1)
