package app.tasks;

/** The context a network probe presenter works in (nothing here reads it). */
public class ProbeContext {
}
