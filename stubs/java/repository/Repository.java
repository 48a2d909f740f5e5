package repository;

/** Replaces the VPN SDK's repository over the data source. */
public class Repository {
    public final data.DataSource model;

    public Repository(data.DataSource model) {
        this.model = model;
    }
}
