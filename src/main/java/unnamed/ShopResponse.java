/*
 * Carries an API result for one shop: favourite flag, name, domain, intro, logo, id and template
 * codes, all kept as strings with plain getters and setters.
 */
package unnamed;

public class ShopResponse extends ApiResult
{
	/**
	 * Null until setData runs or the result is filled in.
	 */
	private ShopDetail data;

	public ShopDetail getData()
	{
		return data;
	}

	public void setData(ShopDetail data)
	{
		this.data = data;
	}

	/**
	 * A non-static inner class, so code outside ShopResponse can only construct it through an
	 * enclosing instance, as in response.new ShopDetail().
	 */
	public class ShopDetail
	{

		/**
		 * 是否收藏
		 */
		private String is_favorite;

		private String shop_name;

		private String shop_domain;

		private String shop_intro;
		
		private String shop_logo;

		private String shops_id;
		
		/**
		 * 是否是多品牌店铺
		 */ 
		private String mult_brand_shop_type;
		
		private String shop_template_type;
		
		/**
		 * Kept as a raw string rather than a boolean, so callers must compare the value
		 * themselves.
		 */
		public String getIs_favorite()
		{
			return is_favorite;
		}

		public void setIs_favorite(String is_favorite)
		{
			this.is_favorite = is_favorite;
		}

		public String getShop_domain()
		{
			return shop_domain;
		}

		public void setShop_domain(String shop_domain)
		{
			this.shop_domain = shop_domain;
		}

		public String getShop_intro()
		{
			return shop_intro;
		}

		public void setShop_intro(String shop_intro)
		{
			this.shop_intro = shop_intro;
		}

		public String getShop_logo()
		{
			return shop_logo;
		}

		public void setShop_logo(String shop_logo)
		{
			this.shop_logo = shop_logo;
		}

		public String getShop_name()
		{
			return shop_name;
		}

		public void setShop_name(String shop_name)
		{
			this.shop_name = shop_name;
		}

		public String getShops_id()
		{
			return shops_id;
		}

		public void setShops_id(String shops_id)
		{
			this.shops_id = shops_id;
		}

		public String getMult_brand_shop_type()
		{
			return mult_brand_shop_type;
		}

		public void setMult_brand_shop_type(String mult_brand_shop_type)
		{
			this.mult_brand_shop_type = mult_brand_shop_type;
		}

		public String getShop_template_type()
		{
			return shop_template_type;
		}

		public void setShop_template_type(String shop_template_type)
		{
			this.shop_template_type = shop_template_type;
		}
	}
}
