/*
 * Shows a dialog whose text comes from the string resource in messageResId. When messageResId is
 * null, it falls back to the default message.
 */
package com.landalix.fhjjew.hshjw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.lq.clear.vertical.R

class MessageDialogFragment : DialogFragment() {

    var messageResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage = requireView().findViewById<TextView>(R.id.tvMessage)

        // messageResId is read only here, when the view is built, so setting it after the dialog
        // is shown leaves the text unchanged.
        tvMessage.setText(getString(messageResId ?: R.string.default_message))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
