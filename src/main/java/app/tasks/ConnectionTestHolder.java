package app.tasks;

/** Holds the connection test of a network probe presenter (nothing here reads it). */
public class ConnectionTestHolder {
}
