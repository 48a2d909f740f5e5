package app.tasks;

/** Uploads the results of a network probe presenter (nothing here calls it). */
public class ProbeResultsUploader {
}
