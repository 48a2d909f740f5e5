/*
 * Tests the message classes. Builders for events, params, options and audience results nest into a
 * Message, which is written to bytes and parsed back. Built messages do not change when their
 * builders change later, the value kinds of a param replace one another, and truncated input fails
 * to parse.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MessageBuilderTest {

    private static Message bundle() {
        // An event with three params, one for each value kind: long, string and double.
        EventBuilder event = Event.newBuilder().setName("_e").setTimestamp(1000L);
        event.addParam(Param.newBuilder().setName("_et").setLongValue(15L));
        event.addParam(Param.newBuilder().setName("ref").setStringValue("a\u00e9"));
        event.addParam(Param.newBuilder().setName("value").setDoubleValue(2.5));
        MessageBuilderBase<FilterData, ?> data = FilterData.newBuilder();
        // FilterData and ResultMessage fields are set through static setters that act on the
        // builder's instance.
        FilterData.setValueBits(data.instance, Arrays.asList(5L, -1L));
        MessageBuilderBase<ResultMessage, ?> result = ResultMessage.newBuilder();
        ResultMessage.setId(result.instance, 7);
        ResultMessage.setData(result.instance, data.build());
        return Message.create().addEvent(event).setCreated(900L).setAppInstanceId("instance-1")
                .addOption(Option.newBuilder().setName("_npa").setTimestamp(5L).setLongValue(1L))
                .addAudienceResults(Arrays.asList(result.build())).addAllIds(Arrays.asList(3, 4)).build();
    }

    @Test
    public void bundleWritesToBytesAndParsesBack() throws Exception {
        Message sent = bundle();
        // The parse goes through the default instance, and equality compares every field after the
        // round trip.
        Message read = Message.defaultInstance().parse(sent.toByteArray());
        assertEquals(sent, read);
        Event event = read.getEvent(0);
        assertEquals("_e", event.getName());
        assertEquals(15L, event.getParams().get(0).getLongValue());
        // The non-ASCII character must survive encoding and decoding.
        assertEquals("a\u00e9", event.getParams().get(1).getStringValue());
        assertEquals(2.5, event.getParams().get(2).getDoubleValue(), 0);
        // The string param never had a long value set, so it reports none.
        assertFalse(event.getParams().get(1).hasLongValue());
        assertEquals("instance-1", read.getAppInstanceId());
        assertEquals(1L, read.getOption(0).getLongValue());
    }

    @Test
    public void changesAfterBuildLandOnACopy() {
        MessageBuilder builder = Message.create().setOsVersion("first");
        Message built = builder.build();
        // Changing the builder after build leaves the message already built unchanged.
        builder.setOsVersion("second").clearEvents();
        assertEquals("first", built.getOsVersion());
        assertEquals("second", builder.build().getOsVersion());

        Message original = bundle();
        // toBuilder copies, so removing the event from the new builder does not touch the
        // original.
        MessageBuilder again = original.toBuilder();
        again.removeEvent(0);
        assertEquals(1, original.getEventCount());
        assertEquals(0, again.getEventCount());
        // The cloned builder loses its first param while the original event keeps all three.
        EventBuilder clone = original.getEvent(0).toBuilder().clone().removeParamAt(0);
        assertEquals(3, original.getEvent(0).getParams().size());
        assertEquals(2, clone.getParamCount());
    }

    @Test
    public void settingOneValueKindClearsTheOthers() {
        // A param holds one kind of value at a time, and the last one set wins, so the long clears
        // the string.
        Param param = Param.newBuilder().setName("v").setStringValue("x").setLongValue(3L).build();
        assertFalse(param.hasStringValue());
        assertTrue(param.hasLongValue());
    }

    @Test(expected = ProtoParseException.class)
    public void truncatedBytesDoNotParse() throws Exception {
        byte[] bytes = bundle().toByteArray();
        // Keeping only the first 10 bytes leaves a field cut short, which parse rejects with
        // ProtoParseException.
        Message.defaultInstance().parse(Arrays.copyOf(bytes, 10));
    }
}
