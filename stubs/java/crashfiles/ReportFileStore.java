package crashfiles;

/** Stand-in (nothing here calls it) for Crashlytics' report files. */
public class ReportFileStore {
    public java.io.File reportsDir;
    public java.io.File priorityReportsDir;
    public java.io.File nativeReportsDir;

    public static java.util.List<java.io.File> listFiles(java.io.File dir, java.io.FilenameFilter filter) {
        java.io.File[] files = dir.listFiles(filter);
        return files == null ? java.util.Collections.emptyList() : java.util.Arrays.asList(files);
    }

    public static java.util.List<java.io.File> combine(java.util.List<java.io.File>... lists) {
        java.util.List<java.io.File> all = new java.util.ArrayList<>();
        for (java.util.List<java.io.File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
