package nl.daldevio.android.cameras.addcamera.adhoc.event

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * Each screen has a paired Show and Dismiss event; all are stateless singletons, so they can be
 * compared by identity.
 */
sealed class SetupEvent {

    /**
     * Show the enter camera name screen
     */
    object ShowEnterCameraName : SetupEvent()

    object DismissEnterCameraName : SetupEvent()


    /**
     * Show the enter password screen
     */
    object ShowEnterPassword : SetupEvent()

    object DismissEnterPassword : SetupEvent()


    /**
     * Show the set password screen
     */
    object ShowSetPassword : SetupEvent()

    object DismissSetPassword : SetupEvent()


    /**
     * Show the wifi list screen
     */
    object ShowWifiList : SetupEvent()

    object DismissWifiList : SetupEvent()


    /**
     * Show the timezone screen
     */
    object ShowTimeZone : SetupEvent()

    object DismissTimeZone : SetupEvent()


    /**
     * Show the enter wifi password screen
     */
    object ShowWifiPassword : SetupEvent()

    object DismissWifiPassword : SetupEvent()


    /**
     * Show the final screen
     */
    object ShowFinalScreen : SetupEvent()

    object DismissFinalScreen : SetupEvent()

}

/**
 * PublishProcessor keeps no history, so a subscriber only receives events emitted after it
 * subscribes; nothing is replayed.
 */
val appEventProcessor = PublishProcessor.create<SetupEvent>()
val appEventFlowable: Flowable<SetupEvent> = appEventProcessor
