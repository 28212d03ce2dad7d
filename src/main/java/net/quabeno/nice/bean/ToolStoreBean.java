/*
 * Holds one store item: an int goods id, a name, a price and a thumb string. The accessors only
 * assign and return.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class ToolStoreBean implements Serializable{
	
	private static final long serialVersionUID = -134081591343216002L;

	private int goods_id;
	private String goods_name;
	/**
	 * The price is a string, so sorting or summing prices needs parsing by the caller.
	 */
	private String shop_price;
	private String thumb;
	
	public void setGoods_id(int Goods_id){
		goods_id = Goods_id;
	}
	public int getGoods_id(){
		return goods_id;
	}
	
	public void setGoods_name(String Goods_name){
		goods_name = Goods_name;
	}
	public String getGoods_name(){
		return goods_name;
	}
	
	public void setShop_price(String Shop_price){
		shop_price = Shop_price;
	}
	public String getShop_price(){
		return shop_price;
	}
	
	public void setThumb(String thumb){
		this.thumb = thumb;
	}
	public String getThumb(){
		return thumb;
	}
}
