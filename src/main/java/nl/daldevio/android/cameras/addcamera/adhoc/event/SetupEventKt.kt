@file:JvmName("SetupEventKt")

package nl.daldevio.android.cameras.addcamera.adhoc.event

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * PublishProcessor keeps no history, so a subscriber only receives events emitted after it
 * subscribes; nothing is replayed.
 */
val appEventProcessor = PublishProcessor.create<SetupEvent>()
val appEventFlowable: Flowable<SetupEvent> = appEventProcessor
