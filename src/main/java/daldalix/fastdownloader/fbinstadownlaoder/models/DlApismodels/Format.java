/*
 * Gson model of one format entry: ext and url come from the JSON fields of the same names and are
 * null when those fields are absent.
 */
package daldalix.fastdownloader.fbinstadownlaoder.models.DlApismodels;

import com.google.gson.annotations.SerializedName;

/** One format of a video in the download API's answer. */
public class Format {

    @SerializedName("ext")
    private String ext;
    @SerializedName("url")
    private String url;

    public String getExt() {
        return ext;
    }

    public String getUrl() {
        return url;
    }
}
