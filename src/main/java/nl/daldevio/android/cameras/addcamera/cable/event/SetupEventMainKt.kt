@file:JvmName("SetupEventMainKt")

package nl.daldevio.android.cameras.addcamera.cable.event

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * A PublishProcessor only delivers events sent after a subscriber attaches; earlier events are not
 * replayed.
 */
val appEventProcessorMain = PublishProcessor.create<SetupEventMain>()

/**
 * Exposed as a Flowable so collectors subscribe without being able to push events themselves.
 */
val appEventFlowableMain: Flowable<SetupEventMain> = appEventProcessorMain
