/*
 * Gson model of the candidates array; getCandidates returns the parsed list itself, or null when
 * the array is absent.
 */
package daldalix.fastdownloader.fbinstadownlaoder.models.storymodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The picture sizes of a story item. */
public class ModelImageVersion2 {

    @SerializedName("candidates")
    private List<ModelCandi> candidates;

    public List<ModelCandi> getCandidates() {
        return candidates;
    }
}
