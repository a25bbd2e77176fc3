package app.auth.remote.repository

import app.auth.remote.AuthRemoteSource

/** Sign-up's remote source; no screen signs up yet. */
class SignUpRepository(val api: AuthRemoteSource)
