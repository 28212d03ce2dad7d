/*
 * Holds process-wide static state: the course questionnaire answers, plus flags that control the
 * version check and the installer download.
 */
package net.quabeno.nice.utils;

import java.util.HashMap;
import java.util.List;

/**
 * 进程内共享的状态
 */
public class NiceConstants {

	/** 选课问卷的答案：单选为 String，多选（键以 [] 结尾）为 ArrayList<String> */
	public static final CourseMap chooseCourse = new CourseMap();

	/** 更新对话框已经回答过，不再检查版本 */
	public static boolean isChecked = false;

	/** 安装包已经在下载 */
	public static boolean isUpdateing = false;

	/** 版本检查请求进行中 */
	public static boolean isChkingAppVersion = false;

	/**
	 * get(String) 按调用处需要的类型返回值
	 */
	public static class CourseMap extends HashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		/**
		 * The cast is unchecked, so the caller's expected type is not verified here. A wrong type
		 * fails with ClassCastException at the caller's assignment.
		 */
		@SuppressWarnings("unchecked")
		public <T> T get(String key) {
			return (T) super.get(key);
		}

		/** 多选题 key（以 [] 结尾）一项也没有选：没有列表，或列表已空 */
		public boolean noneChosen(String key) {
			// A key that holds a String instead of a list throws ClassCastException here.
			List<?> chosen = get(key);
			return chosen == null || chosen.isEmpty();
		}
	}
}
