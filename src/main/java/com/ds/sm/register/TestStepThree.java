/*
 * The third test item; it adds nothing to TestStep's count entry or its check.
 */
package com.ds.sm.register;

import android.view.View;

class TestStepThree extends TestStep {

    TestStepThree(StaminaConclusionStep activity, View view) {
        super(activity, view);
    }
}
