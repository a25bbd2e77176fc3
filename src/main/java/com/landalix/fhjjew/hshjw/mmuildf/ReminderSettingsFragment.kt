/*
 * Builds a reminder settings screen where the user picks a delay, a style, a name, a number and
 * ring and vibrate options, then starts the reminder. The delay and style come back from separate
 * activities through onActivityResult, which stores them in selectedTime and selectedStyle and
 * rewrites the labels that the click handlers later parse. The start button posts Start, sets the
 * ReminderManager duration, then calls postReminderEvent, which reads the current views and
 * chooses an event type from the manager's state. EventBus registration in initView is paired with
 * unregistration in onDestroyView, and a Trigger event received in between is answered by posting
 * Idle.
 */
package com.landalix.fhjjew.hshjw.mmuildf

import android.content.Intent
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.util.base.ClickHelper
import app.core.util.PreferenceStore
import app.common.util.cameraPermissions
import app.common.util.checkPermission
import app.common.util.storagePermissions
import app.reminder.lib.support.timer.InputDialog
import app.reminder.lib.support.timer.ReminderManager
import app.reminder.lib.support.timer.TimerState
import com.lq.clear.vertical.R
import com.landalix.fhjjew.hshjw.bbase.AppBaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps no view references; every handler looks views up again through requireView, so handlers
 * must only fire while the view exists.
 */
class ReminderSettingsFragment : AppBaseFragment() {

    override fun getLayoutId(): Int = R.layout.activity_count_settings

    override fun initView() {
        // Registration must come before any handler can post, so the Trigger subscriber below is
        // live once the button is usable.
        EventBus.getDefault().register(this)
        PreferenceStore.putBoolean("isFirst3", true)
        // A pending reminder left in ReminderManager is reset to Start with zero duration and
        // inactive, so this screen opens from a clean state.
        if (ReminderManager.isPending()) {
            ReminderManager.setState(TimerState.Start)
            ReminderManager.setDuration(0)
            ReminderManager.setActive(false)
        }
        // Both checkboxes only trigger a permission check; their checked values are read later, in
        // postReminderEvent.
        requireView().findViewById<CheckBox>(R.id.cb_shock)
            .setOnCheckedChangeListener { buttonView, isChecked -> onShockChecked(buttonView, isChecked) }
        requireView().findViewById<CheckBox>(R.id.cb_ring)
            .setOnCheckedChangeListener { buttonView, isChecked -> onRingChecked(buttonView, isChecked) }
        ClickHelper.bindClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_select_time),
            object : ClickHelper.OnClickListener {
                override fun onClick() {
                    // The launch is handed to checkPermission as its callback rather than run
                    // directly.
                    requireActivity().checkPermission(storagePermissions) {
                        // The label is parsed back into a number, e.g. "5s后" minus its last two
                        // characters gives "5", so 5 is passed; toInt throws if the label is not
                        // numeric.
                        startActivityForResult(
                            Intent(requireContext(), TimerSettingActivity::class.java).apply {
                                // The label ends with the two-character unit suffix
                                putExtra(
                                    "time",
                                    requireView().findViewById<TextView>(R.id.tv_time).text.subSequence(
                                        0, requireView().findViewById<TextView>(R.id.tv_time).text.length - 2
                                    ).toString().toInt()
                                )
                            },
                            101
                        )
                    }
                }
            })
        ClickHelper.bindClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_select_style),
            object : ClickHelper.OnClickListener {
                override fun onClick() {
                    requireActivity().checkPermission(storagePermissions) {
                        // Uses the same request code 101 as the time picker; onActivityResult
                        // tells them apart by result code 102 or 103.
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                StyleSelectActivity::class.java
                            ).apply {
                                // The style number is the last character of the label
                                putExtra(
                                    "style",
                                    requireView().findViewById<TextView>(R.id.tv_style).text.subSequence(
                                        requireView().findViewById<TextView>(R.id.tv_style).text.length - 1,
                                        requireView().findViewById<TextView>(R.id.tv_style).text.length
                                    ).toString().toInt()
                                )
                            },
                            101
                        )
                    }
                }
            })
        ClickHelper.bindClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_select_people),
            object : ClickHelper.OnClickListener {
                override fun onClick() {
                    requireActivity().checkPermission(storagePermissions) {
                        InputDialog(requireActivity(), 0).apply {
                            setOnConfirmListener(object : InputDialog.OnConfirmListener {
                                override fun onConfirm(content: String?) {
                                    // The confirmed text goes straight into tv_people, which
                                    // postReminderEvent reads when the reminder starts.
                                    requireView().findViewById<TextView>(R.id.tv_people).text = content
                                }
                            })
                            show()
                        }
                    }
                }
            })
        ClickHelper.bindClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_select_number),
            object : ClickHelper.OnClickListener {
                override fun onClick() {
                    requireActivity().checkPermission(storagePermissions) {
                        InputDialog(requireActivity(), 1).apply {
                            setOnConfirmListener(object : InputDialog.OnConfirmListener {
                                override fun onConfirm(content: String?) {
                                    requireActivity().checkPermission(storagePermissions) {
                                        // The text is written only inside a second permission
                                        // callback, so the number label changes only if that
                                        // callback runs.
                                        requireView().findViewById<TextView>(R.id.tv_number).text = content
                                    }
                                }
                            })
                            show()
                        }
                    }
                }
            })
        ClickHelper.bindClick(
            requireView().findViewById<TextView>(R.id.tv_ml_click),
            object : ClickHelper.OnClickListener {
                override fun onClick() {
                    // The order matters: Start is posted first, then the duration is set from
                    // selectedTime, then postReminderEvent reads that duration; with the default
                    // 5, a Start-state event carries 5.
                    requireActivity().checkPermission(cameraPermissions, 2) {
                        postStartEvent()
                        ReminderManager.setDuration(selectedTime!!)
                        postReminderEvent()
                    }
                }
            })
    }

    /**
     * Reads the name, number and both checkboxes at call time. Start and Idle take the duration
     * from ReminderManager, Counting takes its own duration, and Waiting posts a ReminderAlert
     * instead of a ReminderEvent. Any other state posts nothing.
     */
    fun postReminderEvent() {
        val tv_people = requireView().findViewById<TextView>(R.id.tv_people).text.toString()
        val tv_number = requireView().findViewById<TextView>(R.id.tv_number).text.toString()
        val isRing = requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked
        val isShock = requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked
        val state = ReminderManager.getState()
        if (state is TimerState.Start) {
            EventBus.getDefault().post(
                TimerState.ReminderEvent(
                    ReminderManager.getDuration(),
                    tv_people,
                    tv_number,
                    isRing,
                    isShock,
                    selectedStyle!!
                )
            )
        } else if (state is TimerState.Counting) {
            EventBus.getDefault()
                .post(
                    TimerState.ReminderEvent(
                        state.getDuration(),
                        tv_people,
                        tv_number,
                        isRing,
                        isShock,
                        selectedStyle!!
                    )
                )
        } else if (state is TimerState.Waiting) {
            EventBus.getDefault()
                .post(
                    TimerState.ReminderAlert(
                        state.getDuration(),
                        tv_people,
                        tv_number,
                        isRing,
                        isShock,
                        selectedStyle!!
                    )
                )
        } else if (state is TimerState.Idle) {
            EventBus.getDefault()
                .post(
                    TimerState.ReminderEvent(
                        ReminderManager.getDuration(),
                        tv_people,
                        tv_number,
                        isRing,
                        isShock,
                        selectedStyle!!
                    )
                )
        }
    }

    /**
     * The checked value is ignored here; only the permission check with an empty callback runs.
     */
    private fun onShockChecked(buttonView: CompoundButton, isChecked: Boolean) {
        requireActivity().checkPermission(storagePermissions) { }
    }

    private fun onRingChecked(buttonView: CompoundButton, isChecked: Boolean) {
        requireActivity().checkPermission(storagePermissions) { }
    }


    /**
     * These defaults apply until a picker returns; selectedTime feeds setDuration and
     * selectedStyle feeds every posted event.
     */
    var selectedTime: Int? = 5
    var selectedStyle: Int? = 1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 is handled; result code 102 carries a time and 103 carries a
        // style, and any other result leaves both fields unchanged.
        if (requestCode == 101) {
            if (resultCode == 102) {
                // A missing extra yields 0; the label is rebuilt in the same form that the time
                // click handler strips two characters from.
                selectedTime = data?.getIntExtra("selectTime", 0)
                requireView().findViewById<TextView>(R.id.tv_time).text = "${selectedTime}s后"
            } else if (resultCode == 103) {
                selectedStyle = data?.getIntExtra("selectStyle", 0)
                // The style number is appended last, matching the style click handler, which reads
                // only the final character.
                requireView().findViewById<TextView>(R.id.tv_style).text =
                    "来电样式$selectedStyle"
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the registration in initView, so the fragment stops receiving events once its
        // view is gone and handlers no longer touch a missing view.
        EventBus.getDefault().unregister(this)
    }

    /**
     * An empty handler; together with the Waiting one below, it only makes the fragment receive
     * these events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerState.Start) {
    }

    fun postStartEvent() {
        EventBus.getDefault().post(TimerState.Start)
        // The request code is stored after Start is posted, in the same step as the start button's
        // flow.
        ReminderManager.setRequestCode(9999)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerState.Trigger) {
        // Answers each Trigger by posting Idle on the main thread; postReminderEvent handles an
        // Idle state by using the manager's duration.
        EventBus.getDefault().post(TimerState.Idle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerState.Waiting) {
    }

    override fun initData() {}
}
