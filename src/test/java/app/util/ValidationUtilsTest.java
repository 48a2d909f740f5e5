/*
 * Checks ValidationUtils' guard methods, its URL-entry list helpers and its host extraction
 * through what callers see: thrown messages, which URL strings are kept and in what order, and
 * returned prefixes. The urls helper flattens an entry list to its url strings, so a whole
 * filtered list can be compared in one assertion.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;

import app.model.UrlEntry;

public class ValidationUtilsTest {

    private static ArrayList<String> urls(ArrayList<UrlEntry> entries) {
        ArrayList<String> urls = new ArrayList<>();
        for (UrlEntry entry : entries) {
            urls.add(entry.url);
        }
        return urls;
    }

    @Test
    public void checksThrowWithTheirMessages() {
        // Each one-argument check throws IllegalArgumentException with its own default text. Each
        // two-argument form uses the given text as the whole message instead.
        assertEquals("Object must not be null", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkNotNull(null)).getMessage());
        assertEquals("id", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkNotNull(null, "id")).getMessage());
        assertEquals("Must be true", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkTrue(false)).getMessage());
        assertEquals("t", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkTrue(false, "t")).getMessage());
        assertEquals("Must be false", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkFalse(true)).getMessage());
        assertEquals("f", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkFalse(true, "f")).getMessage());
        assertEquals("String must not be empty", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkNotEmpty("")).getMessage());
        // null counts as empty here: checkNotEmpty throws for it just as it does for an empty
        // string.
        assertEquals("e", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkNotEmpty(null, "e")).getMessage());
        // Passing values must return without throwing; any exception fails the test.
        ValidationUtils.checkNotNull("x");
        ValidationUtils.checkTrue(true);
        ValidationUtils.checkFalse(false);
        ValidationUtils.checkNotEmpty("x", "e");
    }

    @Test
    public void filterAndSortKeepsNumberedOrEmptyUrlsHighestFirst() {
        ArrayList<UrlEntry> entries = new ArrayList<>();
        // Six inputs give five results. "hd720" is dropped, and the rest come out as 1080p, 720p,
        // 480p, then the empty url, then "hd\n360p".
        for (String url : new String[]{"720p", "hd720", "", "1080p, ENG", "hd\n360p", "480p"}) {
            ValidationUtils.addUnique("mp4", url, entries);
        }
        assertEquals(java.util.Arrays.asList("1080p, ENG", "720p", "480p", "", "hd\n360p"), urls(ValidationUtils.filterAndSort(entries)));
        // An empty or null list gives null, not an empty list.
        assertNull(ValidationUtils.filterAndSort(new ArrayList<>()));
        assertNull(ValidationUtils.filterAndSort(null));
    }

    @Test
    public void addUniqueKeepsTheFirstOfEqualUrlsAndDropsNulls() {
        ArrayList<UrlEntry> entries = new ArrayList<>();
        // "720P" and "720p" count as equal, so the second call adds nothing and the first entry's
        // ext stays. The null-ext call adds nothing either, which leaves one entry.
        ValidationUtils.addUnique("mp4", "720P", entries);
        ValidationUtils.addUnique("webm", "720p", entries);
        ValidationUtils.addUnique(null, "480p", entries);
        assertEquals(1, entries.size());
        assertEquals("mp4", entries.get(0).ext);
    }

    @Test
    public void extractHostReturnsTheWholeMatchedPrefix() {
        // The result keeps the scheme and the user info and stops before the port and path. A
        // string with nothing before the colon gives null.
        assertEquals("https://user@www.example.com", ValidationUtils.extractHost("https://user@www.example.com:8080/v?id=1"));
        assertNull(ValidationUtils.extractHost(":8080"));
    }
}
