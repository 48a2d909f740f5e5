/*
 * Maps a plan's JSON id, name, device limit and session limit through Gson annotations; the fields
 * have no accessors and are read only by toString, which labels them "Bundle".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PlanBundle {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    /**
     * The annotation binds the snake_case JSON key to the camelCase field; sessions_limit below
     * works the same way.
     */
    @SerializedName("devices_limit")
    private long devicesLimit;

    @SerializedName("sessions_limit")
    private long sessionsLimit;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Bundle{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", devicesLimit=").append(devicesLimit);
        sb.append(", sessionsLimit=").append(sessionsLimit);
        sb.append('}');
        return sb.toString();
    }
}
