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
	private ArrayList<HashMap<String, String>> driverList = new ArrayList<HashMap<String, String>>();
	private Context context;
	private LayoutInflater inflater;


	public DemoAdapter(MainActivity context, ArrayList<HashMap<String, String>> driverList) {
		super();
		this.context = context;
		this.driverList = driverList;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
    public int getCount() {
        return driverList.size();
    }
 
    @Override
    public Object getItem(int pos) {
        return driverList.get(pos);
    }
 
    @Override
    public long getItemId(int pos) {
        return pos;
    }
 
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

    	 ViewHolder holder = new ViewHolder();
         if (view == null) {
             view = inflater.inflate(R.layout.demo_list_adapter, null);
             holder.txtName = (TextView) view.findViewById(R.id.txtName);
             holder.txtnmber = (TextView) view.findViewById(R.id.txtNumber);
             holder.txtDistance = (TextView) view.findViewById(R.id.txtDistance);
             holder.txtOrderTime = (TextView) view.findViewById(R.id.txtOrderTime);
             holder.driverListItem = (LinearLayout) view.findViewById(R.id.driver_list_item);
             
             view.setTag(holder);
         } else {
             holder = (ViewHolder) view.getTag();
         }


    	 holder.txtName.setText(driverList.get(pos).get("FName").toUpperCase());
         holder.txtnmber.setText(driverList.get(pos).get("LName").toUpperCase());
         holder.txtDistance.setText(driverList.get(pos).get("StateName"));
         
         holder.txtOrderTime.setText(driverList.get(pos).get("DistrictName"));
         
      
         holder.driverListItem.setOnClickListener(new View.OnClickListener() {
             
             @Override
             public void onClick(View v) {
            	 
            	 Log.i("ADAPTER CLICK==->", "CLICK");
            	 ((MainActivity)context).setOnItemClickDriver(pos);

                 
             }
         });




         return view;
    }
    
    public class ViewHolder{//public inner class
   	 LinearLayout driverListItem;
   	 TextView txtName, txtnmber, txtDistance,txtOrderTime;
        ImageView img;
   	
	}

    
}
