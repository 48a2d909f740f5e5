/*
 * Wraps a JSON object to read its "services" array as a list of strings, and holds a shared
 * logger.
 */
package app.tasks;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.EventLogger;

public class FireshieldConfig{


    public static class ServicesConfig {

        public final JSONObject json;

        public ServicesConfig(JSONObject jSONObject) {
            this.json = jSONObject;
        }

        public List<String> getServices() {
            LinkedList<String> linkedList = new LinkedList<>();
            JSONArray optJSONArray = this.json.optJSONArray("services");
            // A missing or non-array "services" value gives an empty list; optString turns each
            // entry into a string.
            for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
                linkedList.add(optJSONArray.optString(i));
            }
            return linkedList;
        }
    }
public static final EventLogger LOG = new EventLogger("FireshieldConfigProvider");

}
