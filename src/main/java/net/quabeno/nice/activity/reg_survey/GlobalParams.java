/*
 * Static fields shared by the registration survey screens, kept for the whole process rather than
 * for one activity. wjMap holds the answers: the questionnaire activities put string codes into it
 * as options are picked, and QuestionnaireAll turns it into the request it sends.
 */
package net.quabeno.nice.activity.reg_survey;

import java.util.Map;

public class GlobalParams {
	
 public static int title_1_1;
 public static int title_1_2 ;
 public static String title_1_3 ;
 public static String title_1_4 ;
 public static String title_1_5 ;
 public static String title_1_6 ;
 
 public static int title_2_1 ;
 public static int title_2_2;
 public static int title_2_3 ;
 public static int title_2_4 ;
 
 public static int title_3_1 ;
 public static int title_3_2 ;
 public static int title_3_3 ;
 public static int title_3_4;
 
 public static int title_4_1 ;
 public static int title_4_2 ;
 public static int title_4_3 ;
 public static int title_4_4;
 public static int title_4_5 ;
 public static int title_4_6 ;
 public static int title_4_7;
 
 public static int title_5_1 ;
 public static int title_5_2 ;
 public static int title_5_3 ;
 public static int title_5_4;
 public static int title_5_5 ;
 public static int title_5_6 ;
 public static String title_5_7;
 public static String title_5_8;
 
 public static int title_6_1 ;
 public static int title_6_2 ;
 public static int title_6_3 ;
 public static int title_6_4;
 public static int title_6_5 ;
 public static int title_6_6 ;
 public static String title_6_7;
 
 public static int title_7_1;
 public static int title_7_2;
 public static int title_7_3;
 public static int title_7_4;
 public static int title_7_5;
 public static int title_7_6;
 public static int title_7_7;
 public static int title_7_8;
 public static int title_7_9;
 
 /**
  * Stays null until QuestionnaireAll.onCreate creates it, or empties it if it already exists. A
  * radio listener that writes here while it is still null throws NullPointerException. Keys are
  * question names; values are option codes or typed text.
  */
 public static Map<String, String> wjMap = null;
}
