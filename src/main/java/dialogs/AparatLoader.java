package dialogs;

/**
 * The Aparat downloader, whose quality-choice dialog ItemDownloadListener serves; it downloads on
 * DownloadVideosMain.activity.
 */
public class AparatLoader {
}
