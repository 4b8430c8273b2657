/*
 * Gives access to the app's server API services, with one lazily created instance of each. Every
 * getter checks its static field, builds the matching implementation on the first call and returns
 * the same object afterwards. No shown code clears these fields, so each instance lives as long as
 * the class is loaded. Callers such as the search header holder get their service here rather than
 * creating one.
 */
package com.prirator.yohobuy.serverapi;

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
import com.prirator.yohobuy.serverapi.definition.IShoppingCartService;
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
import com.prirator.yohobuy.serverapi.impl.ShoppingCartService;
import com.prirator.yohobuy.serverapi.impl.StrollService;
import com.prirator.yohobuy.serverapi.impl.TakeOrderService;
import com.prirator.yohood.serverApi.definition.IYohoodService;
import com.prirator.yohood.serverApi.definition.IYohoodTop10Service;
import com.prirator.yohood.serverApi.impl.YohoodServiceImpl;
import com.prirator.yohood.serverApi.impl.YohoodTopServiceImpl;

/**
 * The class is final and has only static members, so it is used purely through its getters.
 */
public final class ServerApiProvider {

    /**
     * Each field stays null until its getter first runs, and the getter then stores the object it
     * creates.
     */
    private static IShoppingCartService cartService;
    private static IBrandStoreService categoryService;
    private static ICouponService couponService;
    private static IForgetPasswordService forgetPasswordService;
    private static IHomeService homeService;
    /**
     * Declared as the implementation type, but getHotSaleService hands it out through its
     * interface.
     */
    private static HotSaleServiceImpl hotSaleService;
    private static IAttentionService attentionService;
    private static IOtherService otherService;
    private static IShareService shareService;

    private static IHelperInfoService mHelperInfoService;
    private static ILimitSaleService limitSaleService;
    private static ILoginAndRegisterService loginAndRegisterService;
    private static IMineService mineService;
    private static IOutletService mOutletService;
    private static IPayService payService;
    private static IPlusAndStarService plusAndStarService;
    private static IPrizeWinnerService prizeWinnerService;
    private static IProductService productService;
    private static IProfilesInfoService profilesInfoService;
    private static ISaleService mSaleService;
    private static IStrollService strollService;
    private static ITakeOrderService takeOrderService;
    private static IYohoodService yohoodService;
    /**
     * Also declared as the implementation type, and returned through the Top10 interface.
     */
    private static YohoodTopServiceImpl yohoodTop10Service;
    /**
     * Typed as the ShareOrderService interface from the definition package, with
     * ShareOrderServiceImpl as the object that is stored.
     */
    private static ShareOrderService shareOrderInfoService;

    /**
     * The first call creates ShoppingCartService, and later calls return that same object.
     */
    public static IShoppingCartService getCartService() {
        if (cartService == null) {
            cartService = new ShoppingCartService();
        }
        return cartService;
    }

    /**
     * Returns the brand store service built from BrandServiceImpl, which is kept in the field
     * named categoryService.
     */
    public static IBrandStoreService getCategoryService() {
        if (categoryService == null) {
            categoryService = new BrandServiceImpl();
        }
        return categoryService;
    }

    /**
     * Shares the couponService field with getInstance, so both getters return the same object,
     * whichever runs first.
     */
    public static ICouponService getCouponService() {
        if (couponService == null) {
            couponService = new CouponServiceImpl();
        }
        return couponService;
    }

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
     * The cached object is the implementation class, and callers see it as IHotSaleService.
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
     * Returns the coupon service and, through the shared field, the same object as
     * getCouponService.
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

    public static ILoginAndRegisterService getLoginAndRegisterService() {
        if (loginAndRegisterService == null) {
            loginAndRegisterService = new LoginAndRegisterServiceImpl();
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
     * Used by the search header to look up a keyword's type through getSearchType.
     */
    public static IProductService getProductService() {
        if (productService == null) {
            productService = new ProductService();
        }
        return productService;
    }

    public static IProfilesInfoService getProfilesInfoService() {
        if (profilesInfoService == null) {
            profilesInfoService = new ProfilesInfoServiceImpl();
        }
        return profilesInfoService;
    }

    /**
     * Cached in mSaleService. As with every getter here, the null check decides whether to create
     * the object.
     */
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

    /**
     * Creates the service from YohoodServiceImpl on first use and caches it in yohoodService.
     */
    public static IYohoodService getYohoodService() {
        if (yohoodService == null) {
            yohoodService = new YohoodServiceImpl();
        }
        return yohoodService;
    }

    /**
     * Stores a YohoodTopServiceImpl in a field of that concrete type, and returns it as the Top10
     * interface.
     */
    public static IYohoodTop10Service getYohoodTop10Service() {
        if (yohoodTop10Service == null) {
            yohoodTop10Service = new YohoodTopServiceImpl();
        }
        return yohoodTop10Service;
    }
    /**
     * Returns the interface type ShareOrderService rather than an I-prefixed type. The first call
     * creates ShareOrderServiceImpl.
     */
    public static ShareOrderService getshareOrderInfoService() {
        if (shareOrderInfoService == null) {
            shareOrderInfoService = new ShareOrderServiceImpl();
        }
        return shareOrderInfoService;
    }

}
