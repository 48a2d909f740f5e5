package app.tasks;

/** A rule of the SDK's network (captive network) checks. */
public interface NetworkRule {
}
