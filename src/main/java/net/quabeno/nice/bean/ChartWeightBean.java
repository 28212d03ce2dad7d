/*
 * Holds three independent pairs of a time string and a double value, one pair each for weight,
 * expend and heat. Each pair is set and read through plain accessors with no checks or conversion.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class ChartWeightBean implements Serializable{

	/**
	 * A fixed serialization id; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 7620279899622015521L;
	
	/**
	 * Each time string pairs with the double declared below it. Unset doubles read as 0.0 and
	 * unset strings as null.
	 */
	private String WeightTime;
	private double Weight;
	
	private String SportTime;
	private double Expend;
	
	private String HeatTime;
	private double Heat;

	public void setWeightTime(String weightTime) {
		WeightTime = weightTime;
	}
	public String getWeightTime() {
		return WeightTime;
	}
	public void setWeight(double weight) {
		Weight = weight;
	}
	public double getWeight() {
		return Weight;
	}
	public void setSportTime(String sportTime) {
		SportTime = sportTime;
	}
	public String getSportTime() {
		return SportTime;
	}
	public void setExpend(double expend) {
		Expend = expend;
	}
	public double getExpend() {
		return Expend;
	}
	public void setHeatTime(String heatTime) {
		HeatTime = heatTime;
	}
	public String getHeatTime() {
		return HeatTime;
	}
	public void setHeat(double heat) {
		Heat = heat;
	}
	public double getHeat() {
		return Heat;
	}
	
	
}
