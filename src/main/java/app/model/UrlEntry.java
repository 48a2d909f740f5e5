/*
 * Orders url and ext pairs by the number at the start of url, so sorting ranks quality labels by
 * number rather than as text.
 */
package app.model;

/**
 * A url and ext pair collected by ValidationUtils.addUnique. filterAndSort keeps the entries whose
 * url starts with a digit ("720p", "1080p, ENG") or is empty, and its reverse order puts the largest
 * leading number first: entries compare by that number, an empty url lowest.
 */
public class UrlEntry implements Comparable<UrlEntry> {
    public String ext;
    public String url;

    @Override
    public int compareTo(UrlEntry other) {
        return Long.compare(leadingNumber(url), leadingNumber(other.url));
    }

    private static long leadingNumber(String label) {
        int end = 0;
        while (end < label.length() && Character.isDigit(label.charAt(end))) {
            end++;
        }
        // Only the digits before the first non-digit count: "1080p, ENG" gives 1080 and "720p"
        // gives 720. With no leading digit the result is -1, which ranks below any number.
        return end == 0 ? -1 : Long.parseLong(label.substring(0, end));
    }
}
