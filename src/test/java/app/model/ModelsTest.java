/*
 * Checks that Gson fills Country, PlanBundle and SocialAccount from JSON and that each toString
 * lists the values, including the snake_case keys devices_limit and sessions_limit read into
 * PlanBundle's fields.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class ModelsTest {

    @Test
    public void gsonFillsTheFieldsByTheirSerializedNames() {
        Gson gson = new Gson();
        assertEquals("Country{country='de', servers=3}",
                gson.fromJson("{\"country\":\"de\",\"servers\":3}", Country.class).toString());
        // PlanBundle's toString labels itself Bundle.
        assertEquals("Bundle{id=7, name='pro', devicesLimit=5, sessionsLimit=2}",
                gson.fromJson("{\"id\":7,\"name\":\"pro\",\"devices_limit\":5,\"sessions_limit\":2}", PlanBundle.class).toString());
        assertEquals("Social{email='a@b.c', vpnhub='h'}",
                gson.fromJson("{\"email\":\"a@b.c\",\"vpnhub\":\"h\"}", SocialAccount.class).toString());
    }
}
