package com.ds.sm.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Wraps a RecyclerView row and caches its child views by id in a SparseArray, so repeated
 * getViewById calls skip findViewById after the first lookup.
 */
public class FinalHolder extends RecyclerView.ViewHolder{
	public View itemView;
	SparseArray<View> mArray = new SparseArray<>();
	public FinalHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;
	}
	public View getViewById(int id){
		View v = mArray.get(id);
		if(v==null){
			v = itemView.findViewById(id);
			mArray.put(id, v);
		}
		return v;
	}
}
