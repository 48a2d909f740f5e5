package daldalix.fastdownloader.fbinstadownlaoder.models.DlApismodels;

import com.google.gson.annotations.SerializedName;

/** One format of a video in the download API's answer. */
public class Format {

    @SerializedName("ext")
    private String eXT;
    @SerializedName("url")
    private String uRL;

    public String getEXT() {
        return eXT;
    }

    public String getURL() {
        return uRL;
    }
}
