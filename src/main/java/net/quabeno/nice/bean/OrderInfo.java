/*
 * Holds one service order as six strings. fastjson fills it by matching JSON keys to the setter
 * names, which is why the fields keep the server's spelling, such as order_sn.
 */
package net.quabeno.nice.bean;

/**
 * 服务订单，由 fastjson 按键名填充（yes/yesOrderDetailList 的 r_c）。
 * state: "0" 已取消, "1" 未付款, "2" 已付款, "3" 已退款, "4" 已无效; num 是支付和取消用的订单号。
 */
public class OrderInfo {

	private String order_sn;
	private String money;
	private String date;
	private String name;
	private String state;
	private String num;

	public String getOrder_sn() {
		return order_sn;
	}

	/**
	 * Renaming a setter changes the key fastjson binds to, and the matching JSON value would then
	 * stay null without any error.
	 */
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
