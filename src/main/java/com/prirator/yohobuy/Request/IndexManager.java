/*
 * Groups the home-page, product and favorite calls. Each method builds one request object, sends
 * it to the same endpoint with the inherited HttpUtil client, then asks the request whether it
 * succeeded before pulling out its typed result. Failure comes back as null, -1 or false depending
 * on the method, except in getProductInfo, which returns a ResultInfo carrying the error.
 * deleteFav and addFav replace the shared client with a fresh HttpUtil, so later calls on this
 * manager use that new instance.
 */
package com.prirator.yohobuy.Request;

import cn.yohoutils.HttpUtil;

import com.prirator.yohobuy.Model.ADInfo;
import com.prirator.yohobuy.Model.Goods;
import com.prirator.yohobuy.Model.Product;
import com.prirator.yohobuy.Model.ProductPage;
import com.prirator.yohobuy.publicmodel.ResultInfo;

import java.util.ArrayList;
import java.util.Map;

public class IndexManager extends Manager
{

    /**
     * Public, so instances can also be made outside the cache that Manager.get keeps; the client
     * comes from Manager's constructor.
     */
    public IndexManager()
    {
    }

    public ArrayList<ADInfo> getAdInfo()
    {
        ArrayList<ADInfo> folderinfo = null;
        GetADInfoRequest request = new GetADInfoRequest();
        // Only this call uses GET; every other method here posts.
        mClient.get("http://api.store.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            folderinfo = request.getAdList();
        }

        return folderinfo;

    }

    public int getNewArrNum()
    {
        // -1 remains the result when the request fails.
        int totalNum = -1;
        GetNewArrivedNumResuest request = new GetNewArrivedNumResuest();

        mClient.post("http://api.store.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            totalNum = request.getNum();
        }

        return totalNum;

    }

    public ProductPage getNewShopInfo(Map<String, String> params)
    {
        ProductPage productPage = null;
        NewShopRequest request = new NewShopRequest(params);
        mClient.post("http://api.store.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            productPage = request.getProductPage();
        }

        return productPage;
    }

    public ResultInfo<Product> getProductInfo(String productId)
    {
        // Unlike the other methods, this one always returns a result object; on failure it holds
        // success false and the request's error info instead of being null.
        ResultInfo<Product> productInfo = new ResultInfo<Product>();

        GetProductRequest request = new GetProductRequest(productId);
        mClient.post("http://api.store.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            Product info = request.getProductInfo();
            productInfo.setInfo(info);
            productInfo.setSuccess(true);
        }
        else
        {
            productInfo.setSuccess(false);
            productInfo.setFailInfo(request.getErrorInfo());
        }
        return productInfo;
    }

    public Product getProductInfoBySkn(String sknId)
    {
        Product productInfo = null;

        GetProductInfoBySknRequest request = new GetProductInfoBySknRequest(sknId);
        mClient.post("http://api.store.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            productInfo = request.getProductInfo();
        }
        return productInfo;
    }

    public Goods getGoodsInfo(String id, String fields)
    {

        Goods goodsInfo = null;

        GetProductPicturesRequest request = new GetProductPicturesRequest(id, fields);
        mClient.post("http://api.store.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            goodsInfo = request.getGoodsInfo();
        }

        return goodsInfo;
    }

    public boolean deleteFav(String uid, String favId, String type)
    {
        DeleteFavoriteRequest deleteFavoriteBrandRequest = new DeleteFavoriteRequest(uid, favId, type);
        // The shared client is replaced before posting, and the new instance stays in mClient for
        // every later call on this manager.
        mClient = new HttpUtil();
        mClient.post("http://api.store.example/", deleteFavoriteBrandRequest);

        return deleteFavoriteBrandRequest.success();
    }

    public boolean addFav(String uid, String id, String type)
    {

        AddFavRequest addFavRequest = new AddFavRequest(uid, id, type);
        mClient = new HttpUtil();
        mClient.post("http://api.store.example/", addFavRequest);

        return addFavRequest.success();
    }

    public boolean isCheck(String uid, String id, String type)
    {
        boolean isSave = false;
        // isCheck and favId send the same CheckSaveRequest, so a caller that needs both the flag
        // and the favorite id makes two round trips.
        CheckSaveRequest request = new CheckSaveRequest(uid, id, type);
        mClient.post("http://api.store.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            isSave = request.isSave();
        }
        return isSave;

    }

    public String favId(String uid, String id, String type)
    {
        // Stays null when the check request fails.
        String fav_id = null;
        CheckSaveRequest request = new CheckSaveRequest(uid, id, type);
        mClient.post("http://api.store.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            fav_id = request.favId();
        }

        return fav_id;

    }
}
