package nl.daldevio.android.cameras.camera

import android.util.Log
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class ContRecordingSetter(private val isContRecording: Ref.BooleanRef) : Lambda<Unit>(1),
        Function1<Int, Unit> {
    override fun invoke(result: Int) {
        Log.d("isContRecording", "request successful = $result")
        // Only a result of exactly 1 counts as continuous recording; any other value, including 0,
        // clears the flag.
        isContRecording.element = result == 1
    }
}
