/*
 * Static checks that throw IllegalArgumentException, with a fixed or caller-given message, on a
 * null reference, a null or empty string, or a wrong condition. Also holds helpers for UrlEntry
 * lists and for reading the leading host part of a url.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.UrlEntry;

public class ValidationUtils {
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
    }

    public static void checkTrue(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException("Must be true");
        }
    }

    public static void checkNotEmpty(String text) {
        // Only null and zero length fail; a string of spaces passes.
        if (text == null || text.length() == 0) {
            throw new IllegalArgumentException("String must not be empty");
        }
    }

    public static void checkFalse(boolean condition) {
        if (condition) {
            throw new IllegalArgumentException("Must be false");
        }
    }

    // Keeps entries whose url starts with a digit (or is empty), sorted in reverse order.
    public static ArrayList<UrlEntry> filterAndSort(ArrayList<UrlEntry> urlEntries) {
        // Null or empty input returns null, not an empty list; a non-empty list with no matches
        // returns an empty list.
        if (urlEntries == null || urlEntries.size() <= 0) {
            return null;
        }
        ArrayList<UrlEntry> kept = new ArrayList<>();
        for (UrlEntry item : urlEntries) {
            // MULTILINE lets ^ and $ match at line breaks, so any line counts; "12 a-b" is kept,
            // while "1.5" is dropped because of the dot.
            if (Pattern.compile("^[0-9][A-Za-z0-9-\\s,]*$", Pattern.MULTILINE).matcher(item.url).find() || item.url.isEmpty()) {
                kept.add(item);
            }
        }
        // UrlEntry orders by the number its url starts with, so the highest comes first.
        Collections.sort(kept, Collections.<UrlEntry>reverseOrder());
        return kept;
    }

    public static void checkNotEmpty(String text, String message) {
        if (text == null || text.length() == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkFalse(boolean condition, String message) {
        if (condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    // Returns the whole matched prefix (scheme, credentials and host), not only the host group.
    public static String extractHost(String url) {
        Matcher matcher = Pattern.compile("^(?:https?:\\/\\/)?(?:[^@\\n]+@)?(?:www\\.)?([^:\\/\\n?]+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(url);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    public static void addUnique(String ext, String url, ArrayList<UrlEntry> entries) {
        // The duplicate test ignores case and runs before the null test; a null ext or url adds
        // nothing and raises no error.
        Iterator<UrlEntry> it = entries.iterator();
        while (it.hasNext()) {
            if (it.next().url.equalsIgnoreCase(url)) {
                return;
            }
        }
        if (ext != null && url != null) {
            UrlEntry entry = new UrlEntry();
            entry.ext = ext;
            entry.url = url;
            entries.add(entry);
        }
    }
}
