/*
 * Holds one sort option of a goods-list floor as four strings (msort, order, title and channel),
 * each with a getter and a setter.
 */
package unnamed;

public class GlobalParam
{
	private String msort;
	private String order;
	private String title;
	private String yh_channel;

	public GlobalParam(String msort, String order, String title, String yh_channel)
	{
		this.msort = msort;
		this.order = order;
		this.title = title;
		this.yh_channel = yh_channel;
	}

	/**
	 * Leaves msort and yh_channel null; the no-argument constructor below leaves all four fields
	 * null.
	 */
	public GlobalParam(String order, String title)
	{
		this.order = order;
		this.title = title;
	}

	public GlobalParam()
	{
	}

	public void setOrder(String order)
	{
		this.order = order;
	}

	public void setYh_channel(String yh_channel)
	{
		this.yh_channel = yh_channel;
	}

	public void setMsort(String msort)
	{
		this.msort = msort;
	}

	public String getMsort()
	{
		return msort;
	}

	public String getOrder()
	{
		return order;
	}

	public String getYh_channel()
	{
		return yh_channel;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

}
