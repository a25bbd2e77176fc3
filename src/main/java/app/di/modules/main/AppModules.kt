/*
 * Registers the app's Koin dependency graph: a single ApiService is shared by four singleton
 * repositories, and each view model takes one of those repositories.
 */
package app.di.modules.main

import app.auth.remote.repository.AuthRepository
import app.auth.remote.repository.FeedbackRepository
import app.auth.remote.repository.SignUpRepository
import app.auth.remote.AuthRemoteSource as ApiService
import app.session.remote.repository.impl.SessionRepository
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.LoginViewModel
import com.app.viewmodel.SignUpViewModel
import com.client.session.ui.login.SessionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { FeedbackViewModel(get<FeedbackRepository>()) }
    viewModel { LoginViewModel(get<AuthRepository>()) }
    viewModel { SignUpViewModel(get<SignUpRepository>()) }
    viewModel { SessionViewModel(get<SessionRepository>()) }
}

val dataModule = module {
    // Declared with single, so all four repositories below get the same ApiService.
    single { ApiService() }
    single { FeedbackRepository(get<ApiService>()) }
    single { AuthRepository(get<ApiService>()) }
    single { SignUpRepository(get<ApiService>()) }
    single { SessionRepository(get<ApiService>()) }
}

/**
 * Load both modules together, because the view models look up repositories that only dataModule
 * declares.
 */
val modules = listOf(viewModelModule, dataModule)
