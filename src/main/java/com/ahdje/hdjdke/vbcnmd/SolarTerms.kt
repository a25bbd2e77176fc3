/*
 * Response models for a solar-term list and for one term's detail, each wrapped with the host's
 * msg. SolarTerm keeps its id private behind getJieqiid; selector is no constructor field, so
 * every new instance starts unselected.
 */
package com.ahdje.hdjdke.vbcnmd

/** A solar term of the year's list; selector marks the row last tapped. */
class SolarTerm(private val jieqiid: Int, val name: String?, val time: String?) {
    var selector: Boolean = false

    fun getJieqiid(): Int = jieqiid
}

class SolarTermList(val list: List<SolarTerm>)

/** The data host's answer to the list request. */
class SolarTermsResp(val msg: String?, val result: SolarTermList)

/** A solar term's detail; date is "MM.dd". */
class SolarTermDetail(val name: String?, val date: String?, val jianjie: String?, val youlai: String?, val xisu: String?)

/** The data host's answer to the detail request. */
class SolarTermDetailResp(val msg: String?, val result: SolarTermDetail)
