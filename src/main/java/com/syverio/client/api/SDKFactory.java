/*
 * Loads and holds the SDK's pluggable parts at startup. load clears stale optimized-dex output,
 * refreshes the syverio-pwd files from assets when the bundled build number is newer, and builds
 * DexClassLoaders over APKs named in app settings. It then reflectively creates a data monitor,
 * one channel implementation per configured channel ID, and the pay, share, questionnaire,
 * feedback and live modules. The results live in static fields read through the getters; each
 * single-module getter returns null for a part that could not be loaded. Last, load starts a
 * hotUpdate HandlerThread and hands its handler to HotUpdate.
 */
package com.syverio.client.api;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.syverio.client.api.update.HotUpdate;
import com.syverio.client.api.utils.StringUtil;
import com.syverio.client.api.utils.XGChannelUtil;
import com.syverio.client.api.utils.XGHelpUtils;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGChannel;
import com.syverio.client.inner.XGDataMonitor;
import com.syverio.client.inner.XGFeedback;
import com.syverio.client.inner.XGLive;
import com.syverio.client.inner.XGPay;
import com.syverio.client.inner.XGQuestionnaire;
import com.syverio.client.inner.XGShare;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.system.XGApkLoaderEvent;
import com.syverio.client.message.api.MessageHandler;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKFactory {

    /**
     * Filled by load and never cleared; alreadyLoaded keeps channel IDs unique, so calling load
     * again does not add duplicates.
     */
    private static List<XGChannel> sSDKs = new ArrayList<XGChannel>();
    private static XGDataMonitor sDataMonitor = null;
    private static HotUpdate.MyHandler myHandler = null;
    private static HandlerThread handlerThread = null;
    private static XGShare sShare = null;
    private static XGQuestionnaire sXGQuestionnaire = null;
    private static XGFeedback sXGFeedback = null;
    private static XGPay sXGPay = null;
    private static XGLive sXGLive = null;

    /**
     * Holds the APK name from the most recent getSYVERIOClassLoader call; load asks for channel
     * first and data second, so when a data APK is configured this ends up naming it.
     */
    private static String loadFileApkName;

    /**
     * Taken from XGDataAgent's XGDATA_VERSION field, or "0.0" when that field can't be read, and
     * then passed on to HotUpdate.
     */
    private static String dataVersion;

    /**
     * Matches by channel ID only, so two different instances that report the same ID count as the
     * same channel.
     */
    private static boolean alreadyLoaded(XGChannel channel) {
        for (XGChannel _channel : sSDKs) {
            if (StringUtil.equals(_channel.getChannelId(), channel.getChannelId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean copyFromAssets(Context dexContext, String zipFileName, File target) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies the asset in 8 KB chunks until read returns -1 at end of stream. On success
            // both streams are closed inside the try; on any IOException, from opening, reading or
            // writing, whichever stream was opened is closed and false is returned.
            inputStream = new BufferedInputStream(dexContext.getAssets().open(zipFileName));
            outputStream = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
            return true;
        } catch (IOException e) {
            XGLog.e("can not find " + zipFileName + " from assets");
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    XGLog.e("error in close stream", e1);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    XGLog.e("error in close stream", e1);
                }
            }
            return false;
        }
    }

    private static DexClassLoader createClassLoader(Context context, String zipFileName) {
        // Mode 0 is Context.MODE_PRIVATE: the APK is read from the app-private syverio directory,
        // and the optimized output goes to syverio-opt, the directory load may wipe on the next
        // start.
        File dexDir = context.getDir("syverio", 0);
        File dexFile = new File(dexDir, zipFileName);
        File file = context.getDir("syverio-opt", 0);
        String dexPath = dexFile.getAbsolutePath();
        String dexOutputDir = file.getAbsolutePath();

        return loadDex(context, dexPath, dexOutputDir);
    }

    // 删除文件夹及文件
    private static void deleteDir(File file) {

        // Precondition: file must be a directory that can be listed, because the array is iterated
        // with no null check. Children are removed depth-first so each directory is already empty
        // before its own delete.
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.getName().equals(".") || f.getName().equals("..")) {
                continue;
            }
            if (f.isFile()) {
                f.delete();
            }
            if (f.isDirectory()) {
                deleteDir(f);
            }
        }
        file.delete();
    }


    private static ClassLoader getChannelClzLoader(Context context) {
        // Falls back to SDKFactory's own loader when no channel APK is configured, so channel
        // classes bundled with the app can still be found.
        ClassLoader loader = getSYVERIOClassLoader(context, "channel");
        if (loader == null) {
            loader = SDKFactory.class.getClassLoader();
        }

        return loader;
    }

    public static XGDataMonitor getDataMonitor() {
        return sDataMonitor;
    }

    /**
     * @deprecated replace by getSDKs
     */
    @Deprecated
    public static XGChannel getSDK() {
        // Throws IndexOutOfBoundsException when load found no channel, because the list is then
        // empty.
        return getSDKs().get(0);
    }

    public static List<XGChannel> getSDKs() {
        // Returns the internal list itself, not a copy, so any change a caller makes is seen by
        // later readers and by alreadyLoaded.
        return sSDKs;
    }

    public static XGFeedback getXGFeedback() {
        return sXGFeedback;
    }

    public static XGLive getXGLive() {
        return sXGLive;
    }

    public static XGPay getXGPay() {
        return sXGPay;
    }

    public static XGQuestionnaire getXGQuestionnaire() {
        return sXGQuestionnaire;
    }

    private static DexClassLoader getSYVERIOClassLoader(Context context, String type) {
        // The app-name setting for the type gives the APK file name. An empty setting, or any type
        // other than channel or data, yields null so callers use their fallback loader.
        if ("channel".equals(type) && !"".equals(XGHelpUtils.getAppName(context, "channel"))) {
            loadFileApkName = XGHelpUtils.getAppName(context, "channel");
            return createClassLoader(context, loadFileApkName);
        } else if ("data".equals(type) && !"".equals(XGHelpUtils.getAppName(context, "data"))) {
            loadFileApkName = XGHelpUtils.getAppName(context, "data");
            return createClassLoader(context, loadFileApkName);
        }
        return null;
    }

    public static XGShare getXGShare() {
        return sShare;
    }

    public static void load(Context context) {
        // loadDex sets this flag every time it runs, so the next start wipes syverio-opt.
        if (XGHelpUtils.getOptAppName(context)) {
            File optParent = context.getDir("syverio-opt", Context.MODE_PRIVATE);
            deleteDir(optParent);
            XGHelpUtils.saveOptAppName(context, false);
        }

        // syverio-pwd is filled from assets only when it does not exist yet; the build-number
        // check below handles updates.
        if (!XGHelpUtils.isContainFile(context, "syverio-pwd")) {
            HotUpdate.copyFileFromAsserts(context);
        }
        XGInfo.loadFromLocalConfig(context);
        // When the asset build number compares greater than the one from the local config, the
        // unpacked directory is deleted, copied again from assets, and the asset config is loaded
        // in place of the local one.
        String buildNumber = XGInfo.loadFromAssertGetBuildNumber(context);
        if (XGHelpUtils.compare(buildNumber, XGInfo.getXGBuildNumber()) > 0) {
            File pwdParent = context.getDir("syverio-pwd", Context.MODE_PRIVATE);
            deleteDir(pwdParent);
            HotUpdate.copyFileFromAsserts(context);
            XGInfo.loadFromAssertConfig(context);
        }
        // Runs on every start, after any refresh above, so it works on the final directory
        // contents.
        HotUpdate.deCryptPwdDir(context);

        ClassLoader channelClassLoader = getChannelClzLoader(context);
        ClassLoader dataClassLoader = getSYVERIOClassLoader(context, "data");
        if (dataClassLoader == null) {
            dataClassLoader = SDKFactory.class.getClassLoader();
        }

        // The optional modules below are looked up only through the app's own loader, not through
        // the plugin loaders.
        ClassLoader sdkClassLoaser = SDKFactory.class.getClassLoader();

        sDataMonitor = loadClass(dataClassLoader, "com.syverio.client.data.XGDataAgent", XGDataMonitor.class);

        // For each ID, the ID-specific class is tried first. Failing that, the generic
        // XGChannelImpl is kept only if its getChannelId matches. Example: with IDs a and b and
        // only a generic class reporting b, a gets nothing and b gets the generic instance.
        for (String channelId : XGChannelUtil.getChannelIds()) {
            XGChannel channel = loadClass(channelClassLoader, MessageFormat.format("com.syverio.client.{0}.impl.XGChannelImpl", channelId),
                    XGChannel.class);
            if (channel == null) {
                channel = loadClass(channelClassLoader, "com.syverio.client.impl.XGChannelImpl", XGChannel.class);
                if (channel != null && StringUtil.equals(channel.getChannelId(), channelId)) {
                    // so it is this channel;
                } else {
                    channel = null;
                }
            }
            // This also drops a second match of the same generic implementation, since both
            // instances report the same ID.
            if (channel != null && !alreadyLoaded(channel)) {
                sSDKs.add(channel);
            }
        }

        sXGPay = loadClass(sdkClassLoaser, "com.syverio.client.pay.XGPayImpl", XGPay.class);
        sShare = loadClass(sdkClassLoaser, "com.syverio.xgshare.client.XGShareFactory", XGShare.class);
        sXGQuestionnaire = loadClass(sdkClassLoaser, "com.syverio.xgquestionnaire.XGQuestionnaireFactory", XGQuestionnaire.class);
        sXGFeedback = loadClass(sdkClassLoaser, "com.velberia.xg.tako.XGFeedBackFactory", XGFeedback.class);
        // The live module is taken from its static getInstance instead of a new instance.
        sXGLive = loadLiveClass(sdkClassLoaser, "com.xsj.client.xglive.XgLiveSdk", XGLive.class);

        //从DataAgent中获取版本信息
        Object obj = XGHelpUtils.loadFieldClass(dataClassLoader, "com.syverio.client.data.XGDataAgent", "XGDATA_VERSION");

        if (obj != null) {
            dataVersion = obj.toString();
        } else {
            dataVersion = "0.0";
        }
        HotUpdate.setDataVersion(dataVersion);
        XGLog.d("The dataVersion " + " is-->" + dataVersion);

        if (sSDKs != null) {

            // The channel ID recorded here comes from XGChannelUtil's package channel IDs, not
            // from the channels that were actually loaded.
            XGInfo.setChannelId(XGChannelUtil.getPackageChannelIds());

            XGLog.i("*************find channel class com.syverio.client.impl.XGChannelImpl, channel is " + XGInfo.getChannelId());
        }

        HotUpdate.deleteSyverioFile(context);

        if (sDataMonitor != null) {
            XGLog.i("*************find data class com.syverio.client.data.XGDataAgent");
        }

        // HandlerThread.getLooper waits until the started thread has created its looper, which is
        // why start must come first.
        handlerThread = new HandlerThread("hotUpdate");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        myHandler = new HotUpdate.MyHandler(context, looper);
        HotUpdate.setHandler(myHandler);

        // The first message is queued only after setHandler, so HotUpdate already holds this
        // handler when the message is handled on the hotUpdate thread.
        myHandler.sendEmptyMessage(1);
        MessageHandler.getInstance().init(sdkClassLoaser);
    }

    /**
     * Builds one DexClassLoader per whitelisted APK in the syverio directory, keyed by absolute
     * path. The two checks only log; the walk returns null for a path that is not a readable
     * directory, and any Throwable also gives null.
     */
    private static Map<String, BaseDexClassLoader> loadApkInXGDir(final Context context) {
        File xgDir = context.getDir("syverio", 0);
        if (!xgDir.isDirectory()) {
            XGLog.e("xg dir is not dir, check permission in manifest");
        }
        if (!xgDir.canRead()) {
            XGLog.e("xg dir is can not read, check permission in manifest");
        }

        File optParent = context.getDir("syverio-opt", 0);
        String dexOutputDir = optParent.getAbsolutePath();

        FileFilter fileFilter = new FileFilter() {

            private boolean checkInXGWhilteList(File file) {
                // The setting is a semicolon-separated list of regular expressions, each matched
                // against the whole file name. An empty or null list admits every APK. Example:
                // "core.*\.apk;pay\.apk" admits core1.apk and pay.apk but not pay2.apk.
                String list = XGHelpUtils.getAppName(context, "syverio-apk-whilte-list");
                if (TextUtils.isEmpty(list)) {
                    return true;
                }

                String fileName = file.getName();

                String[] ls = list.split(";");
                for (String regex : ls) {
                    if (fileName.matches(regex)) {
                        return true;
                    }
                }

                return false;
            }

            @Override
            public boolean accept(File file) {
                // Directories always pass so that a traversing walk can enter them; among files,
                // only .apk names on the whitelist are accepted.
                if (file.isFile()) {
                    // plugin apk
                    if (file.getName().endsWith(".apk")) {
                        if (checkInXGWhilteList(file)) {
                            return true;
                        } else {
                            // skip
                            return false;
                        }
                    } else {
                        // skip not apk entries
                        return false;
                    }
                } else {
                    return true;
                }
            }
        };

        try {
            // traverse is false, so subdirectories pass the filter but are not entered.
            Map<String, BaseDexClassLoader> apks = loadApkWalkInDir(context, xgDir, dexOutputDir, false, fileFilter);
            return apks;
        } catch (Throwable e) {
            XGLog.e("load apk in xg dir error!", e);
        }

        return null;
    }

    private static Map<String, BaseDexClassLoader> loadApkWalkInDir(Context context, File apkDir, String dexOutputDir, boolean traverse,
            FileFilter filter) {
        if (!apkDir.isDirectory()) {
            return null;
        }

        if (!apkDir.canRead()) {
            return null;
        }

        Map<String, BaseDexClassLoader> apks = new HashMap<String, BaseDexClassLoader>();
        // Each accepted file gets its own loader from loadDex, which also sets the flag that makes
        // the next load wipe syverio-opt.
        for (File file : apkDir.listFiles(filter)) {
            if (file.isDirectory()) {
                if (traverse) {
                    Map<String, BaseDexClassLoader> folderApks = loadApkWalkInDir(context, file, dexOutputDir, traverse, filter);
                    if (folderApks != null) {
                        apks.putAll(folderApks);
                    }
                }
            } else {
                BaseDexClassLoader dexClassLoader = loadDex(context, file.getAbsolutePath(), dexOutputDir);
                if (dexClassLoader != null) {
                    apks.put(file.getAbsolutePath(), dexClassLoader);
                }
            }
        }

        return apks;
    }

    /**
     * Creates clzName through its public no-argument constructor, but only when it is assignable
     * to clz. It returns null for a null loader, a missing or unassignable class, or a failed
     * construction; missing classes are logged at info level, other failures at error level.
     */
    public static <T> T loadClass(ClassLoader classLoader, String clzName, Class<T> clz) {
        if (classLoader == null) {
            return null;
        }

        Class<? extends Object> objClass = null;
        try {
            objClass = classLoader.loadClass(clzName);
            if (clz.isAssignableFrom(objClass)) {
                @SuppressWarnings("unchecked")
                T result = (T) objClass.newInstance();
                return result;
            }
        } catch (ClassNotFoundException e) {
            XGLog.i("can not find class " + clzName);
        } catch (Exception e) {
            XGLog.e("can not create instance for class " + clzName, e);
        }

        return null;
    }

    private static DexClassLoader loadDex(Context context, String dexPath, String dexOutputDir) {
        // The parent is SDKFactory's loader, so under parent-first delegation the plugin code gets
        // shared API types such as XGChannel from the host; no native library path is given.
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, dexOutputDir, null, SDKFactory.class.getClassLoader());

        XGLog.i("load apk from " + dexPath);

        XGHelpUtils.saveOptAppName(context, true);

        // Listeners on the event bus learn about each new loader along with its APK path, output
        // directory and context.
        XGEventBus.instance().post(new XGApkLoaderEvent(dexPath, dexOutputDir, dexClassLoader, context));

        return dexClassLoader;
    }

    /**
     * Works like loadClass, but gets the object from the class's public getInstance method; since
     * that method is static, invoke ignores the objClass receiver.
     */
    public static <T> T loadLiveClass(ClassLoader classLoader, String clzName, Class<T> clz) {
        if (classLoader == null) {
            return null;
        }

        Class<? extends Object> objClass = null;
        try {
            objClass = classLoader.loadClass(clzName);
            if (clz.isAssignableFrom(objClass)) {
                @SuppressWarnings("unchecked")
                T result = (T) objClass.getMethod("getInstance").invoke(objClass);
                return result;
            }
        } catch (ClassNotFoundException e) {
            XGLog.i("can not find live class " + clzName);
        } catch (Exception e) {
            XGLog.e("can not create instance for class " + clzName, e);
        }

        return null;
    }
}
