package presentation;

/** Replaces the VPN SDK's presenter over the data source. */
public class Presenter {
    public final data.DataSource model;

    public Presenter(data.DataSource model) {
        this.model = model;
    }
}
