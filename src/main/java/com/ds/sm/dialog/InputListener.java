package com.ds.sm.dialog;

/**
 * Receives what was typed in an input ConfirmDialog: kind 13, the field and the text of the button that
 * confirmed it; kind 16, both fields (a code and its repetition).
 */
public interface InputListener {
    default void onInput(String content, String rightBtnText) {
    }

    default void onInputConfirm(String text1, String text2) {
    }
}
