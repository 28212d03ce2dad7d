/*
 * Shows a fixed list of record tools and opens the activity that belongs to the tapped row.
 * RecordToolAdapter supplies the rows, and RecordToolItemListener turns each row position into an
 * Intent for that row's screen.
 */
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
		// Row i of this adapter must be the tool whose screen case i of RecordToolItemListener
		// opens, or taps open the wrong screen.
		listView.setAdapter(new RecordToolAdapter(tContext));
		listView.setOnItemClickListener(new RecordToolItemListener());
	}

	private class RecordToolItemListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 to 6 map one to one to the seven tool screens; the list has no header
			// rows, so the position equals the adapter index.
			switch (position) {
			case 0:
				tContext.startActivity(new Intent(tContext, RecordWeightActivity.class));
				break;
			case 1:
				tContext.startActivity(new Intent(tContext, SportRecordActivity.class));
				break;
			case 2:
				tContext.startActivity(new Intent(tContext, DietRecordActivity.class));
				break;
			case 3:
				tContext.startActivity(new Intent(tContext, ChartEngineActivity.class));
				break;
			case 4:
				tContext.startActivity(new Intent(tContext, SportDatabaseActivity.class));
				break;
			case 5:
				tContext.startActivity(new Intent(tContext, FoodDatabaseActivity.class));
				break;
			case 6:
				tContext.startActivity(new Intent(tContext, RecordHistoryActivity.class));
				break;
			// A position beyond 6 opens nothing.
			default:
				break;
			}
		}	
	}
}
