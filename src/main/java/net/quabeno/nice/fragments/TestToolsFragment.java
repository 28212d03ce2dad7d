/*
 * Shows a grid of body and weight test tools and opens the matching tool screen when a cell is
 * tapped. The grid gets its cells from TestToolAdapter, and the nested click listener maps each
 * cell position to an activity; positions 0 to 5 open a screen, and any other position does
 * nothing. Because the mapping uses positions only, the order of the cells and the order of the
 * cases below have to change together.
 */
package net.quabeno.nice.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BasalMetabolismfActivity;
import net.quabeno.nice.activity.BodyIndexActivity;
import net.quabeno.nice.activity.FatBurningActivity;
import net.quabeno.nice.activity.HealthyWeightActivity;
import net.quabeno.nice.activity.KnowYouselfActivity;
import net.quabeno.nice.activity.StandardWeightActivity;
import net.quabeno.nice.adapters.TestToolAdapter;

/**
 * 测试工具
 * 
 */
public class TestToolsFragment extends Fragment {

	/**
	 * Set in onAttach, and used by the adapter and by every intent, so it is set before the grid
	 * is built or tapped.
	 */
	private Context tContext;
	private View tView;
	private GridView gridView;


	@Override
	public void onAttach(Activity activity) {
		tContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tView = inflater.inflate(R.layout.tool_testtool_fragment, null);
		initViews();
		return tView;
	}

	private void initViews() {
		gridView = (GridView) tView.findViewById(R.id.testtool_girdview);
		// The transparent selector means grid cells show no pressed highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter receives the grid itself as well as the context.
		gridView.setAdapter(new TestToolAdapter(gridView,tContext));

		gridView.setOnItemClickListener(new ItemClick());
	}
	
	class  ItemClick implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each case builds an explicit intent and starts it from the fragment, so the tool
			// screen opens on top of the hosting activity.
			switch (position) {
			case 0:
				Intent knowYouselfIntent=new Intent(tContext,KnowYouselfActivity.class);
				startActivity(knowYouselfIntent);
				break;
			case 1:
				Intent standardWeightIntent=new Intent(tContext,StandardWeightActivity.class);
				startActivity(standardWeightIntent);
				break;
			case 2:
				Intent healthyWeightIntent=new Intent(tContext,HealthyWeightActivity.class);
				startActivity(healthyWeightIntent);
				break;
			case 3:
				Intent fatBurningIntent=new Intent(tContext,FatBurningActivity.class);
				startActivity(fatBurningIntent);
				break;

			case 4:
				Intent basalMetabolismIntent=new Intent(tContext,BasalMetabolismfActivity.class);
				startActivity(basalMetabolismIntent);
				break;

			case 5:
				Intent bodyIndexIntent=new Intent(tContext,BodyIndexActivity.class);
				startActivity(bodyIndexIntent);
				break;
			
			default:
				break;
			}
		}
		
	
	}

}
