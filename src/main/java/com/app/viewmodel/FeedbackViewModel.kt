package com.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.remote.repository.FeedbackRepository
import com.app.data.model.result.Outcome
import com.net.api.request.FeedbackRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The feedback screen's call. Its outcome lands in resultMessage as the text the screen shows:
 * a success message, or the refusal's message.
 */
class FeedbackViewModel(private val repo: FeedbackRepository) : ViewModel() {

    /** The calls' scope: they answer on the main thread and stop when the screen is gone. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val resultMessage = MutableLiveData<String>()

    fun getResultMessage(): LiveData<String> = resultMessage

    fun submitFeedback(request: FeedbackRequest) {
        scope.launch {
            when (val outcome = repo.submitFeedback(request)) {
                is Outcome.Success -> resultMessage.postValue(SUBMITTED)
                is Outcome.Error -> resultMessage.postValue(outcome.exception.message.orEmpty())
            }
        }
    }

    override fun onCleared() = scope.cancel()

    companion object {
        const val SUBMITTED = "提交成功"
    }
}
