/*
 * Reads and writes gateway JSON through JacksonRequest.mapper and checks the models that come out.
 * Each test stands alone and covers one area: timestamps in history sections and cleaner timers, a
 * polymorphic list of cards, a round trip of an aerofryer preset, removal of local rooms from a
 * core response, and Java serialization of a bridge holding endpoints.
 */
package nl.daldevio.android.link.library.link

import com.fasterxml.jackson.core.type.TypeReference
import nl.daldevio.android.link.library.base.request.JacksonRequest
import nl.daldevio.android.link.library.cleaner.timer.model.TimerModel
import nl.daldevio.android.link.library.kitchen.device.state.AerofryerPresetConfig
import nl.daldevio.android.link.library.link.card.CardLevel
import nl.daldevio.android.link.library.link.card.CardModel
import nl.daldevio.android.link.library.link.card.CardTypeEnum
import nl.daldevio.android.link.library.link.core.response.CoreResponse
import nl.daldevio.android.link.library.link.device.model.contact.card.DoorWindowCardModel
import nl.daldevio.android.link.library.link.device.response.v3.DeviceHistorySectionV3
import nl.daldevio.android.link.library.link.home.model.card.InternalUnknownCardModel
import nl.daldevio.android.link.library.link.integration.base.BridgeModel
import nl.daldevio.android.link.library.link.integration.base.EndpointModel
import nl.daldevio.android.link.library.link.room.model.RoomModel
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The reading rules of the gateway's replies, through the library's shared mapper, and of the models they fill. */
@RunWith(RobolectricTestRunner::class)
class LinkJsonRulesTest {

    /**
     * The library's own mapper instance, so the tests see whatever modules and settings are
     * registered on it.
     */
    private val mapper = JacksonRequest.mapper

    @Test
    fun sectionTimestampsAreReadInUtcWithOrWithoutAnOffset() {
        val plain = mapper.readValue("""{"timestamp":"2020-03-01 14:05:00"}""", DeviceHistorySectionV3::class.java)
        // A timestamp without an offset is taken as UTC: 14:05 stays 14:05 UTC.
        assertEquals(DateTime(2020, 3, 1, 14, 5, DateTimeZone.UTC).millis, plain.timestamp.millis)

        val withOffset = mapper.readValue("""{"timestamp":"2020-03-01 14:05:00 +0100"}""", DeviceHistorySectionV3::class.java)
        // +0100 is one hour ahead of UTC, so 14:05 +0100 is 13:05 UTC.
        assertEquals(DateTime(2020, 3, 1, 13, 5, DateTimeZone.UTC).millis, withOffset.timestamp.millis)

        // Unreadable text gives no time instead of failing the whole reply.
        assertNull(mapper.readValue("""{"timestamp":"yesterday"}""", DeviceHistorySectionV3::class.java).timestamp)
    }

    @Test
    fun cleanerTimerTimesKeepTheirInstantAndAnEmptyOneIsNoTime() {
        val timer = mapper.readValue("""{"active":true,"executesAt":"2020-05-01T10:15:00+02:00","delayMinutes":30}""", TimerModel::class.java)
        // 10:15 at +02:00 is 08:15 UTC; comparing millis makes the check hold whatever zone the
        // parsed value keeps.
        assertEquals(DateTime(2020, 5, 1, 8, 15, DateTimeZone.UTC).millis, timer.executeTime.millis)
        assertEquals(30, timer.delayInMinutes)

        // An empty string, not a missing field, is what yields a null executeTime here.
        assertNull(mapper.readValue("""{"executesAt":""}""", TimerModel::class.java).executeTime)
    }

    @Test
    fun cardsAreReadAsTheClassOfTheirTypeAndUnknownTypesAsUnknownCards() {
        // The TypeReference keeps the List<CardModel> element type at run time, which a plain
        // class literal loses to erasure, so each element can be read as its own subclass.
        val cards: List<CardModel> = mapper.readValue(
            """[{"type":"door_window","level":"important"},{"type":"something_new","level":"normal"}]""",
            object : TypeReference<List<CardModel>>() {})

        assertTrue(cards[0] is DoorWindowCardModel)
        // door_window maps to CardTypeEnum.DoorWindowCard and important to CardLevel.Important.
        assertEquals(CardTypeEnum.DoorWindowCard, cards[0].type)
        assertEquals(CardLevel.Important, cards[0].level)
        // An unrecognized type such as something_new becomes InternalUnknownCardModel instead of
        // failing the whole list.
        assertTrue(cards[1] is InternalUnknownCardModel)
        assertEquals(CardTypeEnum.Unknown, cards[1].type)
    }

    @Test
    fun anAerofryerPresetWithAMissingFieldKeepsTheOtherFieldsWhenReadBack() {
        val preset = AerofryerPresetConfig().apply { targetTime = 12; targetTemperature = 180; keepWarmTime = 5; keepWarmTemperature = 80 }
        // Written and read back with the same mapper; enableKeepWarm is never set, so it comes
        // back null while the four set fields survive.
        val read = mapper.readValue(mapper.writeValueAsString(preset), AerofryerPresetConfig::class.java)
        assertEquals(180, read.targetTemperature)
        assertNull(read.enableKeepWarm)
        assertEquals(5, read.keepWarmTime)
        assertEquals(80, read.keepWarmTemperature)
    }

    @Test
    fun removingTheLocalRoomsRemovesEachOneAndKeepsTheGatewaysRooms() {
        val hall = mapper.readValue("""{"id":1,"name":"Hall"}""", RoomModel::class.java)
        // Shed and Attic are built from a name alone, while hall is read from JSON with id 1; only
        // hall is left afterwards.
        val response = CoreResponse().apply { rooms = mutableListOf(RoomModel("Shed"), hall, RoomModel("Attic")) }
        assertTrue(response.removeAllLocalRooms())
        assertEquals(listOf(hall), response.rooms)
    }

    @Test
    fun aBridgeWithEndpointsCanBeHandedOnSerialized() {
        val bridge = BridgeModel().apply { name = "Hue"; setDevices(setOf(EndpointModel().apply { name = "Lamp" })) }
        // Java serialization to a byte array, which succeeds only if the bridge and every object
        // it holds, endpoints included, are Serializable.
        val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(bridge) } }.toByteArray()
        val copy = ObjectInputStream(bytes.inputStream()).readObject() as BridgeModel
        // The endpoint goes in through setDevices but is read back as the first key of endPoint, a
        // sorted map, so the lamp must come through serialization as a key.
        assertEquals("Lamp", copy.endPoint.firstKey().name)
    }
}
