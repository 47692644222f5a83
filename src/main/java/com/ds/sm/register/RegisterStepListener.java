package com.ds.sm.register;

/**
 * Told by a wizard step when it is done and the next one may show.
 */
public interface RegisterStepListener {
    void goToNextStep();
}
