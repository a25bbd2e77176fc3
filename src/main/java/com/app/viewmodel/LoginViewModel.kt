/*
 * Each call launches a coroutine in viewModelScope and sorts the repository's Outcome: a sent
 * code's data goes to sms, a login's TokenInfo to login, and either call's failure to refused. The
 * public vals expose these as read-only LiveData. Because both failures share one LiveData, an
 * observer of tokenResult cannot tell from it which call failed.
 */
package com.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.remote.repository.AuthRepository
import com.ahdje.hdjdke.vbcnmd.TokenInfo
import com.app.data.model.result.Outcome
import kotlinx.coroutines.launch

/**
 * The login screen's calls. A sent code lands in smsResult, a login in loginResult; a refused
 * call's message lands in tokenResult, which the screen shows.
 */
class LoginViewModel(private val repo: AuthRepository) : ViewModel() {

    private val login = MutableLiveData<TokenInfo?>()
    /**
     * Receives null when the failing exception carries no message.
     */
    private val refused = MutableLiveData<String?>()
    /**
     * The sent code's payload is untyped and passed on as the repository returns it.
     */
    private val sms = MutableLiveData<Any?>()

    val loginResult: LiveData<TokenInfo?> get() = login
    val tokenResult: LiveData<String?> get() = refused
    val smsResult: LiveData<Any?> get() = sms

    fun sendSms(params: Map<String, Any>, phone: String, from: String) {
        viewModelScope.launch {
            when (val outcome = repo.sendSms(params, phone, from)) {
                is Outcome.Success -> sms.postValue(outcome.data)
                is Outcome.Error -> refused.postValue(outcome.exception.message)
            }
        }
    }

    fun loginByPhone(params: MutableMap<String, Any>, phone: String, code: String) {
        viewModelScope.launch {
            when (val outcome = repo.login(params, phone, code)) {
                is Outcome.Success -> login.postValue(outcome.data)
                is Outcome.Error -> refused.postValue(outcome.exception.message)
            }
        }
    }
}
