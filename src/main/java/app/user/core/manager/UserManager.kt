/*
 * The agreement flag persists in PreferenceStore under KEY_AGREEMENT and is reached through the
 * one instance get() returns. TimingSwitch lives only in memory and starts false on each launch.
 */
package app.user.core.manager

import app.core.util.PreferenceStore

/** The user's agreement to the user agreement and privacy policy. */
class UserManager private constructor() {

    fun isAgreementChecked(): Boolean = PreferenceStore.getBoolean(KEY_AGREEMENT)

    fun setAgreementChecked(checked: Boolean) = PreferenceStore.put(KEY_AGREEMENT, checked)

    companion object {
        private const val KEY_AGREEMENT = "agreement_checked"
        private val manager = UserManager()

        fun get(): UserManager = manager
    }
}

/** Whether timed work may run; cleared when the user leaves the app's agreement. */
object TimingSwitch {
    var isTimingEnabled: Boolean = false
}
