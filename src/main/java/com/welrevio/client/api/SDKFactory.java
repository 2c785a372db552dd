/*
 * Loads channel, data-monitor, ad, payment, share and questionnaire implementations by class name
 * at runtime and keeps them in static fields. load prepares the private directories and config
 * first. For each type that SGHelpUtils names a file for, load builds a DexClassLoader over that
 * file in the welrevio directory; otherwise it falls back to this class's own loader. Every
 * implementation is created through loadClass, which returns null instead of throwing, so any slot
 * may stay null or empty. The getters only read what load filled in, so they see empty lists or
 * null until load has run.
 */
package com.welrevio.client.api;

import android.content.Context;
import android.text.TextUtils;

import sdk.base.core.file.DirectoryCleaner;
import sdk.base.core.util.StageTracer;
import sdk.base.core.util.VersionComparator;

import com.welrevio.client.api.utils.HotUpdate;
import com.welrevio.client.api.utils.SGChannelUtil;
import com.welrevio.client.api.utils.SGHelpUtils;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.api.utils.StringUtil;
import com.welrevio.client.inner.KSAdsApi;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.inner.SGDataMonitor;
import com.welrevio.client.inner.SGPay;
import com.welrevio.client.inner.SGQuestionnaire;
import com.welrevio.client.inner.SGShare;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKFactory {


    /**
     * Set at the end of load from the data package's SGDATA_VERSION field, or "0.0" when that
     * field can't be read.
     */
    private static String dataVersion;

    /**
     * Main channel implementations in channel-list order; alreadyLoaded keeps at most one entry
     * per channel id.
     */
    private static List<SGChannel> sSDKs = new ArrayList<SGChannel>();
    /**
     * Only appended to in load and never cleared, so a second load call adds a second set of
     * monitors.
     */
    private static List<SGDataMonitor> sDataMonitor = new ArrayList<SGDataMonitor>();
    /**
     * Keyed by fun channel id; a repeated id replaces the earlier instance.
     */
    private static Map<String, SGChannel> sFunSDKs = new HashMap<>();
    /**
     * These four stay null until load runs, and stay null afterwards when their class is missing
     * or does not implement the expected interface.
     */
    private static SGShare sShare = null;
    private static SGQuestionnaire sgQuestionnaire = null;
    private static SGPay sgPay = null;
    private static KSAdsApi ksAdsApi = null;


    /**
     * Linear scan over sSDKs comparing channel ids, so a duplicate is detected by id, not by
     * instance.
     */
    private static boolean alreadyLoaded(SGChannel channel) {
        for (SGChannel sdk : sSDKs)
            if (StringUtil.equals(sdk.getChannelId(), channel.getChannelId()))
                return true;


        return false;

    }

    /**
     * Streams an asset into dest in 8 KB chunks and returns true only if the copy and both closes
     * succeed. Any IOException, including a missing asset or a failed close, is logged, both
     * streams are closed quietly, and false is returned.
     */
    public static boolean copyFromAssets(Context context, String file, File dest) {
        BufferedInputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(context.getAssets().open(file));
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            while (true) {
                // End of stream shows as -1, which ends the loop; each pass writes only the bytes
                // actually read.
                int read = is.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                os.write(buffer, 0, read);
            }
            // Closing the buffered output stream flushes its last partial buffer, so the file is
            // complete before true is returned.
            os.close();
            is.close();
            return true;
        } catch (IOException e) {
            SGLog.e("can not find " + file + " from assets");
            try {
                if (os != null) {
                    os.close();
                }

            } catch (IOException e1) {
                SGLog.e("error in close stream", e1);
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                SGLog.e("error in close stream", e1);
            }
            return false;
        }
    }

    /**
     * Shared by every getWELREVIOClassLoader call and overwritten each time, so it holds only the
     * most recently resolved file name.
     */
    private static String loadFileApkName;

    /**
     * pwd is a file name inside the app-private welrevio directory; optimized output goes to
     * welrevio-opt.
     */
    private static DexClassLoader createClassLoader(Context context, String pwd) {
        File privateDir = context.getDir("welrevio", Context.MODE_PRIVATE);//这里指定路径名就行
        File privateOptDir = context.getDir("welrevio-opt", Context.MODE_PRIVATE);//这里指定路径名就行
        File dexFile = new File(privateDir, pwd);
        // getDir creates each directory if it is absent, so both paths exist before the loader is
        // built.
        return loadDex(context, dexFile.getAbsolutePath(), privateOptDir.getAbsolutePath());
    }

    /**
     * With no channel file named, channel classes come from the app's own loader, so a channel
     * bundled in the main package still loads.
     */
    private static ClassLoader getChannelClzLoader(Context context) {
        DexClassLoader classLoader = getWELREVIOClassLoader(context, "channel");
        return (classLoader == null) ? SDKFactory.class.getClassLoader() : classLoader;
    }

    /**
     * Returns the live list that load appends to, not a copy; the same holds for getFunSDKs and
     * getSDKs.
     */
    public static List<SGDataMonitor> getDataMonitors() {
        return sDataMonitor;
    }

    public static Map<String, SGChannel> getFunSDKs() {
        return sFunSDKs;
    }


    public static KSAdsApi getKSAdsApi() {
        return ksAdsApi;
    }

    /**
     * Throws IndexOutOfBoundsException when no channel was loaded, because it reads index 0 of a
     * possibly empty list.
     */
    @Deprecated
    public static SGChannel getSDK() {
        return getSDKs().get(0);
    }

    public static List<SGChannel> getSDKs() {
        return sSDKs;
    }

    public static SGPay getSGPay() {
        return sgPay;
    }


    public static SGQuestionnaire getSGQuestionnaire() {
        return sgQuestionnaire;
    }

    /**
     * 加载模块指定的apk
     */
    private static DexClassLoader getWELREVIOClassLoader(Context context, String type) {

        // Returns null when type is not channel, data or fun_channel, or when SGHelpUtils returns
        // an empty name for it. Otherwise it records the name in loadFileApkName and builds a
        // loader over it.
        if ("channel".equals(type) && !"".equals(SGHelpUtils.getAppName(context, "channel"))) {
            //SDK
            loadFileApkName = SGHelpUtils.getAppName(context, "channel");
        } else if ("data".equals(type) && !"".equals(SGHelpUtils.getAppName(context, "data"))) {
            //数据
            loadFileApkName = SGHelpUtils.getAppName(context, "data");
        } else if ("fun_channel".equals(type) && !"".equals(SGHelpUtils.getAppName(context, "fun_channel"))) {
            //独代SDK
            loadFileApkName = SGHelpUtils.getAppName(context, "fun_channel");
        } else {
            return null;
        }
        return createClassLoader(context, loadFileApkName);
    }

    public static SGShare getSGShare() {
        return sShare;
    }

    public static void load(Context context) {
        // Stage markers only trace progress; the succ and fail entries record outcomes and never
        // stop the load.
        StageTracer.record(StageTracer.begin("sf"));
        StageTracer.record("LD|");
        // The flag is set by every loadDex call, so the next load always clears the welrevio-opt
        // directory before creating loaders again.
        if (SGHelpUtils.getOptAppName(context)) {
            File optFile = context.getDir("welrevio-opt", Context.MODE_PRIVATE);
            DirectoryCleaner.clean(optFile);
            SGHelpUtils.saveOptAppName(context, false);
        }

        // Seeds the welrevio-pwd contents from assets when SGHelpUtils does not report that file
        // as present.
        if (!SGHelpUtils.isContainFile(context, "welrevio-pwd")) {
            HotUpdate.copyFileFromAsserts(context);
        }

        StageTracer.record("lcfg|");

        StageTracer.record("b|");
        SGInfo.loadFromLocalConfig(context);
        StageTracer.record("p|");
        // Assets are treated as newer when VersionComparator returns a positive value for the
        // asset build number against the build number loaded from local config.
        boolean needUpdate = VersionComparator.compare(SGInfo.loadFromAssertGetBuildNumber(context), SGInfo.getSGBuildNumber()) > 0;
        if (needUpdate) {
            StageTracer.record("r|");
            // The directory is wiped before the recopy so no stale file survives, and config is
            // reloaded afterwards so SGInfo reflects the new assets.
            File pwdFile = context.getDir("welrevio-pwd", Context.MODE_PRIVATE);
            DirectoryCleaner.clean(pwdFile);
            HotUpdate.copyFileFromAsserts(context);
            SGInfo.loadFromAssertConfig(context);
        }
        // An empty app id is only traced; loading continues either way.
        if (TextUtils.isEmpty(SGInfo.getSGAppId())) {
            StageTracer.record("fail|");
        } else {
            StageTracer.record("succ|");
        }
        // Runs before any loader is created, so the loaders see the directory in the state this
        // call leaves it.
        HotUpdate.deCryptPwdDir(context);
        ClassLoader channelClzLoader = getChannelClzLoader(context);
        //加载SGSDKData包中的具体SDK

        //加载指定SDK的信息采集
        ClassLoader dataMonitorClzLoader = getWELREVIOClassLoader(context, "data");
        // Without a data file, data agents are looked up in the main package.
        if (dataMonitorClzLoader == null) {
            //如果没有就从主包取
            dataMonitorClzLoader = SDKFactory.class.getClassLoader();
        }

        //加载主包数据
        ClassLoader masterLoader = SDKFactory.class.getClassLoader();

        //需要根据渠道列表来加载SDK信息采集
        List<String> dataChannels = SGChannelUtil.getDataChannels();//列出每个信息采集对应的渠道
        // One agent class per data channel, named com.welrevio.client.data.<channel>.SGDataAgent;
        // channels whose class is missing are skipped.
        for (String dataChannel : dataChannels) {
            SGDataMonitor monitor = loadClass(dataMonitorClzLoader, MessageFormat.format(
                "com.welrevio.client.data.{0}.SGDataAgent", dataChannel), SGDataMonitor.class);
            if (monitor != null) {
                sDataMonitor.add(monitor);
            }

        }
        //加载广告模块实现
        StageTracer.record("la|");
        // A null result is traced as fail and leaves ksAdsApi null.
        ksAdsApi = loadClass(masterLoader, "com.velberia.ads.KSAdsApiCore", KSAdsApi.class);
        if(ksAdsApi != null){
            StageTracer.record("succ|");
        }else{
            StageTracer.record("fail|");
        }
        StageTracer.record("lc|");
        //根据渠道列表加载SGSDKChannel中的SDK
        List<String> channels = SGChannelUtil.getChannelIds();
        // Example with ids ["a", "b"]: if com.welrevio.client.a.inner.SGChannelImpl is missing,
        // the generic SGChannelImpl is tried; if its getChannelId returns "a" it is used for "a",
        // but for "b" the same id does not match and nothing is added.
        for (String c : channels) {
            StageTracer.record("p|");
            //加载主渠道
            SGChannel sdk = loadClass(channelClzLoader, MessageFormat.format(
                "com.welrevio.client.{0}.inner.SGChannelImpl", c), SGChannel.class);
            if (sdk == null) {
                //当前主包是此渠道包 ,就直接加载
                SGChannel channelSdk = loadClass(channelClzLoader, "com.welrevio.client.inner.SGChannelImpl", SGChannel.class);
                if (channelSdk != null && StringUtil.equals(channelSdk.getChannelId(), c)) {
                    sdk = channelSdk;
                }
            }
            // loadClass creates a new instance on every call, so this id check is what keeps one
            // instance per channel.
            if (sdk != null && !alreadyLoaded(sdk)) {
                sSDKs.add(sdk);
            }
        }
        if (sSDKs.size() > 0) {
            StageTracer.record("succ|");
        } else {
            StageTracer.record("fail|");
        }
        //需要根据渠道列表来加载独代
        ClassLoader funSDKClzLoader = SDKFactory.class.getClassLoader();

        //需要根据渠道列表来加载SDK
        List<String> funChannels = SGChannelUtil.getFunChannels();
        for (String funChannel : funChannels) {
            SGChannel sdk = loadClass(funSDKClzLoader, MessageFormat.format(
                "com.welrevio.client.fun.{0}.inner.SGChannelImpl", funChannel), SGChannel.class);
            if (sdk != null) {
                sFunSDKs.put(funChannel, sdk);
            }
        }

        //加载支付
        sgPay = loadClass(masterLoader, "com.welrevio.client.pay.SGPayImpl", SGPay.class);

        sShare = loadClass(masterLoader, "com.welrevio.sgshare.client.SGShareFactory", SGShare.class);

        sgQuestionnaire = loadClass(masterLoader, "com.welrevio.sgquestionnaire.SGQuestionnaireFactory", SGQuestionnaire.class);

        //获取数据版本号
        Object info = SGHelpUtils.loadFieldClass(dataMonitorClzLoader, "com.welrevio.client.data.SGDataAgent", "SGDATA_VERSION");
        if (info != null) {
            dataVersion = info.toString();
        } else {
            dataVersion = "0.0";
        }

        HotUpdate.setDataVersion(dataVersion);

        SGLog.d("The dataVersion  is-->" + dataVersion);

        // The channel id is stored only when at least one main channel loaded.
        if (sSDKs.size() > 0) {
            SGInfo.setChannelId(SGChannelUtil.getPackageChannelIds());
            SGLog.i("*************find channel class com.welrevio.client.inner.SGChannelImpl, channel is "
                + SGInfo.getChannelId());
        }
        HotUpdate.deleteSyverioFile(context);

        if (sDataMonitor != null) {
            SGLog.i("*************find data class com.welrevio.client.data.SGDataAgent");
        }
        StageTracer.finish();
    }

    /**
     * Returns null when loader is null, the class is missing, it is not assignable to targetClass,
     * or construction throws an Exception. Errors such as a linkage failure are not caught and
     * reach the caller.
     */
    public static <T> T loadClass(ClassLoader loader, String clzName, Class<T> targetClass) {
        if (loader == null) {
            return null;
        }
        try {
            Class<?> clz = loader.loadClass(clzName);

            // 比较两个Class是否相同或父子,则返回 true
            if (targetClass.isAssignableFrom(clz)) {
                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is logged and null is returned.
                return (T) clz.newInstance();
            }
        } catch (ClassNotFoundException e) {
            SGLog.i("can not find class " + clzName);
        } catch (Exception e) {
            SGLog.e("can not create instance for class " + clzName, e);
        }
        return null;
    }

    /**
     * 以DexClassLoader方式加载
     */
    private static DexClassLoader loadDex(Context context, String filePath, String dexPath) {
        // Arguments are the dex file, the optimized-output directory, no native library path, and
        // this class's loader as parent.
        DexClassLoader classLoader = new DexClassLoader(filePath, dexPath, null,
            SDKFactory.class.getClassLoader());
        SGLog.i("load apk from " + filePath);
        // Records that optimized output now exists, which makes the next load clear welrevio-opt.
        SGHelpUtils.saveOptAppName(context, true);
        return classLoader;
    }

    /**
     * Like loadClass, but obtains the instance from a public static getInstance method instead of
     * a constructor. A missing or non-public getInstance is logged and gives null.
     */
    public static <T> T loadSingleInstanceClass(ClassLoader loader, String clzName, Class<T> targetClass) {
        if (loader == null) {
            return null;
        }
        try {
            Class<?> clz = loader.loadClass(clzName);
            // 比较两个Class是否相同或父子,则返回 true
            if (targetClass.isAssignableFrom(clz)) {
                // getInstance is static, so the receiver passed to invoke is ignored. The cast is
                // unchecked, so a return value of the wrong type fails only where the caller uses
                // the result.
                return (T) clz.getMethod("getInstance").invoke(clz);
            }
        } catch (ClassNotFoundException e) {
            SGLog.i("can not find class " + clzName);
        } catch (Exception e) {
            SGLog.e("can not create instance for class " + clzName, e);
        }
        return null;
    }

}
