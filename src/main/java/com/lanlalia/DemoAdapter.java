/*
 * Binds a list of member records to list rows and passes row taps back to the hosting MainActivity
 * by position. Each record is a HashMap of string fields. getView inflates demo_list_adapter only
 * when no view is being recycled, caches the row's views in a ViewHolder stored as the view's tag,
 * then fills them from the record at that position.
 */
package com.lanlalia;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.info.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DemoAdapter extends BaseAdapter 
{
	/**
	 * The constructor replaces this empty list with the caller's own list object, so later changes
	 * the caller makes are what the adapter reads.
	 */
	private ArrayList<HashMap<String, String>> memberList = new ArrayList<HashMap<String, String>>();
	private Context context;
	private LayoutInflater inflater;


	/**
	 * The context must be a MainActivity because the click handler casts it back to call
	 * onMemberClick.
	 */
	public DemoAdapter(MainActivity context, ArrayList<HashMap<String, String>> memberList) {
		super();
		this.context = context;
		this.memberList = memberList;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
    public int getCount() {
        return memberList.size();
    }
 
    @Override
    public Object getItem(int pos) {
        return memberList.get(pos);
    }
 
    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so an id follows the slot, not the record, if the list
        // is reordered.
        return pos;
    }
 
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

    	 // This fresh holder is thrown away when a recycled view supplies its cached one from the
    	 // tag.
    	 ViewHolder holder = new ViewHolder();
         if (view == null) {
             view = inflater.inflate(R.layout.demo_list_adapter, null);
             holder.txtName = (TextView) view.findViewById(R.id.txtName);
             // Holder names differ from the layout ids: the last name goes to txtNumber, the state
             // to txtDistance and the district to txtOrderTime.
             holder.txtLastName = (TextView) view.findViewById(R.id.txtNumber);
             holder.txtState = (TextView) view.findViewById(R.id.txtDistance);
             holder.txtDistrict = (TextView) view.findViewById(R.id.txtOrderTime);
             holder.memberListItem = (LinearLayout) view.findViewById(R.id.driver_list_item);
             
             view.setTag(holder);
         } else {
             holder = (ViewHolder) view.getTag();
         }


    	 // A missing FName or LName key makes toUpperCase throw. For example, a record with FName
    	 // "abc" shows "ABC". State and district are shown unchanged.
    	 holder.txtName.setText(memberList.get(pos).get("FName").toUpperCase());
         holder.txtLastName.setText(memberList.get(pos).get("LName").toUpperCase());
         holder.txtState.setText(memberList.get(pos).get("StateName"));
         
         holder.txtDistrict.setText(memberList.get(pos).get("DistrictName"));
         
      
         // A new listener is set on every bind, so the captured pos matches the record now shown,
         // even in a recycled row.
         holder.memberListItem.setOnClickListener(new View.OnClickListener() {
             
             @Override
             public void onClick(View v) {
            	 
            	 Log.i("ADAPTER CLICK==->", "CLICK");
            	 ((MainActivity)context).onMemberClick(pos);

                 
             }
         });




         return view;
    }
    
    /**
     * Holds a row's looked-up views so recycled rows skip findViewById.
     */
    public class ViewHolder{//public inner class
   	 LinearLayout memberListItem;
   	 TextView txtName, txtLastName, txtState,txtDistrict;
        ImageView img;
   	
	}

    
}
