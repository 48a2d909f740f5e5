package app.model;

import b9.AUZ_2;

/**
 * Fields are named by the annotation values, so the printed key "vpnhub" matches the annotation,
 * not the field name.
 */
public class SocialAccount {

    @AUZ_2("email")
    private String email;

    @AUZ_2("vpnhub")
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
