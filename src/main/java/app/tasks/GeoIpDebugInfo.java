/*
 * Gson-mapped holder for three geo-IP debug strings; each stays null when its key is absent from
 * the JSON.
 */
package app.tasks;

import com.google.gson.annotations.SerializedName;

public class GeoIpDebugInfo{

    @SerializedName("debug_geoip_state")
    private String state;
    @SerializedName("debug_geoip_country")
    private String country;
    @SerializedName("debug_geoip_region")
    private String region;
    public String getRegion(){
        return this.region;
    }
    public String getState() {
        return this.state;
    }
    public String getCountry() {
        return this.country;
    }
}
