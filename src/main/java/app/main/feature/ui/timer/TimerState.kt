/*
 * Seven singleton states of a sealed class, so a when over TimerState must cover each object or
 * have an else.
 */
package app.main.feature.ui.timer

/**
 * The states a timer is saved in, written and read as JSON by json/Resolver.kt.
 */
sealed class TimerState {
    object Idle : TimerState()
    object Running : TimerState()
    object Paused : TimerState()
    object Emitter : TimerState()
    object AppModules : TimerState()
    object LoadingDialog : TimerState()
    object Resolver : TimerState()
}
