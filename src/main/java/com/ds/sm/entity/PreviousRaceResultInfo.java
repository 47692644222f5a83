/*
 * Read-only holder of past results, in which data is a list of months, each with year, month and
 * an ArrayList of teams. A team crosses screens as a Parcelable that writes its five strings as
 * one array and rebuilds them by position. mList is not part of that.
 */
package com.ds.sm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Past monthly race results: one DataBean per month with its team list (ListBean is handed on
 * to the detail screen as a Parcelable; mList holds the team members loaded there).
 */
public class PreviousRaceResultInfo {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String year, month;
        private ArrayList<ListBean> list;

        public String getYear() { return year; }
        public String getMonth() { return month; }
        public ArrayList<ListBean> getList() { return list; }

        public static class ListBean implements Parcelable {
            private String team_id, team_name, complete, label, unit;
            /**
             * mList is not written to the Parcel, so a ListBean read back from one has mList null
             * and must have its members loaded again.
             */
            public transient ArrayList<RaceresultDetailTeamInfo> mList;

            public String getTeam_id() { return team_id; }
            public String getTeam_name() { return team_name; }
            public String getComplete() { return complete; }
            public String getLabel() { return label; }
            public String getUnit() { return unit; }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order team_id, team_name, complete, label, unit is the contract that
                // createFromParcel reads back at indexes 0 to 4, so changing one side means
                // changing the other.
                dest.writeStringArray(new String[]{team_id, team_name, complete, label, unit});
            }

            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    String[] s = in.createStringArray();
                    ListBean b = new ListBean();
                    b.team_id = s[0];
                    b.team_name = s[1];
                    b.complete = s[2];
                    b.label = s[3];
                    b.unit = s[4];
                    return b;
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }
    }
}
