/*
 * Reads short JSON texts into model classes through the mapper held by JacksonRequest. The checks
 * cover the rules that the mapper and the models apply when reading: how timestamps with and
 * without an offset map to instants, what empty or unreadable times become, JSON names that differ
 * from property names, and card classes chosen by the type field.
 */
package nl.daldevio.android.link.library.link

import com.fasterxml.jackson.core.type.TypeReference
import nl.daldevio.android.link.library.base.request.JacksonRequest
import nl.daldevio.android.link.library.cleaner.timer.model.TimerModel
import nl.daldevio.android.link.library.link.card.CardLevel
import nl.daldevio.android.link.library.link.card.CardModel
import nl.daldevio.android.link.library.link.card.CardTypeEnum
import nl.daldevio.android.link.library.link.device.model.contact.card.DoorWindowCardModel
import nl.daldevio.android.link.library.link.device.response.v3.DeviceHistorySectionV3
import nl.daldevio.android.link.library.link.home.model.card.InternalUnknownCardModel
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reading rules of the gateway's replies, through the library's shared mapper. */
@RunWith(RobolectricTestRunner::class)
class LinkJsonRulesTest {

    private val mapper = JacksonRequest.mapper

    @Test
    fun sectionTimestampsAreReadInUtcWithOrWithoutAnOffset() {
        val plain = mapper.readValue("""{"timestamp":"2020-03-01 14:05:00"}""", DeviceHistorySectionV3::class.java)
        // A timestamp without an offset is read as UTC, so 14:05 in the text is 14:05 UTC.
        assertEquals(DateTime(2020, 3, 1, 14, 5, DateTimeZone.UTC).millis, plain.timestamp.millis)

        val withOffset = mapper.readValue("""{"timestamp":"2020-03-01 14:05:00 +0100"}""", DeviceHistorySectionV3::class.java)
        // With +0100 the clock time is one hour ahead of UTC, so 14:05 +0100 is 13:05 UTC.
        assertEquals(DateTime(2020, 3, 1, 13, 5, DateTimeZone.UTC).millis, withOffset.timestamp.millis)

        // Unreadable text gives no time instead of failing the whole reply.
        assertNull(mapper.readValue("""{"timestamp":"yesterday"}""", DeviceHistorySectionV3::class.java).timestamp)
    }

    @Test
    fun cleanerTimerTimesKeepTheirInstantAndAnEmptyOneIsNoTime() {
        val timer = mapper.readValue("""{"active":true,"executesAt":"2020-05-01T10:15:00+02:00","delayMinutes":30}""", TimerModel::class.java)
        // The offset is kept as an instant: 10:15+02:00 equals 08:15 UTC. The JSON names
        // executesAt and delayMinutes fill executeTime and delayInMinutes.
        assertEquals(DateTime(2020, 5, 1, 8, 15, DateTimeZone.UTC).millis, timer.executeTime.millis)
        assertEquals(30, timer.delayInMinutes)

        // An empty string gives a null executeTime rather than an error.
        assertNull(mapper.readValue("""{"executesAt":""}""", TimerModel::class.java).executeTime)
    }

    @Test
    fun cardsAreReadAsTheClassOfTheirTypeAndUnknownTypesAsUnknownCards() {
        // The type field picks the class to build. door_window gives a DoorWindowCardModel, and
        // level important gives CardLevel.Important.
        val cards: List<CardModel> = mapper.readValue(
            """[{"type":"door_window","level":"important"},{"type":"something_new","level":"normal"}]""",
            object : TypeReference<List<CardModel>>() {})

        assertTrue(cards[0] is DoorWindowCardModel)
        assertEquals(CardTypeEnum.DoorWindowCard, cards[0].type)
        assertEquals(CardLevel.Important, cards[0].level)
        // A type the library does not know still reads without error, as an
        // InternalUnknownCardModel whose type is Unknown.
        assertTrue(cards[1] is InternalUnknownCardModel)
        assertEquals(CardTypeEnum.Unknown, cards[1].type)
    }
}
