/*
 * submitFeedback starts a coroutine in viewModelScope, which is cancelled when the model is
 * cleared, and turns the repository's Outcome into one string posted to resultMessage. The screen
 * reads it through getResultMessage as a read-only LiveData.
 */
package com.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.remote.repository.FeedbackRepository
import com.app.data.model.result.Outcome
import com.net.api.request.FeedbackRequest
import kotlinx.coroutines.launch

/**
 * The feedback screen's call. Its outcome lands in resultMessage as the text the screen shows:
 * the backend's answer, or the refusal's message.
 */
class FeedbackViewModel(private val repo: FeedbackRepository) : ViewModel() {

    private val resultMessage = MutableLiveData<String>()

    fun getResultMessage(): LiveData<String> = resultMessage

    fun submitFeedback(request: FeedbackRequest) {
        viewModelScope.launch {
            // An error whose exception has no message posts an empty string, so observers never
            // receive null.
            when (val outcome = repo.submitFeedback(request)) {
                is Outcome.Success -> resultMessage.postValue(outcome.data)
                is Outcome.Error -> resultMessage.postValue(outcome.exception.message.orEmpty())
            }
        }
    }
}
