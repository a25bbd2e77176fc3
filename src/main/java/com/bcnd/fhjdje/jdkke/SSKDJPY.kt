/*
 * onCreate stores the application in the companion before starting Koin with it as the Android
 * context and the modules list. getContext reads a lateinit field, so calling it before onCreate
 * throws UninitializedPropertyAccessException.
 */
package com.bcnd.fhjdje.jdkke

import android.app.Application
import android.content.Context
import app.di.modules.main.modules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application: keeps its context for the helpers that have none and starts Koin.
 */
class SSKDJPY : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        startKoin {
            androidContext(this@SSKDJPY)
            modules(modules)
        }
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
