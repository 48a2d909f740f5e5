/*
 * Keeps the last response's stats and one precompiled error-code pattern.
 */
package ads.internal;

import java.util.regex.Pattern;

/**
 * Keeps the code and time of the last ad response; an error message of the form "Error code: N"
 * gives the code N.
 */
public final class ResponseStatsRecorder {

    /**
     * Group 1 captures the digits, so "Error code: 3" yields "3".
     */
    public static final Pattern errorCodePattern = Pattern.compile("Error code: (\\d+)");

    public final ResponseStats stats = new ResponseStats();
}
