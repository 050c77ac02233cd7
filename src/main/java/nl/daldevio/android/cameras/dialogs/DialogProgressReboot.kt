/*
 * Shows a reboot dialog with a spinning info icon and a bar that fills over progressTime seconds.
 * onCreateView reads the arguments and starts showProgress. showProgress runs a background thread
 * that posts each step to the handler and reports yesButtonTapped when the bar is full. onDestroy
 * interrupts that thread so it stops early and reports nothing.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.app.App

class DialogProgressReboot : AppDialog(), View.OnClickListener {
    private var clMain: ConstraintLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var ivInfo: ImageView? = null
    private var progressBar2: ProgressBar? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, and
     * every view update from the worker thread is posted through it.
     */
    private val handler = Handler()
    private var progressThread: Thread? = null
    var progressTime: Int = 30

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.dialog_progress_reboot, container, false)
        clMain = v.findViewById(R.id.clMain)
        txtTitle = v.findViewById(R.id.tv_title)
        txtDes = v.findViewById(R.id.tv_des)
        ivInfo = v.findViewById(R.id.ivInfo)
        progressBar2 = v.findViewById(R.id.progressBar2)

        clMain?.setOnClickListener(this)

        txtTitle?.text = arguments?.getString("title")
        txtDes?.text = arguments?.getString("subtitle")
        progressTime = arguments?.getInt("progressTime", 30) ?: 30
        // The non-null assertion throws if App has no instance yet.
        val rotation = AnimationUtils.loadAnimation(App.getInstance()!!, R.anim.rotate)
        ivInfo?.startAnimation(rotation)
        progressBar2?.visibility = View.VISIBLE
        showProgress(progressTime)
        return v
    }

    fun showProgress(duration: Int) {

        var progressStatus = 0
        // One step every 20 ms, so the bar fills in `duration` seconds.
        val max = duration * 50
        progressBar2?.max = max
        // A second call still resets the bar's max, but it starts no new thread, and the running
        // thread keeps counting to its own max.
        if (progressThread != null) return
        val thread = Thread(Runnable {
            val self = Thread.currentThread()
            // For example, duration 30 gives max 1500, so the loop runs 1500 times at 20 ms each
            // before it reaches the report step.
            while (progressStatus < max && !self.isInterrupted) {
                progressStatus++
                try {
                    Thread.sleep(20)
                } catch (e: InterruptedException) {
                    return@Runnable
                }

                handler.post { progressBar2?.progress =  progressStatus}

            }

            // Posted to the handler's (UI) thread once the loop ends, as it changes views and fragments.
            if (self.isInterrupted) return@Runnable
            // yesButtonTapped is reported only if the posted block runs while progressThread still
            // refers to this same thread.
            handler.post { if (progressThread === self) buttonListener?.yesButtonTapped(identifier) }
        })
        progressThread = thread
        thread.start()

    }

    /**
     * The interrupt makes the worker exit either at its next loop check or out of sleep, so no yes
     * callback follows destruction.
     */
    override fun onDestroy() {
        progressThread?.interrupt()
        super.onDestroy()
    }

    companion object {
        fun newInstance(title: String, subTitle: String, identifier: Int, progressTime: Int = 30): DialogProgressReboot {
            val dialogSpinner = DialogProgressReboot()
            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subTitle)
            // The value is stored as a boxed Integer, which getInt in onCreateView reads back as
            // an int.
            args.putSerializable("progressTime", progressTime)
            dialogSpinner.arguments = args
            dialogSpinner.identifier = identifier
            return dialogSpinner
        }


    }

    /**
     * Only a view whose id is lnButtons dismisses the dialog and reports cancelButtonTapped. Any
     * other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lnButtons -> {
                dismissDialog()
                buttonListener?.cancelButtonTapped(identifier)
            }
        }
    }
}
