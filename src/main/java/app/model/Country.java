/*
 * Holds one country entry that Gson fills from the JSON keys "country" and "servers" through
 * SerializedName annotations.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("country")
    private String country;

    @SerializedName("servers")
    private int servers;

    /**
     * Sets only the name, so servers keeps its default 0 unless deserialization fills it.
     */
    public Country(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Country{");
        sb.append("country='").append(country).append('\'');
        sb.append(", servers=").append(servers);
        sb.append('}');
        return sb.toString();
    }
}
