package com.ds.sm.dialog;

/**
 * Receives what was typed in an input ConfirmDialog (kind 13) and the text of the button that
 * confirmed it.
 */
public interface InputListener {
    void onInput(String content, String rightBtnText);
}
