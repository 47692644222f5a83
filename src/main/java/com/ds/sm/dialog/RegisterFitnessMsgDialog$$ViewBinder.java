/*
 * Connects the registration dialog's layout to its fields and click handler through ButterKnife.
 * bind looks up nine views by id in the given source, casts each one to its field type and stores
 * it on the dialog. The close icon, send-code text and card button also get a listener that
 * forwards to the dialog's onViewClicked. unbind clears the same nine fields, so it belongs after
 * bind.
 */
package com.ds.sm.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.ObserveScrollView;

/**
 * The type bound lets one binder serve the dialog or any subclass. It writes the dialog's
 * package-private fields directly, so it has to stay in the dialog's package.
 */
public class RegisterFitnessMsgDialog$$ViewBinder<T extends RegisterFitnessMsgDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds each view that needs both a field and a click listener, from its lookup until
        // setOnClickListener.
        View view;
        // findRequiredView fails with the quoted description if the layout has no such id. The
        // text names both the field and the method, so the error shows what would be left unbound.
        view = (View) finder.findRequiredView(source, R.id.iv_close_dialog_fitness_msg, "field 'mIvCloseDialogFitnessMsg' and method 'onViewClicked'");
        target.mIvCloseDialogFitnessMsg = (ImageView) finder.castView(view, R.id.iv_close_dialog_fitness_msg, "field 'mIvCloseDialogFitnessMsg'");
        // The debouncing listener drops a repeat click that arrives before it re-arms on the main
        // thread, so a fast double tap runs onViewClicked once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // Views with no click handler are looked up and cast in one expression; a view of the
        // wrong class makes castView fail with the field name.
        target.mEtDialogFitnessRegisterMsgName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_dialog_fitness_register_msg_name, "field 'mEtDialogFitnessRegisterMsgName'"), R.id.et_dialog_fitness_register_msg_name, "field 'mEtDialogFitnessRegisterMsgName'");
        target.mEtDialogFitnessRegisterMsgJobNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_dialog_fitness_register_msg_job_number, "field 'mEtDialogFitnessRegisterMsgJobNumber'"), R.id.et_dialog_fitness_register_msg_job_number, "field 'mEtDialogFitnessRegisterMsgJobNumber'");
        target.mEtDialogFitnessRegisterPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_dialog_fitness_register_phone, "field 'mEtDialogFitnessRegisterPhone'"), R.id.et_dialog_fitness_register_phone, "field 'mEtDialogFitnessRegisterPhone'");
        target.mEtDialogFitnessRegisterMsgVerificationCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_dialog_fitness_register_msg_verification_code, "field 'mEtDialogFitnessRegisterMsgVerificationCode'"), R.id.et_dialog_fitness_register_msg_verification_code, "field 'mEtDialogFitnessRegisterMsgVerificationCode'");
        view = (View) finder.findRequiredView(source, R.id.tv_dialog_fitness_register_msg_send_ver_code, "field 'mTvDialogFitnessRegisterMsgSendVerCode' and method 'onViewClicked'");
        target.mTvDialogFitnessRegisterMsgSendVerCode = (TextView) finder.castView(view, R.id.tv_dialog_fitness_register_msg_send_ver_code, "field 'mTvDialogFitnessRegisterMsgSendVerCode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.bt_dialog_gym_card, "field 'mBtDialogGymCard' and method 'onViewClicked'");
        target.mBtDialogGymCard = (TextView) finder.castView(view, R.id.bt_dialog_gym_card, "field 'mBtDialogGymCard'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // initView animates the outer layout and uses the scroll view to drive the close icon, so
        // both must be bound before it runs.
        target.mRlDialogFitnessOpenOuter = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dialog_fitness_open_outer, "field 'mRlDialogFitnessOpenOuter'"), R.id.rl_dialog_fitness_open_outer, "field 'mRlDialogFitnessOpenOuter'");
        target.mScrollviewDialogFitnessOpen = (ObserveScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview_dialog_fitness_open, "field 'mScrollviewDialogFitnessOpen'"), R.id.scrollview_dialog_fitness_open, "field 'mScrollviewDialogFitnessOpen'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind stay on the views.
        target.mIvCloseDialogFitnessMsg = null;
        target.mEtDialogFitnessRegisterMsgName = null;
        target.mEtDialogFitnessRegisterMsgJobNumber = null;
        target.mEtDialogFitnessRegisterPhone = null;
        target.mEtDialogFitnessRegisterMsgVerificationCode = null;
        target.mTvDialogFitnessRegisterMsgSendVerCode = null;
        target.mBtDialogGymCard = null;
        target.mRlDialogFitnessOpenOuter = null;
        target.mScrollviewDialogFitnessOpen = null;
    }
}
