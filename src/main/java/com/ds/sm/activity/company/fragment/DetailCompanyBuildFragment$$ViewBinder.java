/*
 * Connects the fragment's layout to its fields and sends clicks on three layout rows to one click
 * handler, and unbind clears those fields again. bind looks up each view by id through the Finder,
 * casts it to the field's type and stores it on the target. The quoted description names the
 * field, and for the three clickable rows also the method, so a missing view can be reported by
 * name. unbind sets every field that bind filled back to null, so the fragment no longer holds
 * views after its view is torn down.
 */
package com.ds.sm.activity.company.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ds.sm.R;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;

/**
 * The type bound T lets the same binder fill the fragment class or any subclass of it, since it
 * only touches the fields declared there.
 */
public class DetailCompanyBuildFragment$$ViewBinder<T extends DetailCompanyBuildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo_image, "field 'logoImage'");
    target.logoImage = finder.<ImageView>castView(view, R.id.logo_image, "field 'logoImage'");
    // The logo, address and size rows are both stored and made clickable, so each gets a listener
    // right after its cast.
    view = finder.findRequiredView(source, R.id.LOGO_RL, "field 'LOGORL' and method 'onViewClicked'");
    target.LOGORL = finder.<RelativeLayout>castView(view, R.id.LOGO_RL, "field 'LOGORL'");
    // ButterKnife's debouncing listener drops a click that follows another too closely, then hands
    // the view to onViewClicked, which tells the three rows apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.adress_RL, "field 'adressRL' and method 'onViewClicked'");
    target.adressRL = finder.<RelativeLayout>castView(view, R.id.adress_RL, "field 'adressRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.large_RL, "field 'largeRL' and method 'onViewClicked'");
    target.largeRL = finder.<RelativeLayout>castView(view, R.id.large_RL, "field 'largeRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining views are only stored; the fragment sets their listeners itself once it has
    // been bound.
    view = finder.findRequiredView(source, R.id.adress_name, "field 'adressName'");
    target.adressName = finder.<HondaTextView>castView(view, R.id.adress_name, "field 'adressName'");
    view = finder.findRequiredView(source, R.id.people_tv, "field 'peopleTv'");
    target.peopleTv = finder.<HondaTextView>castView(view, R.id.people_tv, "field 'peopleTv'");
    view = finder.findRequiredView(source, R.id.companyname_et, "field 'companynameEt'");
    target.companynameEt = finder.<HondaEditText>castView(view, R.id.companyname_et, "field 'companynameEt'");
    view = finder.findRequiredView(source, R.id.coente_et, "field 'coenteEt'");
    target.coenteEt = finder.<HondaEditText>castView(view, R.id.coente_et, "field 'coenteEt'");
    view = finder.findRequiredView(source, R.id.coente_phone_et, "field 'coentePhoneEt'");
    target.coentePhoneEt = finder.<HondaEditText>castView(view, R.id.coente_phone_et, "field 'coentePhoneEt'");
    view = finder.findRequiredView(source, R.id.code_et, "field 'codeEt'");
    target.codeEt = finder.<HondaEditText>castView(view, R.id.code_et, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.code_tv, "field 'codeTv'");
    target.codeTv = finder.<HondaTextView>castView(view, R.id.code_tv, "field 'codeTv'");
    view = finder.findRequiredView(source, R.id.introduce_et, "field 'introduceEt'");
    target.introduceEt = finder.<HondaEditText>castView(view, R.id.introduce_et, "field 'introduceEt'");
    view = finder.findRequiredView(source, R.id.bd_tv, "field 'bdTv'");
    target.bdTv = finder.<HondaTextView>castView(view, R.id.bd_tv, "field 'bdTv'");
  }

  @Override
  public void unbind(T target) {
    target.logoImage = null;
    target.LOGORL = null;
    target.adressRL = null;
    target.largeRL = null;
    target.adressName = null;
    target.peopleTv = null;
    target.companynameEt = null;
    target.coenteEt = null;
    target.coentePhoneEt = null;
    target.codeEt = null;
    target.codeTv = null;
    target.introduceEt = null;
    target.bdTv = null;
  }
}
