/*
 * Maps a JSON object with "email" and "vpnhub" keys into two strings that only toString reads.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class SocialAccount {

    @SerializedName("email")
    private String email;

    @SerializedName("vpnhub")
    private String vpnHub;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Social{");
        sb.append("email='").append(email).append('\'');
        sb.append(", vpnhub='").append(vpnHub).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
