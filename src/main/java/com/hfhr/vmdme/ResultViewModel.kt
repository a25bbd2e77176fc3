/*
 * result is seeded with one CoolResult when the model is created, so an observer gets it at once.
 */
package com.hfhr.vmdme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ahdje.hdjdke.vbcnmd.CoolResult

/**
 * The cooling result screen's model: [result] holds the finished cooling.
 */
class ResultViewModel : ViewModel() {

    val result: LiveData<CoolResult> = MutableLiveData(CoolResult())
}
