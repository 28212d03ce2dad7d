/*
 * Holds the selected service type, shared statically between activities, starting at 1.
 */
package net.quabeno.nice.activity.service_old;

public class GlobalParams {

	public  static int  serviceType = 1;
	
	
}
