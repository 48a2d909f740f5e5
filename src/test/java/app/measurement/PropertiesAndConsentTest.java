/*
 * Drives the controller through user properties, conditional properties, consent and the
 * event-parameter limit, always on its worker thread. Most tests first register the app with
 * handleAppUpdate, then set values or log events through the controller, then check the result in
 * storage with database getters or count queries on raw_events. Conditional-property timing is
 * moved forward by logging events with later timestamps, not by waiting.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.config2.AppConfig;
import app.config2.Event;
import app.config2.Message;
import app.config2.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertiesAndConsentTest extends EngineTestBase {
    /**
     * One registration for APP, passed to handleAppUpdate and to every property call.
     */
    private final AppRegistration app = registration("1:1:android:a", "G1");

    /**
     * Logs an event for APP with the given time; the conditional-property test uses these times to
     * move the clock forward.
     */
    private void log(String name, long time, Bundle params) throws Exception {
        onWorker(() -> {
            controller.processEventForApp(new EventRecord(name, new EventParams(params), "app", time), APP);
            return null;
        });
    }

    private void register() throws Exception {
        onWorker(() -> {
            controller.handleAppUpdate(app);
            return null;
        });
    }

    @Test
    public void userPropertyIsSetAndRemoved() throws Exception {
        register();
        onWorker(() -> {
            controller.storeUserProperty(new UserAttribute("favorite_food", 10L, "pizza", "app"), app);
            return null;
        });
        // The value is read back from the database, not from the object that was passed in.
        assertEquals("pizza", onWorker(() -> controller.database.getUserAttribute(APP, "favorite_food")).value);
        onWorker(() -> {
            // Removal is sent as the same name with a null value and a later time.
            controller.removeUserProperty(new UserAttribute("favorite_food", 20L, null, "app"), app);
            return null;
        });
        assertNull(onWorker(() -> controller.database.getUserAttribute(APP, "favorite_food")));
    }

    @Test
    public void eventMetadataCarriesEachUserPropertyWithItsSetTime() throws Exception {
        register();
        onWorker(() -> {
            controller.storeUserProperty(new UserAttribute("favorite_food", 10L, "pizza", "app"), app);
            return null;
        });
        log("meal", System.currentTimeMillis(), new Bundle());
        // Joins the 'meal' raw event to its metadata row by fingerprint and parses that blob as a
        // Message.
        Message metadata = onWorker(() -> {
            try (android.database.Cursor cursor = controller.database.getDatabase().rawQuery(
                    "select m.metadata from raw_events_metadata m join raw_events e"
                            + " on e.metadata_fingerprint = m.metadata_fingerprint where e.name='meal'", null)) {
                cursor.moveToFirst();
                return Message.defaultInstance().parse(cursor.getBlob(0));
            }
        });
        // The property keeps the time it was set (10), not the event's time.
        Option food = metadata.getOptionsList().stream().filter(o -> o.getName().equals("favorite_food")).findFirst().get();
        assertEquals(10L, food.getTimestamp());
        assertEquals("pizza", food.getStringValue());
    }

    @Test
    public void badOrTooManyUserPropertiesAreRefused() throws Exception {
        register();
        onWorker(() -> {
            // One name too long, then 26 numbered properties prop0 to prop25.
            controller.storeUserProperty(new UserAttribute("a_name_longer_than_allowed_here", 10L, "x", "app"), app);
            for (int i = 0; i < 26; i++) {
                controller.storeUserProperty(new UserAttribute("prop" + i, 10L, (long) i, "app"), app);
            }
            return null;
        });
        assertNull(onWorker(() -> controller.database.getUserAttribute(APP, "a_name_longer_than_allowed_here")));
        // Each refusal is logged as an _err event.
        assertEquals(2L, count("select count(1) from raw_events where name='_err'"));
        // The long name is refused, so prop0 to prop24 make 25 stored properties and prop25, the
        // 26th, is refused; with the long name that gives the two _err events.
        assertNotNull(onWorker(() -> controller.database.getUserAttribute(APP, "prop24")));
        assertNull(onWorker(() -> controller.database.getUserAttribute(APP, "prop25")));
    }

    @Test
    public void conditionalPropertyTriggersExpiresTimesOutAndClears() throws Exception {
        register();
        long now = System.currentTimeMillis();
        EventRecord triggered = new EventRecord("prop_triggered", new EventParams(new Bundle()), "app", now);
        EventRecord expired = new EventRecord("prop_expired", new EventParams(new Bundle()), "app", now);
        EventRecord timedOut = new EventRecord("prop_timed_out", new EventParams(new Bundle()), "app", now);
        // vip waits for level_up with a 60-second timeout, lives 5 seconds once triggered, and
        // names the events for triggered, timed out and expired.
        ConditionalUserProperty vip = new ConditionalUserProperty(APP, "app", new UserAttribute("vip", now, "yes", "app"), now,
                false, "level_up", timedOut, 60_000L, triggered, 0L, 5_000L, expired);
        // late waits for an event that is never logged, with a 1-second timeout and no triggered
        // or expired event.
        ConditionalUserProperty late = new ConditionalUserProperty(APP, "app", new UserAttribute("late", now, 1L, "app"), now,
                false, "never_logged", timedOut, 1_000L, null, 0L, 5_000L, null);
        onWorker(() -> {
            controller.setConditionalUserProperty(vip, app);
            controller.setConditionalUserProperty(late, app);
            return null;
        });
        // Until level_up is logged the property is only pending, so no user attribute exists yet.
        assertNull(onWorker(() -> controller.database.getUserAttribute(APP, "vip")));

        log("level_up", now + 100, new Bundle());
        // Logging the trigger at now + 100 sets the attribute, marks the record active and logs
        // prop_triggered once.
        assertEquals("yes", onWorker(() -> controller.database.getUserAttribute(APP, "vip")).value);
        assertTrue(onWorker(() -> controller.database.getConditionalProperty(APP, "vip")).active);
        assertEquals(1L, count("select count(1) from raw_events where name='prop_triggered'"));
        // Two seconds on, "late" has waited past its timeout for its trigger.
        log("tick", now + 2_000, new Bundle());
        // late was created at now with a 1000 ms timeout; the event at now + 2000 is past now +
        // 1000, so the record is removed and prop_timed_out logged once.
        assertNull(onWorker(() -> controller.database.getConditionalProperty(APP, "late")));
        assertEquals(1L, count("select count(1) from raw_events where name='prop_timed_out'"));
        // Ten seconds after it was triggered, "vip" has outlived its time to live.
        log("tick", now + 10_000, new Bundle());
        // Triggered at now + 100 with a 5000 ms time to live, vip ends at about now + 5100; at now
        // + 10000 both the attribute and the record are gone and prop_expired is logged once.
        assertNull(onWorker(() -> controller.database.getUserAttribute(APP, "vip")));
        assertNull(onWorker(() -> controller.database.getConditionalProperty(APP, "vip")));
        assertEquals(1L, count("select count(1) from raw_events where name='prop_expired'"));

        // Without a trigger event the property is set at once and its triggered event logged.
        EventRecord instantOn = new EventRecord("instant_on", new EventParams(new Bundle()), "app", now);
        ConditionalUserProperty instant = new ConditionalUserProperty(APP, "app", new UserAttribute("instant", now, 1L, "app"), now,
                false, null, null, 0L, instantOn, 0L, 60_000L, null);
        onWorker(() -> {
            controller.setConditionalUserProperty(instant, app);
            return null;
        });
        assertEquals(1L, onWorker(() -> controller.database.getUserAttribute(APP, "instant")).value);
        assertEquals(1L, count("select count(1) from raw_events where name='instant_on'"));

        onWorker(() -> {
            // Clearing removes both the conditional record and the attribute it set.
            controller.clearConditionalProperty(instant, app);
            return null;
        });
        assertNull(onWorker(() -> controller.database.getConditionalProperty(APP, "instant")));
        assertNull(onWorker(() -> controller.database.getUserAttribute(APP, "instant")));
    }

    @Test
    public void consentIsReadAndSet() throws Exception {
        // Before any setConsent, APP reports ad storage as granted.
        assertTrue(onWorker(() -> controller.getConsentSettings(APP)).isAdStorageGranted());
        onWorker(() -> {
            controller.setConsent(APP, ConsentSettings.parse("G101"));
            // Emptying controller.consentSettings before the next read means the values checked
            // below were kept by setConsent outside that collection.
            controller.consentSettings.clear();
            return null;
        });
        ConsentSettings stored = onWorker(() -> controller.getConsentSettings(APP));
        assertFalse(stored.isAdStorageGranted());
        assertTrue(stored.isAnalyticsStorageGranted());
        // Merging "G1" with itself serializes to "G1--", and withDefaults fills the '-' in "G1-0"
        // from the "1" at that place in "G11", giving "G110".
        assertEquals("G1--", ConsentSettings.parse("G1").merge(ConsentSettings.parse("G1")).serialize());
        assertEquals("G110", ConsentSettings.parse("G1-0").withDefaults(ConsentSettings.parse("G11")).serialize());
    }

    @Test
    public void eventParametersPastTheAppsLimitAreDropped() throws Exception {
        register();
        // Remote config limits APP to 25 event parameters before the event is logged.
        onWorker(() -> controller.configStore.processRemoteConfig(APP,
                AppConfig.newBuilder().addEntry("measurement.upload.max_event_parameters", "25").build().toByteArray(), null));
        Bundle params = new Bundle();
        for (int i = 0; i < 30; i++) {
            // Thirty parameters p00 to p29, five more than the limit.
            params.putLong(String.format("p%02d", i), i);
        }
        log("many_params", System.currentTimeMillis(), params);
        Event stored = onWorker(() -> {
            try (android.database.Cursor cursor = controller.database.getDatabase().rawQuery(
                    "select data from raw_events where name='many_params'", null)) {
                cursor.moveToFirst();
                return Event.newBuilder().instance.parse(cursor.getBlob(0));
            }
        });
        // p24, the 25th, is kept and p25, the 26th, is dropped from the stored event.
        assertNotNull(app.config2.Param.class.cast(com.google.android.gms.measurement.internal.MessageUtils.findParam(stored, "p24")));
        assertNull(com.google.android.gms.measurement.internal.MessageUtils.findParam(stored, "p25"));
    }
}
