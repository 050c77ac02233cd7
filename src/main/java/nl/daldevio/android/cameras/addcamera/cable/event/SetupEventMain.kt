/*
 * Defines a show event and a dismiss event for each screen of the cable setup flow. All of them
 * are sent through one process-wide PublishProcessor, which is exposed to subscribers only as a
 * Flowable.
 */
package nl.daldevio.android.cameras.addcamera.cable.event

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

sealed class SetupEventMain
{
    object ShowStart : SetupEventMain()
    object DismissStart : SetupEventMain()

    object ShowCameraList : SetupEventMain()
    object DismissCameraList : SetupEventMain()

    object ShowEnterId : SetupEventMain()
    object DismissEnterId : SetupEventMain()

    object ShowEnterPassword : SetupEventMain()
    object DismissEnterPassword : SetupEventMain()

    object ShowEnterCameraName : SetupEventMain()
    object DismissEnterCameraName : SetupEventMain()

    object ShowSetPassword : SetupEventMain()
    object DismissSetPassword : SetupEventMain()

    object ShowTimeZone : SetupEventMain()
    object DismissTimeZone : SetupEventMain()

    object ShowFinalScreen : SetupEventMain()
    object DismissFinalScreen : SetupEventMain()
}

/**
 * This processor is hot and global. A subscriber only gets events sent after it subscribes, and no
 * earlier events are replayed.
 */
val appEventProcessorMain = PublishProcessor.create<SetupEventMain>()

val appEventFlowableMain: Flowable<SetupEventMain> = appEventProcessorMain
