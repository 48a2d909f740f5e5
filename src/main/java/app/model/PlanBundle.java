package app.model;

import b9.AUZ_2;

/**
 * No constructor or setter here assigns the fields, so they stay 0 or null unless set some other
 * way. toString labels the output "Bundle".
 */
public class PlanBundle {

    @AUZ_2("id")
    private long id;

    @AUZ_2("name")
    private String name;

    @AUZ_2("devices_limit")
    private long devicesLimit;

    @AUZ_2("sessions_limit")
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
