/*
 * Scenes are built by the scene helper, which copies the given actions into a new ArrayList, and
 * device actions differ only by deviceId. Each test calls one SceneDeviceModel method and checks
 * the resulting list by identity or equality.
 */
package nl.daldevio.android.link.library.link.device.model.scene

import nl.daldevio.android.link.library.link.automation.model.action.ActionModel
import nl.daldevio.android.link.library.link.automation.model.action.ActionType
import nl.daldevio.android.link.library.link.automation.model.action.AutoSleepActionModel
import nl.daldevio.android.link.library.link.automation.model.action.device.DeviceActionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A scene's actions: a device action replaces the one for the same device; keeping one type drops all others; equal scenes hash alike. */
@RunWith(RobolectricTestRunner::class)
class SceneDeviceModelTest {

    private fun device(id: Int) = DeviceActionModel().apply { deviceId = id }

    private fun scene(vararg list: ActionModel) = SceneDeviceModel().apply { actions = arrayListOf(*list) }

    @Test
    fun aDeviceActionReplacesTheActionForTheSameDeviceOnly() {
        val first = device(1)
        val replacement = device(2)
        // Index 0 holds device 1 and index 1 another object for device 2; replacement also has id
        // 2, so it must take index 1 while first stays at index 0.
        val scene = scene(first, device(2))

        assertTrue(scene.replaceOrAddAction(replacement))

        assertEquals(2, scene.actions.size)
        assertSame(first, scene.actions[0])
        assertSame(replacement, scene.actions[1])
    }

    @Test
    fun equalScenesHashAlikeWhateverTheirRawActions() {
        val one = scene(device(1))
        // rawActions is set on only one scene, so these assertions hold only if rawActions plays
        // no part in equals and hashCode.
        val other = scene(device(1)).apply { rawActions = hashMapOf(1 to """{"type":"device","device_id":1}""") }

        assertEquals(one, other)
        assertEquals(one.hashCode(), other.hashCode())
    }

    @Test
    fun keepingOneTypeRemovesEveryActionOfAnotherType() {
        val sleep = AutoSleepActionModel()
        val scene = scene(device(1), sleep, device(2))

        assertTrue(scene.removeAllActionsExceptType(ActionType.AutoSleepAction))

        // Both device actions are gone and the single AutoSleepActionModel remains.
        assertEquals(listOf(sleep), scene.actions)
    }
}
