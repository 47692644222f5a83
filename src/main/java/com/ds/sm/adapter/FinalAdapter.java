/*
 * A RecyclerView adapter for one list of ItemType entries that mixes an optional header, body rows
 * and an optional footer, each chosen by the item's runtime type. View creation inflates a header
 * or body layout supplied by the caller, or a fixed footer layout. Binding is passed to a BindData
 * callback, and the footer text also follows the current foot flag. updateData rebuilds the header
 * and footer entries inside the shared list; setHeadResId and setShowFoot take effect only through
 * it. Clicks on any row go to an optional listener along with the position and the item.
 */
package com.ds.sm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.adapter.initerfaces.FootType;
import com.ds.sm.adapter.initerfaces.HeadType;
import com.ds.sm.adapter.initerfaces.ItemFoot;
import com.ds.sm.adapter.initerfaces.ItemHead;
import com.ds.sm.adapter.initerfaces.ItemType;

import java.util.List;

public class FinalAdapter extends RecyclerView.Adapter<FinalHolder> {

	/**
	 * View-type codes that getItemViewType returns and onCreateViewHolder switches on.
	 */
	private static final int HEADTYPE = 100;
	private static final int BODYTYPE = 101;
	private static final int FOOTTYPE = 102;

	private List<ItemType> data;
	private BindData mBindData;

	/**
	 * A value of -1 means unset. updateData inserts a header only when headResId is set, and
	 * inflating a body row with no body layout throws.
	 */
	private int headResId = -1;
	private int bodyResId = -1;
	/**
	 * Footer state. It starts at -1, which matches none of the FLAG constants, so onBindViewHolder
	 * leaves the footer text unchanged until setFootFlag is called.
	 */
	private int flag = -1;
	public static final int FLAG_LOADMORE = 0;
	public static final int FLAG_NONE = 1;
	public static final int FLAG_LOADING = 2;

	private boolean isShowFoot = false;

	public static final int FLAG_DEFAULT = 3;


	public FinalAdapter(List<ItemType> data, int type, BindData mBindData) {
		this.data = data;
		this.bodyResId = type;
		this.mBindData = mBindData;
	}

	public void setHeadResId(int headResId) {
		this.headResId = headResId;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers and footers are recognised by the interface they implement; every other item
		// counts as a body row.
		ItemType t = data.get(position);
		if(t instanceof HeadType){
			return HEADTYPE;
		}else if(t instanceof FootType){
			return FOOTTYPE;
		}else{
			return BODYTYPE;
		}
	}

	@Override
	public FinalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = null;
		switch (viewType) {
		case HEADTYPE:
			v = LayoutInflater.from(parent.getContext()).inflate(headResId, parent, false);
			break;
		case BODYTYPE:
			if(bodyResId == -1){
				throw new RuntimeException("error");
			}
			v= LayoutInflater.from(parent.getContext()).inflate(bodyResId, parent, false);
			break;
		case FOOTTYPE:
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.foot_item_rv, parent, false);
			break;
		}
		return new FinalHolder(v);
	}

	@Override
	public void onBindViewHolder(FinalHolder holder, final int position) {
		final ItemType itemType = data.get(position);
		// The view type is worked out again from the item, so each row goes to its own BindData
		// method. The footer text is set after bindFootType, so it overrides anything the callback
		// wrote into tv_foot_item.
		switch (getItemViewType(position)) {
		case HEADTYPE:
			mBindData.bindHeadData(holder, itemType, position);
			break;
		case BODYTYPE:
			mBindData.bindBodyData(holder, itemType, position);
			break;
		case FOOTTYPE:
			mBindData.bindFootType(holder, itemType, position);
			TextView tv = (TextView) holder.getViewById(R.id.tv_foot_item);
			switch (flag) {
				case FLAG_LOADMORE:
					tv.setText("上拉加载更多");
					break;
				case FLAG_NONE:
					tv.setText("已经没有更多数据");
					break;
				case FLAG_LOADING:
					tv.setText("加载中...");
					break;
				case FLAG_DEFAULT:
					tv.setText("");
					break;
			}
			break;
		default:
			break;
		}


		// The listener is checked at bind time, so setting one later affects only rows bound
		// afterwards, and each click reports the position captured when the row was bound.
		if(mOnItemClickListener!=null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemClick(position,itemType);
				}
			});
		}
	}
	public void setShowFoot(boolean showFoot) {
		isShowFoot = showFoot;
	}

	public void setFootFlag(int flag) {
		this.flag = flag;
	}
	public int getFootFlag(){
		return flag;
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return data==null?0:data.size();
	}

	public void updateData(){
		// Removes every existing header and footer, stepping i back after each removal so the
		// element that shifts into slot i is still checked; for example, [head, body, foot]
		// becomes [body].
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i) instanceof HeadType||data.get(i) instanceof FootType){
				data.remove(i);
				--i;
			}
		}
		// A new header goes to index 0 and a footer to the end. Because the old ones were removed
		// first, repeated calls never duplicate them.
		if(headResId!=-1){
			ItemHead type = new ItemHead("title hello world!");
			data.add(0,type);
		}
		if(isShowFoot){
			data.add(new ItemFoot());
		}
		notifyDataSetChanged();
	}
	private OnItemClickListener mOnItemClickListener;
	public interface OnItemClickListener{
		public void onItemClick(int position,ItemType t);
	}
	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface BindData {
		public void bindHeadData(FinalHolder holder, ItemType itemType, int position);
		public void bindBodyData(FinalHolder holder, ItemType itemType, int position);
		public void bindFootType(FinalHolder holder, ItemType itemType, int position);
	}
}
