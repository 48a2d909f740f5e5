/*
 * Three boolean switches that an implementation reports for the measurement client.
 */
package app.config2;

/** Consent switches of the measurement client. */
public interface ConsentConfig {
    boolean gmpAppIdWorkerThreadFix();

    boolean isEnabled();

    boolean suppressFirstPartyInstall();
}
