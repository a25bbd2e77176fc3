/*
 * Builds a shared Gson that reads and writes the TimerState hierarchy by subtype, through a
 * RuntimeTypeAdapterFactory.
 */
package app.main.feature.ui.timer.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

import app.main.feature.ui.timer.TimerState

/**
 * No field name is given, so the factory writes a "type" field with each subtype's simple name and
 * reads it back; an unregistered subtype fails on serialization.
 */
val timerStates: RuntimeTypeAdapterFactory<TimerState> = RuntimeTypeAdapterFactory.of(TimerState::class.java).also {
    it.registerSubtype(TimerState.Emitter::class.java)
    it.registerSubtype(TimerState.Idle::class.java)
    it.registerSubtype(TimerState.Running::class.java)
    it.registerSubtype(TimerState.AppModules::class.java)
    it.registerSubtype(TimerState.Paused::class.java)
    it.registerSubtype(TimerState.LoadingDialog::class.java)
    it.registerSubtype(TimerState.Resolver::class.java)
}

fun GsonBuilder.registerTypes(vararg types: TypeAdapterFactory): GsonBuilder {
    types.forEach(this::registerTypeAdapterFactory)
    return this
}

val gson: Gson = GsonBuilder().registerTypes(timerStates).create()
