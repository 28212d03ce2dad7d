/*
 * Process-wide mutable holders for survey answers, grouped by question. Question one has two int
 * fields and four String fields. Questions two, three, four and six have four ints each, and
 * question five has six.
 */
package net.quabeno.nice.activity.reg_survey;

public class QuestionnaireParams {
	/**
	 * Being static, these keep their values across activities until the process ends or some code
	 * assigns them again.
	 */
	public static int title_1_1;
	public static int title_1_2;
	public static String title_1_3;
	public static String title_1_4;
	public static String title_1_5;
	public static String title_1_6;
	
	public static int title_2_1;
	public static int title_2_2;
	public static int title_2_3;
	public static int title_2_4;
	
	public static int title_3_1;
	public static int title_3_2;
	public static int title_3_3;
	public static int title_3_4;
	
	public static int title_4_1;
	public static int title_4_2;
	public static int title_4_3;
	public static int title_4_4;
	
	public static int title_5_1;
	public static int title_5_2;
	public static int title_5_3;
	public static int title_5_4;
	public static int title_5_5;
	public static int title_5_6;
	
	public static int title_6_1;
	public static int title_6_2;
	public static int title_6_3;
	public static int title_6_4;
}
