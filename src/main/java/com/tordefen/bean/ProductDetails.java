/*
 * Holds one product's attributes as plain String fields behind getters and setters, and can be
 * written through Java serialization. Because every field is a String, numeric values such as the
 * total and residual must be parsed by their users. Setters store values as given with no checks,
 * and a field never set stays null.
 */
package com.tordefen.bean;

import java.io.Serializable;

public class ProductDetails implements Serializable
{
	/**
	 * As long as this value stays the same, serialized instances still deserialize after fields
	 * are added or removed. Changing it makes earlier serialized instances fail with
	 * InvalidClassException.
	 */
	public static final long serialVersionUID = 9527;
	private String pro_msg;
	/**
	 * Held as text; in ManageMoneyAdapter the string "1" under the map key PRO_TYPE selects rows
	 * that show no day count.
	 */
	private String pro_type;
	private String pro_total_money;
	/**
	 * With pro_total_money, this gives the sold share that ManageMoneyAdapter computes from map
	 * keys: (total − residual) × 100 / total, so 10000 and 2500 give 75.0.
	 */
	private String pro_residual;
	private String pro_code;
	private String pro_days;
	private String pro_interest_rate;
	private String pro_buy_s;
	private String pro_buy_m;
	private String pro_buy_count;
	private String pro_buy_amt;
	private String pro_ea_t;
	private String pro_amt_avg;
	private String pro_amt_ins;
	private String pro_amt_quit;
	private String pro_type_quit;
	private String pro_nepr;

	public String getPro_msg()
	{
		return pro_msg;
	}

	public void setPro_msg(String pro_msg)
	{
		this.pro_msg = pro_msg;
	}

	public String getPro_type()
	{
		return pro_type;
	}

	public void setPro_type(String pro_type)
	{
		this.pro_type = pro_type;
	}

	public String getPro_total_money()
	{
		return pro_total_money;
	}

	public void setPro_total_money(String pro_total_money)
	{
		this.pro_total_money = pro_total_money;
	}

	public String getPro_residual()
	{
		return pro_residual;
	}

	public void setPro_residual(String pro_residual)
	{
		this.pro_residual = pro_residual;
	}

	public String getPro_code()
	{
		return pro_code;
	}

	public void setPro_code(String pro_code)
	{
		this.pro_code = pro_code;
	}

	public String getPro_days()
	{
		return pro_days;
	}

	public void setPro_days(String pro_days)
	{
		this.pro_days = pro_days;
	}

	public String getPro_interest_rate()
	{
		return pro_interest_rate;
	}

	public void setPro_interest_rate(String pro_interest_rate)
	{
		this.pro_interest_rate = pro_interest_rate;
	}

	public String getPro_buy_s()
	{
		return pro_buy_s;
	}

	public void setPro_buy_s(String pro_buy_s)
	{
		this.pro_buy_s = pro_buy_s;
	}

	public String getPro_buy_m()
	{
		return pro_buy_m;
	}

	public void setPro_buy_m(String pro_buy_m)
	{
		this.pro_buy_m = pro_buy_m;
	}

	public String getPro_buy_count()
	{
		return pro_buy_count;
	}

	public void setPro_buy_count(String pro_buy_count)
	{
		this.pro_buy_count = pro_buy_count;
	}

	public String getPro_buy_amt()
	{
		return pro_buy_amt;
	}

	public void setPro_buy_amt(String pro_buy_amt)
	{
		this.pro_buy_amt = pro_buy_amt;
	}

	public String getPro_ea_t()
	{
		return pro_ea_t;
	}

	public void setPro_ea_t(String pro_ea_t)
	{
		this.pro_ea_t = pro_ea_t;
	}

	public String getPro_amt_avg()
	{
		return pro_amt_avg;
	}

	public void setPro_amt_avg(String pro_amt_avg)
	{
		this.pro_amt_avg = pro_amt_avg;
	}

	public String getPro_amt_ins()
	{
		return pro_amt_ins;
	}

	public void setPro_amt_ins(String pro_amt_ins)
	{
		this.pro_amt_ins = pro_amt_ins;
	}

	public String getPro_amt_quit()
	{
		return pro_amt_quit;
	}

	public void setPro_amt_quit(String pro_amt_quit)
	{
		this.pro_amt_quit = pro_amt_quit;
	}

	public String getPro_type_quit()
	{
		return pro_type_quit;
	}

	public void setPro_type_quit(String pro_type_quit)
	{
		this.pro_type_quit = pro_type_quit;
	}

	public String getPro_nepr()
	{
		return pro_nepr;
	}

	public void setPro_nepr(String pro_nepr)
	{
		this.pro_nepr = pro_nepr;
	}
}
