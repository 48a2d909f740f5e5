/*
 * Creates one DataSource and passes that same instance to Presenter and Repository, so they share
 * it; model must be built first because both need it.
 */
package app.container;

import data.DataSource;
import presentation.Analytics;
import presentation.Presenter;
import repository.Repository;

public class DependencyHolder {

    public final DataSource model;
    public final Presenter presenter;
    public final Analytics analytics;
    public final Repository repository;

    public DependencyHolder() {
        model = new DataSource();
        presenter = new Presenter(model);
        analytics = new Analytics();
        repository = new Repository(model);
    }
}
