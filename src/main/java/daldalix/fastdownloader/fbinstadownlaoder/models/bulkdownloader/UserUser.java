/*
 * Gson fills username and pk from the JSON fields of those names; an absent field stays null.
 */
package daldalix.fastdownloader.fbinstadownlaoder.models.bulkdownloader;

import com.google.gson.annotations.SerializedName;

/** A user in the bulk downloader's search answer. */
public class UserUser {

    @SerializedName("username")
    public String username;
    @SerializedName("pk")
    public String pk;
}
