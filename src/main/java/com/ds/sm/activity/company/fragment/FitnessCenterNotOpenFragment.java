/*
 * Shows a fixed grid of six service icons with captions, and a phone icon that opens a
 * confirmation dialog and then the system dialer. onCreateView inflates the layout and binds the
 * fields. onViewCreated loads the captions from string resources and only then wires the grid
 * adapter and the phone click handler. onDestroyView releases the bound views. The icon and
 * caption arrays are read in parallel by index, so both must keep the same length and order.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.view.ScrollWrapGridView;
import com.orhanobut.logger.Logger;

public class FitnessCenterNotOpenFragment extends Fragment {

    private View view;

    @Bind(R.id.iv_company_fitness_center_bottom_phone)
    ImageView ivCompanyFitnessCenterBottomPhone;
    @Bind(R.id.gv_company_fitness_center)
    ScrollWrapGridView gvCompanyFitnessCenter;

    /**
     * Icon resources for the grid; entry i pairs with imgsDes[i], and this array's length sets the
     * grid's item count.
     */
    int imgs[] = new int[]{R.mipmap.machines_purchase, R.mipmap.coaches, R.mipmap.group_exercise,
            R.mipmap.profession_coach_service, R.mipmap.profession_fitness_service, R.mipmap.employee_fitness_data};

    /**
     * Captions sized to match imgs; filled in onViewCreated rather than here because getString
     * needs the fragment attached to a context.
     */
    String imgsDes[] = new String[6];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_fitness_center, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the destroyed view hierarchy is not retained; they stay null
        // until the next onCreateView binds again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgsDes[0] = getString(R.string.fitnesscenternotopenfragment_item0);
        imgsDes[1] = getString(R.string.fitnesscenternotopenfragment_item1);
        imgsDes[2] = getString(R.string.fitnesscenternotopenfragment_item2);
        imgsDes[3] = getString(R.string.fitnesscenternotopenfragment_item3);
        imgsDes[4] = getString(R.string.fitnesscenternotopenfragment_item4);
        imgsDes[5] = getString(R.string.fitnesscenternotopenfragment_item5);
        // Runs after the captions are loaded above, since getView reads imgsDes by position.
        initgv();
        initBottomPhone();
    }

    /**
     * 初始化服务网格（图标和说明）
     */
    private void initgv() {
        gvCompanyFitnessCenter.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public Object getItem(int position) {
                // Items are identified by position alone; the row content itself is looked up from
                // the two arrays in getView.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // Reuses a recycled row when the grid passes one in, and inflates a new row only
                // when it does not.
                if (view == null)
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_company_fitness_center, viewGroup, false);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_item_company_fitness_center_icon);
                TextView tv = (TextView) view.findViewById(R.id.tv_item_compan_fitness_center);
                iv.setImageResource(imgs[position]);
                tv.setText(imgsDes[position]);
                return view;
            }
        });
    }


    private void initBottomPhone() {
        ivCompanyFitnessCenterBottomPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dail();
            }
        });
    }

    private void dail() {
        // The same number literal is shown as the dialog title and used in the tel: URI below.
        mAlertView = new AlertView("400-000-0000", null, null, null,
                new String[]{getResources().getString(R.string.Cancel), getString(R.string.call)},
                getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Only position 1, the second entry in the button array (the call label), starts
                // dialing.
                if (position == 1) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user; the NEW_TASK flag starts it as its own task.
                    Intent homeDeveloperIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                    homeDeveloperIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeDeveloperIntent);
                }

            }
        }).setCancelable(true);//正常返回及点击空白区域的取消事件支持

        mAlertView.show();

    }

    /**
     * Holds the most recent dialog; each tap on the phone icon builds a fresh one and replaces it.
     */
    private AlertView mAlertView;

}
