/*
 * Error is an Outcome<Nothing>, so it fits any Outcome<T>.
 */
package com.app.data.model.result

/** A remote call's result. */
sealed class Outcome<out T> {
    class Success<out T>(val data: T) : Outcome<T>()

    class Error(val exception: Exception) : Outcome<Nothing>()
}
