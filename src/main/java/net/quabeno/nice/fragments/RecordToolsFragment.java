package net.quabeno.nice.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.ChartEngineActivity;
import net.quabeno.nice.activity.DietRecordActivity;
import net.quabeno.nice.activity.FoodDatabaseActivity;
import net.quabeno.nice.activity.RecordHistoryActivity;
import net.quabeno.nice.activity.RecordWeightActivity;
import net.quabeno.nice.activity.SportDatabaseActivity;
import net.quabeno.nice.activity.SportRecordActivity;
import net.quabeno.nice.adapters.RecordToolAdapter;

public class RecordToolsFragment extends Fragment {
	private View tView;
	private Context tContext;
	private ListView listView;
	
	@Override
	public void onAttach(Activity activity){
		tContext = activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tView = inflater.inflate(R.layout.tool_recordtools_fragment, null);
		initViews();
		return tView;
	}
	
	private void initViews(){
		listView = (ListView)tView.findViewById(R.id.tool_recordtool_listview);
		listView.setAdapter(new RecordToolAdapter(tContext));
		listView.setOnItemClickListener(new RecordToolItemListener());
	}

	private class RecordToolItemListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				Intent record_01 = new Intent(tContext, RecordWeightActivity.class);
				tContext.startActivity(record_01);
				break;
			case 1:
				Intent record_02 = new Intent(tContext, SportRecordActivity.class);
				tContext.startActivity(record_02);
				break;
			case 2:
				Intent record_03 = new Intent(tContext, DietRecordActivity.class);
				tContext.startActivity(record_03);
				break;
			case 3:
				Intent record_chart = new Intent(tContext, ChartEngineActivity.class);
				tContext.startActivity(record_chart);
				break;
			case 4:
				Intent record_04 = new Intent(tContext, SportDatabaseActivity.class);
				tContext.startActivity(record_04);
				break;
			case 5:
				Intent record_05 = new Intent(tContext, FoodDatabaseActivity.class);
				tContext.startActivity(record_05);
				break;
			case 6:
				Intent record_06 = new Intent(tContext, RecordHistoryActivity.class);
				tContext.startActivity(record_06);
				break;
			default:
				break;
			}
		}	
	}
}
