/*
 * Stores and uploads the analytics rows that sit in the local CircleAgent table. Any thread may
 * call sendData, which puts a signal into an unbounded queue. The loop in listenStream waits on
 * that queue. For each signal it reads up to SELECT_MAX rows, posts them as one JSON request, and
 * deletes them only if the server reports success. Lifecycle and failure events go to a
 * CommunicationListener as numeric codes through a Handler. cancel clears the running flag and
 * interrupts the thread so the loop can exit.
 */
package com.melmefen.xkchrome.sdk.agent;

import android.os.Handler;

import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.enity.BaseBean;
import com.melmefen.xkchrome.sdk.api.enity.request.CircleAgentRequest;
import com.melmefen.xkchrome.sdk.api.enity.request.UploadPointRequest;
import com.melmefen.xkchrome.sdk.db.dao.CircleAgentDao;
import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;
import com.melmefen.xkchrome.sdk.utils.AppUtils;
import com.melmefen.xkchrome.sdk.utils.GsonUtil;
import com.melmefen.xkchrome.sdk.utils.MD5Utils;
import com.melmefen.xkchrome.sdk.utils.MobileInfoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通信线程
 */
public class CommunicationThread extends Thread {
    /**
     * 本地线程名称
     */
    private static final String NAME = "CommunicationThread";
    /**
     * 每次最多查询的条数
     */
    private static final int SELECT_MAX = 50;
    /**
     * 本地阻塞队列
     */
    private final LinkedBlockingQueue<Long> linkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * 本地应用名称
     */
    private final String mAppName;
    /**
     * 设备标识的MD5值
     */
    private final String mDeviceToken;
    /**
     * okHttp连接实例
     */
    private final OkHttpClient okHttpClient;
    /**
     * 表收发数据监听器消息发送类
     */
    private final Handler mListenerHandler;
    /**
     * 是否在运行
     */
    private volatile boolean isRunning = false;
    /**
     * 本地存储对象
     */
    private final CircleAgentDao mCircleAgentDao;

    /**
     * Relative path; getAbsoluteUrl turns it into the full upload URL just before each request.
     */
    private static final String POINT_URL = "tc/app/sdk/v1/customer/buried/points/add";

    public CommunicationThread(CircleAgentDao circleAgentDao,
                               CommunicationListener listener) {
        // Adding the thread id to the name lets separate instances be told apart.
        this.setName(NAME + " " + this.getId());
        mListenerHandler = new CommunicationListenerHandler(listener);
        this.mCircleAgentDao = circleAgentDao;
        // The device token and app name are read once from the SDK context here, and every batch
        // reuses them.
        this.mDeviceToken = MD5Utils.MD(MobileInfoUtils.getDeviceId(TeamCircleSDK.getInstance().getContext()));
        this.mAppName = AppUtils.getAppName(TeamCircleSDK.getInstance().getContext());
        this.okHttpClient = ApiHelperImpl.getInstance().getOkHttpClient();
    }

    @Override
    public void run() {
        super.run();
        // Without a DAO or an HTTP client the loop never starts. Code 2 is reported and sendData
        // calls only fill the queue.
        if (mCircleAgentDao == null) {
            sendMessage(2);
            return;
        }
        if (okHttpClient == null) {
            sendMessage(2);
            return;
        }
        // listenStream returns only after isRunning is cleared, and then the end notification is
        // sent.
        listenStream();
        endConnection();
    }

    /**
     * 数据上报流
     */
    private void listenStream() {
        isRunning = true;
        sendMessage(0);
        while (isRunning) {
            try {
                // The queued timestamp is only a wake-up signal and is never read. Each signal
                // triggers exactly one query of up to SELECT_MAX rows.
                Long data = linkedBlockingQueue.take();
                List<CircleAgent> list = mCircleAgentDao.loadMax(SELECT_MAX);
                if (list.size() > 0) {
                    List<CircleAgentRequest> reqList = new ArrayList<>();
                    for (CircleAgent item : list) {
                        reqList.add(new CircleAgentRequest(
                                item.accountId,
                                mAppName,
                                item.pageName,
                                item.eventType,
                                item.time,
                                item.postId));
                    }
                    UploadPointRequest uploadPointRequest = new UploadPointRequest(mDeviceToken, reqList);
                    String url = ApiHelperImpl.getInstance().getAbsoluteUrl(POINT_URL);
                    // The JSON body is created with a null media type.
                    RequestBody requestBody = RequestBody.create(GsonUtil.gToJson(uploadPointRequest), null);
                    Request request = new Request.Builder().url(url).post(requestBody).build();
                    Response execute = okHttpClient.newCall(request).execute();
                    // Rows are deleted only on HTTP success with a parsed body whose result status
                    // is true. On any other outcome they stay in the table and are sent again on
                    // the next signal.
                    if (execute.isSuccessful()) {
                        BaseBean baseBean = GsonUtil.gToBean(execute.body().string(), BaseBean.class);
                        if (baseBean != null) {
                            if (baseBean.isResultStatus()) {
                                //上报成功，删除已上报的数据
                                mCircleAgentDao.delete(list);
                                // Re-queues a signal while rows remain, so a backlog drains in
                                // batches. For example, 120 stored rows go up as 50, then 50, then
                                // 20, each batch deleted before the next query.
                                if (mCircleAgentDao.loadMax(SELECT_MAX).size() > 0) sendData();
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                sendMessage(4);
            } catch (IOException e) {
                e.printStackTrace();
                sendMessage(3);
            }
        }
    }

    /**
     * 结束通信
     */
    private void endConnection() {
        // Clearing the flag stops the loop at its next check, and the interrupt wakes a thread
        // blocked in take.
        isRunning = false;
        sendMessage(1);
        this.interrupt();
    }

    /**
     * 添加一条数据发送事件
     */
    public void sendData() {
        // The queue has no capacity bound, so add never blocks the caller.
        linkedBlockingQueue.add(System.currentTimeMillis());
    }

    /**
     * 关闭表收发数据通信线程
     */
    public void cancel() {
        // Only acts while the loop is marked running, so repeated calls after the first do
        // nothing.
        if (isRunning) {
            endConnection();
        }
    }

    /**
     * 给收发数据监听器发送一条通知消息
     *
     * @param eventCode 消息编码
     */
    private void sendMessage(int eventCode) {
        // The thread itself travels as the message object with the code as what.
        // CommunicationListenerHandler turns the message into a listener call.
        mListenerHandler.obtainMessage(eventCode, this).sendToTarget();
    }

}
