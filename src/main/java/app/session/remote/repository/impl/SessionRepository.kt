package app.session.remote.repository.impl

import app.auth.remote.AuthRemoteSource

/** The session's remote source; no screen uses it yet. */
class SessionRepository(val api: AuthRemoteSource)
