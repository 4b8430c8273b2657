/*
 * Runs a two-stage image search: a local image is uploaded to obtain its URL, and that URL is then
 * sent to a search call whose result goes to one listener. A single shared instance holds both
 * tasks and the listener, so callers chain getInstance, setGetDataListener and startTask before
 * calling getDataFromImgPath. The first task's success callback starts the second task; every
 * failure path in either stage ends in onFail, with the server message or with null for failures
 * and exceptions. cancleTask stops whichever tasks exist.
 */
package com.prirator.yohobuy.photosearch.util;

import android.content.Context;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadedImg;

/**
 * 拍照,搜索本地图片功能
 *
 */
public class SearchImgManager
{
    /**
     * Shared by all callers; listener and tasks set on it are seen by every user of the instance.
     */
    private static SearchImgManager instance;

    /**
     * The context passed on the first getInstance call; later contexts are ignored.
     */
    private Context mContext;

    private HttpTaskRequest getDataTask; // 从图片获得数据的任务

    private HttpTaskRequest getDataFromUrlTask; // 从url获得数据的任务

    private GetDataFromImgListener mListener; // 回调接口

    private SearchImgManager(Context context)
    {
        mContext = context;

    }

    /**
     * Checks twice so that only one thread creates the instance; the lock is taken only while it
     * is still null.
     */
    public static SearchImgManager getInstance(Context context)
    {
        if(instance == null)
        {
            synchronized (SearchImgManager.class)
            {
                if(instance == null)
                {
                    instance = new SearchImgManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 取消所有任务
     */
    public void cancleTask()
    {
        // Either task may still be null if startTask has not run, so each is checked separately.
        if(getDataTask != null)
        {
            getDataTask.cancel(true);
        }
        if(getDataFromUrlTask != null)
        {
            getDataFromUrlTask.cancel(true);
        }
    }

    /**
     * 通过图片获取数据
     * @param imgPath 本地图片绝对路径
     */
    public void getDataFromImgPath(String imgPath)
    {
        // startTask must have run first, because getDataTask is only created there.
        getDataTask.execute(imgPath);
    }

    /**
     * 获得搜索结果
     * @param imgUrl 图片url
     */
    private void getDataFromUrl(String imgUrl)
    {
        // Called only from the upload task's success callback, with the URL the server returned.
        getDataFromUrlTask.execute(imgUrl);
    }

    /**
     * 设置监听
     * @param l 回调接口
     */
    public SearchImgManager setGetDataListener(GetDataFromImgListener l)
    {
        this.mListener = l;
        // Returns the shared instance so calls can be chained.
        return instance;
    }


    /**
     * 开始任务
     */
    public SearchImgManager startTask()
    {

        // Each call builds two new tasks and replaces any earlier ones, so the previous tasks are
        // no longer reachable through cancleTask.
        getDataTask = new HttpTaskRequest.Builder(mContext)
                .setTaskListener(new AHttpTaskListener<RrtMsg>()
                {
                    // params[0] is the local path handed to execute; the upload runs off the main
                    // thread.
                    @Override
                    public RrtMsg onInBackground(Object... params)
                    {
                        //上传图片
                        return ServerApiProvider.getProfilesInfoService().upLoadImgGetUrl(params[0].toString());
                    }

                    @Override
                    public void onResultSuccess(RrtMsg msg)
                    {
                        //上传图片成功,获取图片url成功
                        UploadedImg imgData = (UploadedImg) msg;
                        // A null cast result is reported to the listener with the original message
                        // instead of starting the search.
                        if (imgData != null)
                        {
                            // Starts the second stage; the listener hears nothing until the search
                            // finishes.
                            getDataFromUrl(imgData.getImgUrl());
                        }
                        else
                        {
                            if (mListener != null)
                            {
                                mListener.onFail(msg);
                            }
                        }

                    }

                    @Override
                    public void onResultFail(RrtMsg msg)
                    {
                        if (mListener != null)
                        {
                            // Upload failure passes null rather than the message, unlike the
                            // no-data case.
                            mListener.onFail(null);
                        }
                    }

                    @Override
                    public void onResultNoData(RrtMsg msg)
                    {
                        // 无数据
                        if (mListener != null)
                        {
                            mListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onResultExcepiton()
                    {
                        // 失败
                        if (mListener != null)
                        {
                            mListener.onFail(null);
                        }
                    }
                }).build();

        getDataFromUrlTask = new HttpTaskRequest.Builder(mContext)
                .setTaskListener(new AHttpTaskListener<RrtMsg>()
                {
                    // params[0] is the image URL from the first stage.
                    @Override
                    public RrtMsg onInBackground(Object... params)
                    {
                        return ServerApiProvider.getProfilesInfoService().getImgSearchResult(params[0].toString());
                    }

                    @Override
                    public void onResultSuccess(RrtMsg msg)
                    {

                        // 获取搜索结果成功
                        if (mListener != null)
                        {
                            // Only this path calls onSuccess; the listener receives the raw search
                            // message.
                            mListener.onSuccess(msg);
                        }
                    }

                    @Override
                    public void onResultFail(RrtMsg msg)
                    {
                        // 获取搜索结果失败
                        if (mListener != null)
                        {
                            mListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onResultNoData(RrtMsg msg)
                    {
                        // 内容为null时回调
                        if (mListener != null)
                        {
                            mListener.onFail(msg);
                        }
                    }

                    @Override
                    public void onResultExcepiton()
                    {
                        // 失败
                        if (mListener != null)
                        {
                            mListener.onFail(null);
                        }
                    }
                }).build();


        return instance;
    }


    /**
     * 从图片或者Url搜索,获得数据的监听器
     */
    public interface GetDataFromImgListener
    {
        void onSuccess(RrtMsg msg);

        void onFail(RrtMsg msg);

    }
}
