package response;

/** Replaces the VPN SDK's partner API answer envelope: its status and message. */
public class Envelope {
    @com.google.gson.annotations.SerializedName("result")
    private String status;
    @com.google.gson.annotations.SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
