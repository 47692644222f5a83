/*
 * Renders each PtrainerGroupQuest into an item_account_detail row by copying its title, add_date
 * and money into three text views. A row is inflated only when there is none to recycle. All three
 * fields are rewritten on every call, so a reused row never keeps the previous entry's text.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.PtrainerGroupQuest;

import java.util.List;

/**
 * The account details' rows: what each entry was, its date and its amount.
 */
public class QuestAdapter extends BaseAdapter {
    private final Context context;
    private final List<PtrainerGroupQuest> quests;

    public QuestAdapter(Context context, List<PtrainerGroupQuest> quests) {
        this.context = context;
        this.quests = quests;
    }

    @Override
    public int getCount() {
        return quests.size();
    }

    @Override
    public Object getItem(int position) {
        return quests.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row, which the list widget does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_detail, parent, false);
        }
        PtrainerGroupQuest quest = quests.get(position);
        ((TextView) convertView.findViewById(R.id.quest_title)).setText(quest.title);
        ((TextView) convertView.findViewById(R.id.quest_date)).setText(quest.add_date);
        ((TextView) convertView.findViewById(R.id.quest_money)).setText(quest.money);
        return convertView;
    }
}
