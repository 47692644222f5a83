/*
 * The fourth test item; it adds nothing to TestStep's count entry or its check.
 */
package com.ds.sm.register;

import android.view.View;

class TestStepFour extends TestStep {

    TestStepFour(StaminaConclusionStep activity, View view) {
        super(activity, view);
    }
}
