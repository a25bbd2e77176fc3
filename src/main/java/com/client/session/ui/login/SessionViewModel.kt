/*
 * Holds a SessionRepository for its screen and adds no calls.
 */
package com.client.session.ui.login

import androidx.lifecycle.ViewModel
import app.session.remote.repository.impl.SessionRepository

class SessionViewModel(val repo: SessionRepository) : ViewModel()
