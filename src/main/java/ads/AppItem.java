/*
 * Holds one listed app's name, package name and icon URL, each empty by default.
 */
package ads;

public class AppItem {
    public String name = "";
    public String packageName = "";
    public String iconUrl = "";
}
