/*
 * Asks a remote endpoint whether newer "channel" and "data" APK packages exist. Verified downloads
 * are installed into the "syverio-pwd" store, and their names are recorded through XGHelpUtils.
 * sendPostBodyMessage builds the request body from device fields plus three AES-encrypted blobs
 * (current config, channel file, data file) and signs it. The response's data field is
 * AES-decrypted with the app key and may also carry sdkconfig entries, which are merged into
 * sdk_config.properties. Shared state is static: the handler, the handler thread quit when a query
 * ends, and dataVersion. copyFileFromAsserts seeds the stores from assets, deCryptPwdDir decrypts
 * the stored packages into "syverio", and deleteSyverioFile removes those copies.
 */
package com.syverio.client.api.update;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.utils.AesUtil;
import com.syverio.client.api.utils.DownLoadFileUtils;
import com.syverio.client.api.utils.HttpUtils;
import com.syverio.client.api.utils.IHttpExecuteCallback;
import com.syverio.client.api.utils.MD5Util;
import com.syverio.client.api.utils.XGHelpUtils;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HotUpdate {

    /**
     * Path appended to XGInfo.getXGAuthUrl() in httpPostParse to form the full query URL.
     */
    private static final String POST_URL = "/query-update-version";

    private static final String CODE_SUCCESS = "0";
    /**
     * This is the only failure code that schedules a retry; any other code besides "0" quits the
     * handler thread instead.
     */
    private static final String ERR_TOKEN_OVER = "5"; // 标识token过期
    /**
     * 5 * 60 * 1000 = 300000 ms, so a token-expired response is retried after five minutes through
     * the handler.
     */
    private static final int POST_DELAY_TIME = 5 * 60 * 1000;

    /**
     * Used by deCryptPwdDir for both stored packages, whereas every network payload uses
     * XGInfo.getXGAppKey().
     */
    private static final String DEFAULT_KEY = "YOUR_AES_KEY";

	/**
	 * Handler bound to a caller-supplied looper; setHandler must install it before httpPostParse
	 * can schedule a delayed retry on it.
	 */
	public static class MyHandler extends Handler {
        private Context mContext = null;
        public MyHandler(Context context, Looper looper) {
            super(looper);
            mContext = context;
        }

        /*
         * handleMessage（）方法，获取并且处理信息
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only POST_MESSAGE is acted on, and its branch just logs; any other what value is
            // ignored.
            switch (msg.what) {
                //判断是否为设定的请求，然后处理
                case POST_MESSAGE:
                    XGLog.d("send http request");
                    break;
            }
        }
    }

    // 可监控的消息值
    public static final int POST_MESSAGE = 1;

    /**
     * Stays null until setHandler is called; httpPostParse checks for null before sending the
     * delayed retry, so no retry happens without it.
     */
    private static MyHandler myHandler;
    /**
     * Quit on every outcome of a query except the token-expired path, which keeps it alive for the
     * delayed retry.
     */
    private static HandlerThread handlerThread;

    /**
     * Serves as the data package number when the response has no "version", and is reported back
     * to the server by getAESDataVersion.
     */
    private static String dataVersion;

    public static void setHandler(MyHandler handler) {
        myHandler = handler;
    }

    public static MyHandler getHandler() {
        return myHandler;
    }

    public static void setDataVersion (String version){
        HotUpdate.dataVersion = version;
    }


    public static void setHandlerThread(HandlerThread handlerThread2) {
        handlerThread = handlerThread2;
    }

    public static HandlerThread getHandlerThread() {
        return handlerThread;
    }

    /**
     * 动态更新信息查询
     *
     * @param context
     *            上下文及应用程序信息
     */
    public static void httpPostParse(final Context context) {
        // The body is null when context is null; it is passed to executeHttpPost unchanged.
        String body = sendPostBodyMessage(context);
        String postUrl = XGInfo.getXGAuthUrl() +POST_URL;
        /**
         * token过期时，延时再次请求
         */
        HttpUtils.executeHttpPost(postUrl, body, true,
                new IHttpExecuteCallback() {
                    @Override public void callback(int statusCode, String response) {
                        // Any status other than 200 skips all parsing and falls through to the
                        // thread quit at the end of the callback.
                        if(statusCode == 200){
                            try {
                                JSONObject object = new JSONObject(response);
                                String code = object.getString("code");

                                // 返回数据解析操作
                                if (! CODE_SUCCESS.equals(code)) {
                                    if (ERR_TOKEN_OVER.equals(code)) {
                                        // getHandler() returns the same static field that
                                        // myHandler names, so the null check covers the send on
                                        // the next line.
                                        if(getHandler() != null) {
                                            myHandler.sendEmptyMessageDelayed(POST_MESSAGE, POST_DELAY_TIME);
                                        }
                                        return ;
                                    }
                                    // Quitting the worker thread's looper stops it from processing
                                    // any further messages, including the retry.
                                    if(getHandlerThread() != null){
                                        getHandlerThread().quit();
                                    }

                                    return ;
                                }

                                // A missing "data" key throws JSONException, which the outer catch
                                // logs; control then reaches the final thread quit.
                                String dataStr = object.getString("data");


                                JSONObject txtObject = null;
                                try {
                                    // The payload is AES-encrypted with the app key; a decrypt or
                                    // parse failure quits the thread and abandons both updates.
                                    String decryStr = AesUtil.decrypt(dataStr, XGInfo.getXGAppKey());
                                    txtObject = new JSONObject(decryStr.toString());
                                } catch (Exception e) {
                                    XGLog.e("exception is",e);
                                    if(getHandlerThread() != null){
                                        getHandlerThread().quit();
                                    }
                                    return ;
                                }
                                UpdateFileObject channelUpdateFileObj = null;
                                UpdateFileObject dataUpdateFileObj = null;
                                if(txtObject != null){
                                    // The same decrypted object is read twice: with
                                    // "channelVersion" and "buildNumber" keys for the channel
                                    // package, and with "dataVersion" and "version" keys for the
                                    // data package.
                                    channelUpdateFileObj = new UpdateFileObject().parseJsonObject(txtObject, "channelVersion", "fileMd5", "fileUrl", "buildNumber");
                                    dataUpdateFileObj = new UpdateFileObject().parseJsonObject(txtObject, "dataVersion", "fileMd5", "fileUrl", "version");
                                    // Without a server build number the current one is used, so
                                    // the name stays well formed: build 12 gives
                                    // "syverio-channel-12.apk".
                                    if(channelUpdateFileObj.getNumber() == null){
                                        channelUpdateFileObj.setNumber(XGInfo.getXGBuildNumber());
                                    }
                                }

                                // Update proceeds only with a non-empty URL and a file name that
                                // resolves inside temp, syverio-pwd and syverio alike.
                                if(channelUpdateFileObj.getUrl() != null && ! "".equals(channelUpdateFileObj.getUrl())
                                    && isInUpdateDirs(context, "syverio-channel-" + channelUpdateFileObj.getNumber() + ".apk")){
                                    try{
                                        // The file is downloaded into temp under the computed name
                                        // and then reopened by that same name for hashing.
                                        DownLoadFileUtils.downLoadFromUrl(channelUpdateFileObj.getUrl(),
                                            "syverio-channel-" + channelUpdateFileObj.getNumber() + ".apk", XGHelpUtils.getXGDir(context,
                                                    "temp").getAbsolutePath());
                                        //1.进行MD5校验
                                        //获取下载到temp文件夹路径
                                        File channelFile = new File(XGHelpUtils.getXGDir(context, "temp"),
                                            "syverio-channel-" + channelUpdateFileObj.getNumber() + ".apk");
                                        if(channelFile.exists()){

                                            // The hash is compared case-insensitively; a null
                                            // server MD5 skips the install, but the temp file is
                                            // still deleted below.
                                            String mdResult = MD5Util.md5(channelFile);
                                            if(channelUpdateFileObj.getMd5() != null
                                                && channelUpdateFileObj.getMd5().equalsIgnoreCase(mdResult)){
                                                //2.校验结果为正确的话，则覆盖原先，设置apk名字
                                                String oldChannelName = XGHelpUtils.getAppName(context, "channel");
                                                File oldFile = new File(XGHelpUtils.getXGDir(context, "syverio-pwd"), oldChannelName);
                                                if(oldFile.exists()){
                                                    oldFile.delete();
                                                }
                                                //替换更新apk文件
                                                XGHelpUtils.copyFile(XGHelpUtils.getXGDir(context, "temp") + File.separator
                                                        + "syverio-channel-" + channelUpdateFileObj.getNumber() + ".apk",
                                                    XGHelpUtils.getXGDir(context, "syverio-pwd") + File.separator
                                                        + "syverio-channel-" + channelUpdateFileObj.getNumber() + ".apk");
                                                // Recording the new name is what makes
                                                // deCryptPwdDir, getAESChannelVersion and
                                                // deleteSyverioFile use the new package from now on.
                                                XGHelpUtils.saveAppName(context, "channel",
                                                    "syverio-channel-" + channelUpdateFileObj.getNumber() + ".apk");
                                            }
                                            //使用完，直接删除动态版本更新文件
                                            channelFile.delete();
                                        }
                                    } catch (Exception e) {
                                        // Download or copy failures are only logged; the data
                                        // update and sdkconfig steps still run.
                                        e.printStackTrace();
                                        XGLog.e("exception is",e);
                                    }
                                }


                                // The data number falls back to the static dataVersion; if that is
                                // also null, string concatenation yields "syverio-data-null.apk".
                                if(dataUpdateFileObj.getNumber() == null){
                                    dataUpdateFileObj.setNumber(dataVersion);
                                }
                                if(dataUpdateFileObj.getUrl() != null && ! "".equals(dataUpdateFileObj.getUrl())
                                    && isInUpdateDirs(context, "syverio-data-" + dataUpdateFileObj.getNumber() + ".apk")){
                                    try{
                                        DownLoadFileUtils.downLoadFromUrl(dataUpdateFileObj.getUrl(),
                                            "syverio-data-" + dataUpdateFileObj.getNumber() + ".apk", XGHelpUtils.getXGDir(context, "temp")
                                                .getAbsolutePath());
                                        // 1.进行MD5校验
                                        // 获取下载到temp文件夹路径
                                        File dataFile = new File(XGHelpUtils.getXGDir(context, "temp"),
                                            "syverio-data-" + dataUpdateFileObj.getNumber() + ".apk");
                                        if(dataFile.exists()){
                                            String mdResult = MD5Util.md5(dataFile);
                                            // Here the local hash is the receiver, so a null
                                            // server MD5 makes equalsIgnoreCase return false and
                                            // nothing is installed.
                                            if(mdResult.equalsIgnoreCase(dataUpdateFileObj.getMd5())){
                                                // 2.校验结果为正确的话，则覆盖原先，设置apk名字
                                                String oldDataName = XGHelpUtils.getAppName(context, "data");
                                                File oldFile = new File(XGHelpUtils.getXGDir(context, "syverio-pwd"), oldDataName);
                                                if(oldFile.exists()){
                                                    oldFile.delete();
                                                }
                                                //替换更新apk文件
                                                XGHelpUtils.copyFile(XGHelpUtils.getXGDir(context,"temp") + File.separator
                                                        + "syverio-data-" + dataUpdateFileObj.getNumber() + ".apk",
                                                    XGHelpUtils.getXGDir(context,"syverio-pwd") + File.separator
                                                        + "syverio-data-" + dataUpdateFileObj.getNumber() + ".apk");
                                                XGHelpUtils.saveAppName(context, "data",
                                                    "syverio-data-" + dataUpdateFileObj.getNumber() + ".apk");
                                            }
                                            //使用完后，直接删除动态更新版本文件
                                            dataFile.delete();
                                        }
                                    } catch (Exception e) {
                                        // Failures are logged and the sdkconfig step still runs.
                                        XGLog.e("exception is",e);
                                    }
                                }

                                try{
                                    // optJSONObject gives null when "sdkconfig" is absent or not
                                    // an object, in which case no properties are written.
                                    JSONObject sdkConfigObject = txtObject.optJSONObject("sdkconfig");
                                    //3.保存更新xgsdk文件夹底下的sdk_config配置
                                    if(channelUpdateFileObj.getNumber() != null){
                                        if(sdkConfigObject != null){
                                            saveConfigFileValue(context, sdkConfigObject,
                                                channelUpdateFileObj.getNumber());
                                        }
                                    }
                                } catch (JSONException jE) {
                                    jE.printStackTrace();
                                    XGLog.e("exception is",jE);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                XGLog.e("exception is",e1);
                            }
                        }

                        // Reached after success, a non-200 status, or a JSON failure, so one query
                        // always ends the worker thread unless it returned early.
                        if(getHandlerThread() != null){
                            getHandlerThread().quit();
                        }
                    }
                });
    }

    /**
     * Returns true only when the name, resolved against each of the three dirs, stays inside that
     * dir. For example, a number of "/../../x" climbs out of temp and fails the check.
     */
    private static boolean isInUpdateDirs(Context context, String name) {
        return isInDir(XGHelpUtils.getXGDir(context, "temp"), name)
            && isInDir(XGHelpUtils.getXGDir(context, "syverio-pwd"), name)
            && isInDir(XGHelpUtils.getXGDir(context, "syverio"), name);
    }

    private static boolean isInDir(File dir, String name) {
        try {
            // The trailing separator stops a sibling such as ".../temp2" from passing as being
            // inside ".../temp".
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside the dir, which blocks the
            // update.
            return false;
        }
    }

    /**
     * 每次更新完成之后，需要保存之后的sdk_config配置文件信息
     *
     * @param context 上下文
     * @param sdkConfigObject 服务端下发的配置项
     * @param buildNumber 写入XgBuildNumber的值
     */
    private static void saveConfigFileValue(Context context, JSONObject sdkConfigObject,
        String buildNumber) {
        // 对properties配置文件进行替换操作
        if(null == context || null == sdkConfigObject){
            return;
        }
        // Existing properties are loaded first so keys absent from sdkconfig survive; the file is
        // then rewritten in full.
        Properties properties = new Properties();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try{
            inputStream = new FileInputStream(
                context.getDir("syverio", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "sdk_config.properties");
            properties.load(inputStream);
            // Closed early so the same file can be reopened for writing; the second close in
            // finally has no further effect.
            inputStream.close();
            Iterator<?> it = sdkConfigObject.keys();
            while (it.hasNext()) {
                String keyStr = it.next().toString();
                try{
                    String valStr = sdkConfigObject.getString(keyStr);
                    if(valStr == null){
                        continue;
                    }

                    // XgBuildNumber always takes the resolved channel build number, overriding
                    // whatever value the server sent.
                    if("XgBuildNumber".equals(keyStr)){
                        properties.setProperty(keyStr, buildNumber);
                    } else {
                        properties.setProperty(keyStr, valStr);
                    }
                } catch (JSONException e) {
                    // A key whose value cannot be read is skipped, and the remaining keys are
                    // still applied.
                    e.printStackTrace();
                }
            }
            outputStream = new FileOutputStream(
                context.getDir("syverio", Context.MODE_PRIVATE).getAbsolutePath()
                    + File.separator + "sdk_config.properties");
            properties.store(outputStream, "save revise the sdk_config.properties");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从apk包内读取文件信息到外部存储文件夹
     *
     * @param context 上下文
     */
    public static void copyFileFromAsserts(Context context) {
        try {
            // 获取assets下所有xgsdk-channel或xgsdk-data
            String[] assetFiles = context.getAssets().list("");
            for (int i = 0; i < assetFiles.length; i++) {
                // The first matching test wins, so a name accepted as a channel file is never also
                // treated as a data or config file.
                if(XGHelpUtils.isExitFile(assetFiles[i],"channel")){
                    //保存正确的channel文件名
                    XGHelpUtils.saveAppName(context,"channel",assetFiles[i]);
                    SDKFactory.copyFromAssets(context,assetFiles[i],
                            XGHelpUtils.getXGFile(context,"syverio-pwd",assetFiles[i]));
                }else if(XGHelpUtils.isExitFile(assetFiles[i],"data")){
                    XGHelpUtils.saveAppName(context,"data",assetFiles[i]);
                    SDKFactory.copyFromAssets(context,assetFiles[i],
                            XGHelpUtils.getXGFile(context,"syverio-pwd",assetFiles[i]));
                }else if(XGHelpUtils.isExitFile(assetFiles[i],"sdk_config.properties")){
                    SDKFactory.copyFromAssets(context,assetFiles[i],
                            XGHelpUtils.getXGFile(context,"syverio",assetFiles[i]));
                }
            }
        } catch (IOException e) {
            // A listing failure leaves every store unseeded; it is only logged.
            XGLog.e("can not list assets dir", e);
        }
    }

    /**
     * Decrypts the recorded channel and data packages from syverio-pwd into syverio under the same
     * names, using DEFAULT_KEY for both. Both steps share one try, so a channel failure also skips
     * the data file.
     */
    public static void deCryptPwdDir(Context context){
        String channelName = XGHelpUtils.getAppName(context,"channel");
        String dataName = XGHelpUtils.getAppName(context,"data");
        try{
            // syverio-pwd目录下的channel与data文件依次解密到xgsdk目录下
            AesUtil.decryptFile(DEFAULT_KEY,
                    XGHelpUtils.getXGDir(context,"syverio-pwd").getAbsolutePath()
                            + File.separator + channelName,
                    XGHelpUtils.getXGDir(context, "syverio").getAbsolutePath()
                            + File.separator+ channelName);
            AesUtil.decryptFile(DEFAULT_KEY,
                    XGHelpUtils.getXGDir(context,"syverio-pwd").getAbsolutePath()
                            + File.separator + dataName,
                    XGHelpUtils.getXGDir(context, "syverio").getAbsolutePath()
                            + File.separator+ dataName);
        }catch(Exception e){
            e.printStackTrace();
            XGLog.e("exception is",e);
        }
    }
    // 删除xgsdk底下channel与data文件
    public static void deleteSyverioFile(Context context){
        String channelName = XGHelpUtils.getAppName(context,"channel");
        String dataName = XGHelpUtils.getAppName(context,"data");
        File fileChannel = XGHelpUtils.getXGFile(context,"syverio",channelName);
        if(fileChannel.exists()){
            fileChannel.delete();
        }
        File fileData = XGHelpUtils.getXGFile(context,"syverio",dataName);
        if(fileData.exists()){
            fileData.delete();
        }

    }

    //生成需要加密的参数channelVersion，value为AES加密结果
    public static String getAESChannelVersion(Context context){
        // The MD5 is taken over the decrypted copy in syverio, which is the file deCryptPwdDir
        // produces.
        String channelName = XGHelpUtils.getAppName(context,"channel");
        File channelFile = XGHelpUtils.getXGFile(context,"syverio",channelName);
        JSONObject channelVersionJson = new JSONObject();
        try{
            channelVersionJson.put("sdkVersion",XGInfo.getValue("sdkVersion"));
            // The key "orginalBuilderNumber" is sent exactly as spelled; renaming it changes the
            // payload.
            channelVersionJson.put("orginalBuilderNumber",XGInfo.loadFromAssertGetBuildNumber(context));
            channelVersionJson.put("buildNumber",XGInfo.getXGBuildNumber());
            channelVersionJson.put("fileMd5",MD5Util.md5(channelFile));
        }catch (JSONException e){
            XGLog.e("The aesChannelVersion Json exception is", e);
        }
        //json -> String
        String reslut = null;
        // A JSON error above is only logged, so whatever fields were already added are still
        // encrypted here.
        try {
            reslut = AesUtil.encrypt(channelVersionJson.toString(),XGInfo.getXGAppKey());
        } catch (Exception e){
            XGLog.e("The aesChannelVersion exception is",e);
        }
        // Null when encryption fails; sendPostBodyMessage passes the value on as is.
        return reslut;

    }


    //生成需要加密数据（渠道数据），key为dataVersion
    public static String getAESDataVersion(Context context){
        String dataName = XGHelpUtils.getAppName(context,"data");
        File dataFile = XGHelpUtils.getXGFile(context,"syverio",dataName);
        // This local shadows the static dataVersion field; the "version" value comes from that
        // static through getDataVersion().
        JSONObject dataVersion = new JSONObject();
        try{
            dataVersion.put("version",getDataVersion());
            dataVersion.put("fileMd5",MD5Util.md5(dataFile));

        }catch (JSONException e){
            XGLog.e("jsonException is",e);
        }
        String result = null;
        try {
            result = AesUtil.encrypt(dataVersion.toString(),XGInfo.getXGAppKey());
        } catch (Exception e){
            XGLog.e("exception is",e);
        }
        return result;
    }
    //dataVersion获取
    public static String getDataVersion(){
        //获取data文件版本号
        return dataVersion;
    }
    /**
     * Gathers the current configuration into JSON and encrypts it with the app key. A JSON error
     * returns null straight away, and an encryption error also leaves null.
     */
    public static String getProperConfigAES(Context context){
        JSONObject properJson = new JSONObject();
        /**
         配置文件中的key
         */
        try{
            properJson.put("XgPlanId",XGInfo.getXGPlanId());
            properJson.put("payappkey",XGInfo.getXGAppKey());
            properJson.put("XgAuthUrl",XGInfo.getXGAuthUrl());
            properJson.put("sdkVersion",XGInfo.getValue("sdkVersion"));
            properJson.put("XgBuildNumber",XGInfo.getXGBuildNumber());
            // Falls back to "1" when XgOrientation is not set.
            properJson.put("XgOrientation",XGInfo.getValue("XgOrientation","1"));
            properJson.put("cpid",XGInfo.getValue("cpid"));
            properJson.put("XgAppKey",XGInfo.getValue("XgAppKey"));
            properJson.put("XgDataUrl",XGInfo.getValue("XgDataUrl"));
            properJson.put("XgRechargeUrl",XGInfo.getValue("XgRechargeUrl"));
            properJson.put("XgPortalUrl",XGInfo.getValue("XgPortalUrl"));
            properJson.put("XgAppId",XGInfo.getXGAppId());

        }catch (JSONException e){
            XGLog.e("json exception is",e);
            return null;
        }
        String result = null;
        try {
            result = AesUtil.encrypt(properJson.toString(),XGInfo.getXGAppKey());
        } catch (Exception e) {
            XGLog.e("exception is ",e);
        }

        return result;
    }
    /**
     * 生成post参数信息,需要整合参数信息
     * @param context 上下文
     */
    public static String  sendPostBodyMessage(final Context context){
        // A null context yields a null body, which httpPostParse still posts.
        if (context == null){
            return null;
        }

        // LinkedList keeps insertion order, which is the order getSign receives the parameters in.
        List<NameValuePair> postDatas = new LinkedList<NameValuePair>();
        XGHelpUtils.addParam(postDatas, "type", "query-update-version");
        XGHelpUtils.addParam(postDatas, "xgVersion", XGInfo.getXGVersion());
        XGHelpUtils.addParam(postDatas, "xgAppId", XGInfo.getXGAppId());
        XGHelpUtils.addParam(postDatas, "channelId", XGInfo.getChannelId());
        XGHelpUtils.addParam(postDatas, "planId", XGInfo.getXGPlanId());
        XGHelpUtils.addParam(postDatas, "deviceId", XGInfo.getXGDeviceId());
        XGHelpUtils.addParam(postDatas, "deviceModel", Build.MODEL);
        XGHelpUtils.addParam(postDatas, "osType", "Android");
        XGHelpUtils.addParam(postDatas, "osVersion", XGHelpUtils.getAndroidSDKVersion());
        // The three encrypted blobs tell the server the current config, channel package and data
        // package state.
        XGHelpUtils.addParam(postDatas, "properties", getProperConfigAES(context));
        XGHelpUtils.addParam(postDatas, "channelVersion", getAESChannelVersion(context));
        XGHelpUtils.addParam(postDatas, "dataVersion", getAESDataVersion(context));

        JSONObject resultObject = null;
        try {
            // 对请求参数生成签名
            String sign = XGHelpUtils.getSign(postDatas);
            resultObject = new JSONObject();
            // org.json's put with a null value removes the key, so a blob that failed to encrypt
            // is left out of the body.
            for (NameValuePair postData : postDatas) {
                resultObject.put(postData.getName(), postData.getValue());
            }
            resultObject.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultObject.toString();
    }


}
