/*
 * Gson model of one item: its id, media_type, video versions and image_versions2 object, each read
 * from the JSON name in its annotation. media_type decides which of the two media fields applies;
 * an absent media_type stays 0, the int default, and so counts as a picture.
 */
package daldalix.fastdownloader.fbinstadownlaoder.models.storymodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One story item: media_type 2 is a video, any other a picture. */
public class ModelInstaItem {

    @SerializedName("id")
    private String id;
    @SerializedName("media_type")
    private int media_type;
    @SerializedName("video_versions")
    private List<ModelVersionOfVideo> video_versions;
    @SerializedName("image_versions2")
    private ModelImageVersion2 image_versions2;

    public String getId() {
        return id;
    }

    public int getMedia_type() {
        return media_type;
    }

    public List<ModelVersionOfVideo> getVideo_versions() {
        return video_versions;
    }

    public ModelImageVersion2 getImage_versions2() {
        return image_versions2;
    }
}
