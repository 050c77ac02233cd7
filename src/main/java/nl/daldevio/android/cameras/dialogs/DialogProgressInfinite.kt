/*
 * Shows an open-ended progress dialog with a title, a description and a button that cancels it.
 * newInstance stores title and subtitle in the arguments and sets identifier. onCreateView looks
 * up the views, fills the texts and wires the button to cancelDialog. The class is open, and
 * protected accessors let subclasses reach the views.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.daldevio.android.cameras.R

open class DialogProgressInfinite : AppDialog() {

    private var clMain: ConstraintLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var lnButtons: LinearLayout? = null
    private var btnYes: Button? = null
    private var divider: View? = null
    var progressTime: Int = 30
    private val handler = Handler()

    /**
     * Each get/set pair exposes one private view reference; the getters return null until
     * onCreateView has looked the views up.
     */
    protected fun getClMain(): ConstraintLayout? = clMain

    protected fun setClMain(value: ConstraintLayout?) {
        clMain = value
    }

    protected fun getBtnYes(): Button? = btnYes

    protected fun setBtnYes(value: Button?) {
        btnYes = value
    }

    protected fun getTxtTitle(): TextView? = txtTitle

    protected fun setTxtTitle(value: TextView?) {
        txtTitle = value
    }

    protected fun getTxtDes(): TextView? = txtDes

    protected fun setTxtDes(value: TextView?) {
        txtDes = value
    }

    protected fun getLnButtons(): LinearLayout? = lnButtons

    protected fun setLnButtons(value: LinearLayout?) {
        lnButtons = value
    }

    protected fun getDivider(): View? = divider

    protected fun setDivider(value: View?) {
        divider = value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val view = inflater.inflate(R.layout.dialog_progress_infinite, container, false)

        lnButtons = view.findViewById(R.id.lnButtons)
        clMain = view.findViewById(R.id.clMain)
        txtTitle = view.findViewById(R.id.tv_title)
        txtDes = view.findViewById(R.id.tv_des)
        divider = view.findViewById(R.id.divider)
        btnYes = view.findViewById(R.id.btn_yes)

        btnYes?.setOnClickListener { cancelDialog() }

        txtTitle?.text = arguments?.getString("title")
        txtDes?.text = arguments?.getString("subtitle")
        // newInstance stores no progressTime, so this falls back to 30 unless the arguments carry
        // the key.
        progressTime = arguments?.getInt("progressTime", 30) ?: 30

        return view
    }

    /**
     * Public, so code holding the dialog can cancel it the same way the button does: dismiss
     * first, then notify buttonListener through cancelButtonTapped with identifier.
     */
    fun cancelDialog() {
        dismissDialog()
        buttonListener?.cancelButtonTapped(identifier)
    }

    companion object {

        fun newInstance(title: String, subTitle: String, identifier: Int): DialogProgressInfinite {

            val fragment = DialogProgressInfinite()

            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subTitle)
            fragment.arguments = args
            fragment.identifier = identifier

            return fragment
        }
    }

}
