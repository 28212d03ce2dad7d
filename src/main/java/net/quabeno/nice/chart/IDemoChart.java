package net.quabeno.nice.chart;

import android.content.Context;

import org.achartengine.GraphicalView;

public interface IDemoChart {
  /**
   * The name to be displayed in the menu.
   */
  String NAME = "name";
  
  /**
   * The short description.
   */
  String DESC = "desc";

  /**
   * Executes the chart demo.
   * 
   * @param context the context
   * @return the built chart view
   */
  GraphicalView execute(Context context);

  /**
   * Returns the chart name.
   * @return the chart name
   */
  String getName();
  
  /**
   * Returns the chart description.
   * 
   * @return the chart description
   */
  String getDesc();

}
