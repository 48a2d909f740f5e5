package validation;

import com.anchorfree.sdk.MeasurementParams;

/**
 * Replaces the VPN SDK's validator resolver (the transport switcher's validator): makes the check a stored
 * ValidatorSpec describes.
 */
public class Validators {
    public static final Validators VALIDATOR = new Validators();

    /** The check of spec: a MeasurementParams over the servers it allows. */
    public Object resolve(ValidatorSpec spec) {
        return new MeasurementParams(spec.name, spec.servers);
    }
}
