package app.tasks;

/** Routes a network probe presenter's sockets (nothing here calls it). */
public interface Router {
}
