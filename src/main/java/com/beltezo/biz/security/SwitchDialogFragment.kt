/*
 * Shows a full-screen tinted dialog with a list of account choices and cancel and confirm buttons,
 * and hands every action to the hosting activity. setData passes the labels and the current index
 * to a SwitchAdapter that exists from construction, so it may be called before or after the view
 * is built. onViewCreated looks up the views and then setupViews wires the list, its decoration
 * and the click handlers. Each handler casts activity to OnSwichDialogListener, so a host that
 * does not implement it fails with a ClassCastException on the first tap.
 */
package com.beltezo.biz.security

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltezo.R
import com.beltezo.widget.v12.decoration.CardDecoration

class SwitchDialogFragment : DialogFragment() {

    private lateinit var account_book_rv: RecyclerView
    private lateinit var cancel_tv: TextView
    private lateinit var positive_tv: TextView
    /**
     * Created with the fragment rather than in onViewCreated, so items and selection given through
     * setData survive until the list is attached.
     */
    private var adapter = SwitchAdapter()

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before the dialog's content is set, which is why this
        // runs in onCreateView, ahead of the view being attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater?.inflate(R.layout.fragment_dialog_security, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here rather than in onCreateView because the dialog's window is set
        // up by onStart. With MATCH_PARENT in both directions the tinted backdrop
        // covers the whole screen.
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#5C0B0C1B")))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion throws if onCreateView produced no view, which happens only when
        // the inflater passed in was null.
        account_book_rv = view!!.findViewById(R.id.account_book_rv)
        cancel_tv = view.findViewById(R.id.cancel_tv)
        positive_tv = view.findViewById(R.id.positive_tv)
        setupViews()
    }

    fun setData(data: Array<CharSequence>, curSwich: Int) {
        adapter.updateItems(data, curSwich)
    }

    private fun setupViews() {
        account_book_rv.layoutManager = LinearLayoutManager(activity)
        account_book_rv.adapter = adapter
        // The top predicate accepts every item and the bottom predicate accepts none.
        val cardDecoration = CardDecoration(8.0f).apply {
            setTopPredicate { true }
            setBottomPredicate { false }
        }
        account_book_rv.addItemDecoration(cardDecoration)
        // A row tap is reported to the host at once; nothing in this fragment dismisses the
        // dialog, so closing it is left to the host's callbacks.
        adapter.setOnSelectedListener { position ->
            (activity as OnSwichDialogListener).onSwitchSelected(position)
        }
        cancel_tv.setOnClickListener { onCancelClick() }
        positive_tv.setOnClickListener { onPositiveClick() }
    }

    private fun onCancelClick() {
        (activity as OnSwichDialogListener).onCancel()
    }

    private fun onPositiveClick() {
        (activity as OnSwichDialogListener).onPositive()
    }

    /**
     * The hosting activity must implement this: onSwitchSelected receives the tapped row index,
     * and onCancel and onPositive receive the two button taps.
     */
    interface OnSwichDialogListener {
        fun onCancel()
        fun onSwitchSelected(position: Int)
        fun onPositive()
    }
}
