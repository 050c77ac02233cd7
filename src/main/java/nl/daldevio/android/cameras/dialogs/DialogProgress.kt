/*
 * Shows a timed progress dialog: a title, a description, an image that cycles through the pictures
 * of a DialogProgressType, and a bar that fills over roughly progressTime seconds. onCreateView
 * reads the arguments, starts the image loop on the shared handler and calls showProgress.
 * showProgress runs a background thread that posts bar updates back through the same handler.
 * onDestroyView clears that handler's queue, which stops the image loop and drops pending bar
 * updates.
 */
package nl.daldevio.android.cameras.dialogs

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.daldevio.android.cameras.R

class DialogProgress : AppDialog(), View.OnClickListener {

    private var clMain: ConstraintLayout? = null
    private var txtTitle: TextView? = null
    private var txtDes: TextView? = null
    private var imageSwitcher: ImageSwitcher? = null
    private var progressBar2: ProgressBar? = null
    /**
     * Stays WiFi when the identifier-based newInstance is used; only the type-based one replaces
     * it.
     */
    private var type: DialogProgressType = DialogProgressType.WiFi
    private var index = 0
    private var progressTime: Int = 30

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.dialog_progress, container, false)

        clMain = view.findViewById(R.id.clMain)
        txtTitle = view.findViewById(R.id.tv_title)
        txtDes = view.findViewById(R.id.tv_des)
        imageSwitcher = view.findViewById(R.id.imgsw)
        progressBar2 = view.findViewById(R.id.progressBar2)

        clMain?.setOnClickListener(this)

        txtTitle?.text = arguments?.getString("title")
        txtDes?.text = arguments?.getString("subtitle")
        progressTime = arguments?.getInt("progressTime", 30) ?: 30

        // ImageSwitcher
        imageSwitcher?.setFactory {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.layoutParams =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            imageView
        }

        // first() throws if images() is empty, so every type used here needs at least one picture.
        imageSwitcher?.setImageResource(type.images().first())

        if (type.images().size > 1) {
            val delayHandler = handler
            delayHandler.postDelayed(object : Runnable {
                override fun run() {
                    val list = type.images()
                    index++
                    index = if (index < list.size) index else 0
                    imageSwitcher?.setImageResource(list[index])
                    delayHandler.postDelayed(this, 1000)
                }
            }, 1000)
        }

        progressBar2?.visibility = View.VISIBLE

        showProgress(progressTime)

        return view
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. Both the image loop and the progress updates use it.
     */
    private val handler = Handler()
    fun showProgress(duration: Int) {

        var progressStatus = 0
        // The bar maximum is duration × 50. With the default 30 that is 1500, and the loop below
        // stops at 1500 / 100 × 94 = 1410, about 94%. At 20 ms per step that takes about 28
        // seconds. Integer division makes the target 0 when duration is below 2, so the bar then
        // never moves.
        val ms = duration * 50
        progressBar2?.max = ms

        Thread(Runnable {
            // Fill the bar up to 94%, one step every 20 ms
            while (progressStatus < ms / 100 * 94) {

                // Update the progress status
                progressStatus += 1

                try {
                    Thread.sleep(20)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                // Update the progress bar
                handler.post {

                    try {
                        progressBar2?.progress = progressStatus
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }).start()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.lnButtons -> {
                dismissDialog()
                buttonListener?.cancelButtonTapped(identifier)
            }
        }
    }

    companion object {

        fun newInstance(title: String, subTitle: String, type: DialogProgressType, progressTime: Int = 30): DialogProgress {

            val fragment = DialogProgress()

            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subTitle)
            args.putInt("progressTime", progressTime)
            fragment.arguments = args
            fragment.type = type
            fragment.identifier = type.id

            return fragment
        }

        fun newInstance(title: String, subTitle: String, identifier: Int, progressTime: Int = 30): DialogProgress {

            val fragment = DialogProgress()

            val args = Bundle()
            args.putString("title", title)
            args.putString("subtitle", subTitle)
            args.putInt("progressTime", progressTime)
            fragment.arguments = args
            fragment.identifier = identifier

            return fragment
        }
    }

}
