/*
 * Hands out one shared instance of each app service (cart, coupon, home, product, login, yohood
 * and others) through static getters. Each getter checks its static field, builds the concrete
 * implementation on the first call, stores it, and returns that same object on every later call.
 * Because of this, any state a service keeps inside itself is seen by all callers in the process.
 * No instance of this class is needed, and the getters do not depend on each other, so they can be
 * called in any order. Only the cart service comes from this package; the rest are built from the
 * serverapi and yohood implementation packages.
 */
package com.prirator.yohobuy.shoppingcartOld.serviceapi;

import com.prirator.yohobuy.serverapi.definition.IAttentionService;
import com.prirator.yohobuy.serverapi.definition.IBrandStoreService;
import com.prirator.yohobuy.serverapi.definition.ICouponService;
import com.prirator.yohobuy.serverapi.definition.IForgetPasswordService;
import com.prirator.yohobuy.serverapi.definition.IHelperInfoService;
import com.prirator.yohobuy.serverapi.definition.IHomeService;
import com.prirator.yohobuy.serverapi.definition.IHotSaleService;
import com.prirator.yohobuy.serverapi.definition.ILimitSaleService;
import com.prirator.yohobuy.serverapi.definition.ILoginAndRegisterService;
import com.prirator.yohobuy.serverapi.definition.IMineService;
import com.prirator.yohobuy.serverapi.definition.IOtherService;
import com.prirator.yohobuy.serverapi.definition.IOutletService;
import com.prirator.yohobuy.serverapi.definition.IPayService;
import com.prirator.yohobuy.serverapi.definition.IPlusAndStarService;
import com.prirator.yohobuy.serverapi.definition.IPrizeWinnerService;
import com.prirator.yohobuy.serverapi.definition.IProductService;
import com.prirator.yohobuy.serverapi.definition.IProfilesInfoService;
import com.prirator.yohobuy.serverapi.definition.ISaleService;
import com.prirator.yohobuy.serverapi.definition.IShareService;
import com.prirator.yohobuy.serverapi.definition.IStrollService;
import com.prirator.yohobuy.serverapi.definition.ITakeOrderService;
import com.prirator.yohobuy.serverapi.definition.ShareOrderService;
import com.prirator.yohobuy.serverapi.impl.AttentionServiceImpl;
import com.prirator.yohobuy.serverapi.impl.BrandServiceImpl;
import com.prirator.yohobuy.serverapi.impl.CouponServiceImpl;
import com.prirator.yohobuy.serverapi.impl.ForgetPasswordService;
import com.prirator.yohobuy.serverapi.impl.HelperInfoServiceImpl;
import com.prirator.yohobuy.serverapi.impl.HomeServiceImpl;
import com.prirator.yohobuy.serverapi.impl.HotSaleServiceImpl;
import com.prirator.yohobuy.serverapi.impl.LimitSaleService;
import com.prirator.yohobuy.serverapi.impl.LoginAndRegisterServiceImpl;
import com.prirator.yohobuy.serverapi.impl.MineServiceImpl;
import com.prirator.yohobuy.serverapi.impl.OtherServiceImpl;
import com.prirator.yohobuy.serverapi.impl.OutLetServiceImpl;
import com.prirator.yohobuy.serverapi.impl.PayServiceImpl;
import com.prirator.yohobuy.serverapi.impl.PlusAndStarService;
import com.prirator.yohobuy.serverapi.impl.PrizeWinnerServiceImpl;
import com.prirator.yohobuy.serverapi.impl.ProductService;
import com.prirator.yohobuy.serverapi.impl.ProfilesInfoServiceImpl;
import com.prirator.yohobuy.serverapi.impl.SaleService;
import com.prirator.yohobuy.serverapi.impl.ShareOrderServiceImpl;
import com.prirator.yohobuy.serverapi.impl.ShareServiceImpl;
import com.prirator.yohobuy.serverapi.impl.StrollService;
import com.prirator.yohobuy.serverapi.impl.TakeOrderService;
import com.prirator.yohood.serverApi.definition.IYohoodService;
import com.prirator.yohood.serverApi.definition.IYohoodTop10Service;
import com.prirator.yohood.serverApi.impl.YohoodServiceImpl;
import com.prirator.yohood.serverApi.impl.YohoodTopServiceImpl;

/**
 * Final and used only through its static members; the only state it holds is the cached service
 * references below.
 */
public final class ServerApiProvider {

    /**
     * Read and filled by both getCouponService and getInstance, so whichever runs first creates
     * the coupon object and the other then returns that same object.
     */
    private static ICouponService couponService = null;

    private static IHomeService homeService = null;

    private static IStrollService strollService = null;

    private static IPlusAndStarService plusAndStarService = null;

    private static IShareService shareService = null;

    /**
     * Typed by the cart interface declared in this package, and filled by getCartService with the
     * local ShoppingCartService.
     */
    private static IShoppingCartService cartService = null;

    private static IPayService payService = null;

    private static IOtherService otherService = null;

    private static IAttentionService attentionService = null;

    /**
     * Holds the brand-store service, built as BrandServiceImpl, and is handed out by
     * getCategoryService.
     */
    private static IBrandStoreService categoryService = null;
    
    /**
     * Declared with the concrete HotSaleServiceImpl type rather than its interface;
     * getHotSaleService returns it widened to IHotSaleService.
     */
    private static HotSaleServiceImpl hotSaleService = null;

    private static IProductService productService = null;

    private static IMineService mineService = null;

    private static ShareOrderService shareOrderInfoService = null;

    private static ITakeOrderService takeOrderService = null;

    private static IYohoodService yohoodService = null;

    /**
     * Kept as the concrete YohoodTopServiceImpl type and returned through the IYohoodTop10Service
     * interface.
     */
    private static YohoodTopServiceImpl yohoodTop10Service = null;

    private static IPrizeWinnerService prizeWinnerService = null;

    /**
     * Unlike the fields above, this field and the ones below have no explicit initializer. As
     * static reference fields they still start as null, and null is the value their getters test
     * for.
     */
    private static IOutletService mOutletService;

    private static IHelperInfoService mHelperInfoService;

    private static ILimitSaleService limitSaleService;

    private static ISaleService mSaleService;

    

	private static ILoginAndRegisterService loginAndRegisterService;

	private static IForgetPasswordService forgetPasswordService;
	
	private static IProfilesInfoService profilesInfoService;




    /**
     * The first call constructs a ShoppingCartService, which has no fields of its own, and every
     * later call returns that same object.
     */
    public static IShoppingCartService getCartService() {
        if (cartService == null) {
            cartService = new ShoppingCartService();
        }
        return cartService;
    }

    /**
     * Returns the brand-store service under the category getter name, creating a BrandServiceImpl
     * only when the field is still null.
     */
    public static IBrandStoreService getCategoryService() {
        if (categoryService == null) {
            categoryService = new BrandServiceImpl();
        }
        return categoryService;
    }

    /**
     * Returns the same lazily created coupon instance that getInstance returns, because both
     * getters read and write the couponService field.
     */
    public static ICouponService getCouponService() {
        if (couponService == null) {
            couponService = new CouponServiceImpl();
        }
        return couponService;
    }


	/**
	 * Builds the ForgetPasswordService implementation on the first call and returns the cached
	 * object after that.
	 */
	public static IForgetPasswordService getForgetPasswordService() {
        if (forgetPasswordService == null) {
        	forgetPasswordService = new ForgetPasswordService();
        }
        return forgetPasswordService;
	}

    public static IHelperInfoService getHelperInfoService() {
        if (mHelperInfoService == null) {
            mHelperInfoService = new HelperInfoServiceImpl();
        }
        return mHelperInfoService;
    }

    public static IHomeService getHomeService() {
        if (homeService == null) {
            homeService = new HomeServiceImpl();
        }
        return homeService;
    }

    /**
     * Returns the cached HotSaleServiceImpl, widened to its interface type, and creates it on the
     * first call.
     */
    public static IHotSaleService getHotSaleService() {
        if (hotSaleService == null) {
        	hotSaleService = new HotSaleServiceImpl();
        }
        return hotSaleService;
    }

    public static IAttentionService getIAttentionService() {
        if (attentionService == null) {
            attentionService = new AttentionServiceImpl();
        }
        return attentionService;
    }

    public static IOtherService getIOtherService() {
        if (otherService == null) {
            otherService = new OtherServiceImpl();
        }
        return otherService;
    }

    public static IShareService getIShareService() {
        if (shareService == null) {
            shareService = new ShareServiceImpl();
        }
        return shareService;
    }

    /**
     * A second entry point to the coupon service that checks and fills the same couponService
     * field as getCouponService. A caller that uses both getters one after the other receives one
     * object.
     */
    public static ICouponService getInstance() {
        if (couponService == null) {
            couponService = new CouponServiceImpl();
        }
        return couponService;
    }

    public static ILimitSaleService getLimitSaleService() {
        if (limitSaleService == null) {
            limitSaleService = new LimitSaleService();
        }
        return limitSaleService;
    }

	/**
	 * Builds LoginAndRegisterServiceImpl the first time it is asked for, then keeps returning that
	 * object.
	 */
	public static ILoginAndRegisterService getLoginAndRegisterService() {
		if (loginAndRegisterService==null) {
			loginAndRegisterService=new LoginAndRegisterServiceImpl();
		}
		return loginAndRegisterService;
	}

    public static IMineService getMineService() {
        if (mineService == null) {
        	mineService = new MineServiceImpl();
        }
        return mineService;
    }

    public static IOutletService getOutletService() {
        if (mOutletService == null) {
            mOutletService = new OutLetServiceImpl();
        }
        return mOutletService;
    }


    public static IPayService getPayService() {
        if (payService == null) {
            payService = new PayServiceImpl();
        }
        return payService;
    }

    public static IPlusAndStarService getPlusAndStarService() {
        if (plusAndStarService == null) {
            plusAndStarService = new PlusAndStarService();
        }
        return plusAndStarService;
    }

    public static IPrizeWinnerService getPrizeWinnerService() {
        if (prizeWinnerService == null) {
            prizeWinnerService = new PrizeWinnerServiceImpl();
        }
        return prizeWinnerService;
    }

    /**
     * Creates the ProductService implementation only while productService is still null, then
     * keeps returning it.
     */
    public static IProductService getProductService() {
        if (productService == null) {
            productService = new ProductService();
           
        }
        return productService;
    }
    
    /**
     * Builds ProfilesInfoServiceImpl once on the first call, stores it in profilesInfoService, and
     * returns that stored object afterwards.
     */
    public static IProfilesInfoService getProfilesInfoService() {
        if (profilesInfoService == null) {
            profilesInfoService = new ProfilesInfoServiceImpl();	
        }
        return profilesInfoService;
    }

    public static ISaleService getSaleService() {
        if (mSaleService == null) {
            mSaleService = new SaleService();
        }
        return mSaleService;
    }

    public static IStrollService getStrollService() {
        if (strollService == null) {
            strollService = new StrollService();
        }
        return strollService;
    }
    
    public static ITakeOrderService getTakeOrderService() {
        if (takeOrderService == null) {
            takeOrderService = new TakeOrderService();
        }
        return takeOrderService;
    }

    public static IYohoodService getYohoodService() {
        if (yohoodService == null) {
            yohoodService = new YohoodServiceImpl();
        }
        return yohoodService;
    }

    /**
     * The top-10 service is built and stored as YohoodTopServiceImpl, then returned through the
     * IYohoodTop10Service interface.
     */
    public static IYohoodTop10Service getYohoodTop10Service() {
        if (yohoodTop10Service == null) {
            yohoodTop10Service = new YohoodTopServiceImpl();
        }
        return yohoodTop10Service;
    }
    
    /**
     * Returns the ShareOrderServiceImpl cached in shareOrderInfoService. The method name starts in
     * lower case, and callers must use it exactly as written.
     */
    public static ShareOrderService getshareOrderInfoService() {
        if (shareOrderInfoService == null) {
        	shareOrderInfoService = new ShareOrderServiceImpl();
        }
        return shareOrderInfoService;
    }
}
