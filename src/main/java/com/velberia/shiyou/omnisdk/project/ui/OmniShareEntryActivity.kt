/*
 * Receives the share choices that a Custom Tab's share button sends, lets the user pick a platform
 * and hands the share to ShareManager. onCreate reads the bundle, normalizes the platform names
 * and fails at once if none remain or the ShareParam is missing. initialize() then either shares
 * directly, when there is exactly one option, or shows them in a four-column grid. When share()
 * runs, any activity and callback cached in ShareManager decide who performs the share and who
 * gets the result. Back, a tap on the root view or a bad bundle all end in failedAndExit().
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.getDrawableId
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.getStringId
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.manager.ShareManager
import com.velberia.shiyou.omnisdk.project.utils.ActivityViewDelegate
import java.util.Locale

class OmniShareEntryActivity : AppCompatActivity() {

    private val TAG = "OmniShareEntryActivity# "

    private val rootLayoutName = "omni_share_entry_activity"

    private val gridSpanCount = 4

    private val optionRecyclerView: RecyclerView by ActivityViewDelegate(rootLayoutName)
    private val rootView: ViewGroup by ActivityViewDelegate(rootLayoutName)

    /**
     * Filled only in onCreate: trimmed, lowercased, blank entries dropped, with "system" moved to
     * the end.
     */
    private var platformOptions: MutableList<String> = mutableListOf()

    /**
     * Non-null after onCreate's check passes, which share() relies on through its !! use.
     */
    private var currentShareParam: ShareParam? = null

    private val shareOptionItemLayout = "omni_share_option_item_layout"

    private val itemLayoutId by lazy {
        getLayoutId(shareOptionItemLayout, baseContext)
    }

    /**
     * Both view ids are looked up by names built from the item layout name, so the layout must
     * declare matching ids.
     */
    private val shareIvId by lazy {
        getId("${shareOptionItemLayout}_share_iv", baseContext)
    }

    private val shareTvId by lazy {
        getId("${shareOptionItemLayout}_share_tv", baseContext)
    }

    private fun initialize() {
        // With one option the chooser is hidden and the share starts straight away. Otherwise a
        // tap on the root view counts as a cancel and reports a failure.
        if (platformOptions.size == 1) {
            rootView.visibility = View.GONE
            share(platformOptions.first())
        } else {
            rootView.visibility = View.VISIBLE
            rootView.setOnClickListener {
                failedAndExit()
            }

            optionRecyclerView.layoutManager = GridLayoutManager(this, gridSpanCount)
            optionRecyclerView.adapter = PlatformOptionsAdapter()
            optionRecyclerView.adapter!!.notifyDataSetChanged()
        }

    }

    inner class PlatformOptionsAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Returning the position gives every row its own view type, so holders are not reused
         * across positions.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view = LayoutInflater.from(baseContext)
                .inflate(itemLayoutId, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val platform = platformOptions[position]

            if (isSystemPlatform(platform)) {
                holder.shareOptionIv.setImageResource(getDrawableId("omni_system_share_icon", baseContext))
            } else {
                // If no drawable matches the platform name, the id is 0 and the layout's own image
                // stays.
                val drawableId = getDrawableId("omni_${platform}_account_icon", baseContext)
                if (drawableId > 0) {
                    holder.shareOptionIv.setImageResource(drawableId)
                }
            }

            holder.shareOptionIv.setOnClickListener {
                share(platform)
            }

            val stringName = if (isSystemPlatform(platform))
                "omni_share_with_system_text"
            else
                "omni_share_with_${platform}_text"

            // With no string resource for the platform, the label falls back to its name with the
            // first letter raised, e.g. "line" becomes "Line".
            val tmp = getStringId(stringName, baseContext)
            if (tmp > 0) {
                holder.shareOptionTv.setText(tmp)
            } else {
                holder.shareOptionTv.setText(platform.toFirstUpperCase())
            }
        }

        override fun getItemCount(): Int {
            return platformOptions.size
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val shareOptionIv: ImageView = view.findViewById(shareIvId)
        val shareOptionTv: TextView = view.findViewById(shareTvId)
    }

    private fun isSystemPlatform(platform: String): Boolean {
        return platform == "system"
    }


    /**
     * If ShareManager has no cached activity or no cached callback, this activity shares itself
     * and finishes on success or reports failure. Otherwise the cached activity and callback take
     * the share, the cache is cleared so it is used once, and this activity finishes at once
     * without waiting for the result.
     */
    fun share(platform: String) {
        val currentActivity = ShareManager.getInstance().cacheActivity?.get()
        val cacheCallback = ShareManager.getInstance().cacheCallback
        if (currentActivity == null || cacheCallback == null) {
            ShareManager.getInstance().share(this, platform, currentShareParam!!, object : ResponseCallback {
                override fun onSuccess() {
                    finish()
                }

                override fun onFailure(responseCode: Pair<Int, String>) {
                    failedAndExit()
                }

            })
        } else {
            ShareManager.getInstance()
                .share(currentActivity, platform, currentShareParam!!, cacheCallback)
            ShareManager.getInstance().cacheActivity?.clear()
            ShareManager.getInstance().cacheCallback = null
            finish()
        }
    }

    /**
     * Defaults to the generic share-failed code; every exit path here passes none.
     */
    private fun failedAndExit(responseCode: Pair<Int, String> = OmniResponseCode.shareFailed) {
        LogUtils.e(TAG, "failedAndExit(...) called, $responseCode")
        // The failure goes to the cached callback if one is set; the references are cleared either
        // way, so the result is delivered at most once.
        ShareManager.getInstance().cacheCallback?.onFailure(responseCode)
        ShareManager.getInstance().cacheCallback = null
        ShareManager.getInstance().cacheActivity?.clear()
        finish()
    }

    /**
     * "twitter" becomes "Twitter"; the rest of the string is left as it is.
     */
    private fun String.toFirstUpperCase(): String {
        val strBuilder = StringBuilder(this)
        strBuilder.replace(
            /* startIndex = */
            0,
            /* endIndex = */
            1,
            /* str = */
            "${strBuilder[0].uppercaseChar()}"
        )
        return strBuilder.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to SdkProject so that flows started from this activity receive
        // them.
        SdkProject.getInstance().onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId(rootLayoutName, this))

        // 接收数据
        val bundle = try {
            // A bundle that cannot be read ends the activity with a failure before any parsing.
            intent.getBundleExtra("share_bundle_key")
        } catch (e: Exception) {
            e.printDebugStackTrace()
            failedAndExit()
            return
        }

        val platformOptionStrs = bundle?.getStringArrayList("share_platform_key") ?: listOf()
        LogUtils.i(TAG, "platformOptions = $platformOptionStrs")
        var systemPlatform = ""
        platformOptions.clear()
        // Locale.US keeps lowercasing independent of the device language. For example ["
        // Facebook", "system", "", "line"] gives ["facebook", "line"], and "system" is appended
        // after. Repeated "system" entries collapse to one, while other repeats are kept.
        platformOptionStrs.forEach {
            if (it.trim().isNotBlank()) {
                val item = it.trim().lowercase(Locale.US)
                if (isSystemPlatform(item)) {
                    systemPlatform = item
                } else {
                    platformOptions.add(item)
                }
            }
        }

        if (systemPlatform.isNotBlank())
            platformOptions.add(systemPlatform)

        // A missing key or a value that is not a ShareParam both give null.
        currentShareParam = bundle?.getSerializable("share_param_key") as? ShareParam

        LogUtils.i(TAG, "currentShareParam = $currentShareParam")

        // With no platform or no share data there is nothing to share, so a failure is reported at
        // once.
        if (platformOptions.size == 0 || currentShareParam == null) {
            failedAndExit()
            return
        }

        initialize()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and reported as a failed share instead of a plain close.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            failedAndExit()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

}
