/*
 * Gson model holding the url of one video version; null when the JSON field is absent.
 */
package daldalix.fastdownloader.fbinstadownlaoder.models.storymodels;

import com.google.gson.annotations.SerializedName;

/** One video version of a story item. */
public class ModelVersionOfVideo {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
