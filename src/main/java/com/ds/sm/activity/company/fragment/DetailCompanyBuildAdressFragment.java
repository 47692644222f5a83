/*
 * Lists province names read from an XML asset and saves the tapped one. The asset is parsed with a
 * SAX parser into XmlParserHandler, whose province models give the names. A tap stores the name
 * under the SPUtils key "buildCompanyAressname" and finishes the host activity, leaving the
 * reading to whatever screen comes back into view.
 */
package com.ds.sm.activity.company.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.entity.ProvinceModel;
import com.ds.sm.entity.XmlParserHandler;
import com.hyphenate.easeui.SPUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Company area picker for DetailCompanyBuildFragment: the provinces of assets/province_data.xml; the chosen name
 * goes to SPUtils "buildCompanyAressname" (read back in DetailCompanyBuildFragment.onResume).
 */
public class DetailCompanyBuildAdressFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailcompanybuildadress, container, false);
        // The same list backs the adapter and is read by the click handler, so a position maps
        // straight to its name.
        final List<String> names = new ArrayList<>();
        try {
            InputStream input = getContext().getAssets().open("province_data.xml");
            XmlParserHandler handler = new XmlParserHandler();
            // The parse fills the handler's data list; the names are copied out only after it
            // completes.
            SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
            input.close();
            for (ProvinceModel p : handler.getDataList()) {
                names.add(p.getProvinceName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) view.findViewById(R.id.search_staff_ListView);
        // Each row inflates companybuildadress, and the name goes into its nickname_tv text view.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.companybuildadress, R.id.nickname_tv, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The name is stored before the host screen finishes, so the screen that resumes
                // can read it.
                SPUtils.put(getContext(), "buildCompanyAressname", names.get(position));
                getActivity().finish();
            }
        });
        return view;
    }
}
