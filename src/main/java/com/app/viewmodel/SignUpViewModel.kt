/*
 * Holds a SignUpRepository for its screen and adds no calls.
 */
package com.app.viewmodel

import androidx.lifecycle.ViewModel
import app.auth.remote.repository.SignUpRepository

class SignUpViewModel(val repo: SignUpRepository) : ViewModel()
