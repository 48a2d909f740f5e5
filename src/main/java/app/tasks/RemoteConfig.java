/*
 * Gson model of a remote config whose application analytics section names a report, a country, and
 * primary and backup domain lists.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RemoteConfig{
    @SerializedName("application")
    public AppSettings application;

    public static class AppSettings{
        @SerializedName("analytics")
        public ReportConfig analytics;
    }

    public static class ReportConfig{
        @SerializedName("report_name")
        public String reportName;
        @SerializedName("country")
        public String country;
        @SerializedName("domains")
        public DomainList domains;
        /**
         * Builds a new list with primary domains first, then backup ones only when
         * backupAvailable; missing lists count as empty. E.g. primary [a, b], backup [c] gives [a,
         * b, c] with true and [a, b] with false; null domains gives [].
         */
        public List<String> collectDomains(boolean backupAvailable) {
            DomainList list = this.domains != null ? this.domains : new DomainList();
            List<String> primary = list.primary != null ? list.primary : new ArrayList<>();
            ArrayList<String> domains = new ArrayList<>(primary);
            if (backupAvailable) {
                DomainList backupList = this.domains != null ? this.domains : new DomainList();
                List<String> backup = backupList.backup != null ? backupList.backup : new ArrayList<>();
                domains.addAll(backup);
            }
            return domains;
        }

    }

    public static class DomainList {
        @SerializedName("primary")
        public List<String> primary;
        @SerializedName("backup")
        public List<String> backup;
    }
}
