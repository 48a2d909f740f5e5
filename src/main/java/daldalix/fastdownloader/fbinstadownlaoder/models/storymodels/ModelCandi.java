/*
 * Gson model holding only the url of one candidate; null when the JSON field is absent.
 */
package daldalix.fastdownloader.fbinstadownlaoder.models.storymodels;

import com.google.gson.annotations.SerializedName;

/** One picture size of a story item. */
public class ModelCandi {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
