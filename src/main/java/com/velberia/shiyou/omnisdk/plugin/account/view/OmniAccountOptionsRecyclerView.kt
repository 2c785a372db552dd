/*
 * Shows the account login or binding choices as a vertical list whose height is capped at a
 * configured number of rows. initialize stores the action and click listener, rebuilds the option
 * list from ConfigUtil flags and the plugin registry, then attaches a linear layout manager and
 * the inner adapter. The adapter reads the shared accountOptions list by position for each row.
 * Each row's button reports its option type, not its position, to the listener.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.getDimen
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getInt
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.OmniAccountOption
import com.velberia.shiyou.omnisdk.plugin.account.setAction
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil

class OmniAccountOptionsRecyclerView @kotlin.jvm.JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attributeSet, defStyleAttr) {

    /**
     * The action passed to initialize decides which options appear and which action string each
     * option is built with.
     */
    enum class Action {
        LOGIN,
        BIND,
        SWITCH,
    }

    /**
     * Being a fun interface, it lets initialize take a lambda; it receives the type of the tapped
     * option.
     */
    fun interface AccountOptionListener {
        fun onAccountOptionClicked(@OmniAccountType accountType: Int)
    }

    companion object {
        const val TAG = "OmniAccountOptionsRecyclerView# "
        const val PREFIX = "omni_account_options_recycler_view"
        const val ACCOUNT_OPTION_ITEM_LAYOUT = "omni_account_option_item_layout"
    }

    /**
     * Resolved once from the string name when the view is constructed, as are the count and height
     * below.
     */
    private val accountOptionItemLayoutId = getLayoutId(ACCOUNT_OPTION_ITEM_LAYOUT, context)

    var accountOptionClickListener: AccountOptionListener? = null

    private val maxOptionCount = getInt("${PREFIX}_max_count", context)

    private val optionHeight = getDimen("${PREFIX}_option_item_height", context)

    /**
     * Stays LOGIN until initialize replaces it.
     */
    private var currentAction = Action.LOGIN

    /**
     * Filled by initAccountOptions, read by position in the adapter and searched by
     * getModuleNameByType.
     */
    private val accountOptions = mutableListOf<OmniAccountOption>()

    // Height limit: maxOptionCount rows plus 0.65 of another row
    private val maxHeight = ((maxOptionCount + 0.65) * optionHeight).toInt()


    /**
     * SWITCH has no string of its own: LOGIN and SWITCH both build options with "login", and only
     * BIND builds with "bind".
     */
    private fun createAccountOption(@OmniAccountType type: Int, accountModuleName: String): OmniAccountOption {
        val option = when (currentAction) {
            Action.LOGIN, Action.SWITCH -> OmniAccountOption(context, type, Action.LOGIN.name.lowercase(), accountModuleName)
            Action.BIND -> OmniAccountOption(context, type, Action.BIND.name.lowercase(), accountModuleName)
        }
        return option
    }

    /**
     * Row order is fixed here: the channel option first, then type 2 "sg", then each registered
     * account plugin in the map's iteration order, then type 1 "guest" last. Clearing first makes
     * a repeated initialize rebuild the list instead of appending to it.
     */
    private fun initAccountOptions() {
        accountOptions.clear()

        if(ConfigUtil.channelSupportAccountFunction) {
            accountOptions.add(createAccountOption(ConfigUtil.currentChannelAccountType, ConfigUtil.currentChannelModuleName))
        }

        // Only an explicit true adds the option.
        if (ConfigUtil.sgAvailable == true) {
            accountOptions.add(createAccountOption(2, "sg"))
        }

        PluginManager.instance.accountPlugins.forEach { (accountModuleName, typePluginPair) ->
            val type = typePluginPair.first
            accountOptions.add(createAccountOption(type, accountModuleName))
        }

        // Guest is added only for LOGIN, so SWITCH and BIND lists never include it.
        if (currentAction == Action.LOGIN) {
            if (ConfigUtil.guestAvailable == true) {
                accountOptions.add(createAccountOption(1, "guest"))
            }
        }

        for (accountOption in accountOptions) {
            LogUtils.i(TAG, "accountOption = [${accountOption.type},${accountOption.accountModuleName}]")
        }
    }

    /**
     * Returns the module of the first option with a matching type, so duplicate types resolve to
     * the earliest row; an unknown type, or a call before initialize, yields an empty string.
     */
    fun getModuleNameByType(@OmniAccountType accountType: Int): String {
        return accountOptions.find { it.type == accountType}?.accountModuleName ?: ""
    }

    /**
     * Must run before the list shows anything: until then the adapter and layout manager are unset
     * and accountOptions is empty.
     */
    fun initialize(action: Action, accountOptionListener: AccountOptionListener) {
        currentAction = action
        accountOptionClickListener = accountOptionListener

        initAccountOptions()
        layoutManager = LinearLayoutManager(context)
        adapter = AccountOptionsAdapter()
        adapter?.notifyDataSetChanged()
    }

    private inner class AccountOptionsAdapter: RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return accountOptions.size
        }

        /**
         * The option type doubles as view type, so rows of equal type share recycled holders;
         * onCreateViewHolder ignores it and inflates the same layout for all.
         */
        override fun getItemViewType(position: Int): Int {
            return accountOptions[position].type
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val option = accountOptions[position]
            holder.iconIv.setImageDrawable(option.iconImage)
            holder.optionContainer.setBackgroundColor(option.iconContainerBgColor)

            with(holder.button) {
                text = option.buttonText
                // The size is applied in pixels, so buttonTextSize must already be a pixel value.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, option.buttonTextSize)
                setTextColor(option.buttonTextColor)
                setBackgroundColor(option.buttonBgColor)

                // The listener property is read at click time, not at bind time, so replacing
                // accountOptionClickListener later still takes effect.
                setAction(this) {
                    accountOptionClickListener?.onAccountOptionClicked(option.type)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(context).inflate(accountOptionItemLayoutId, parent, false)
            return ViewHolder(context, view)
        }
    }

    /**
     * Views are found by resource names at creation; the casts throw if the layout lacks a view
     * with that id or holds a view of another type.
     */
    private class ViewHolder(context: Context, view: View): RecyclerView.ViewHolder(view) {

        companion object {
            const val iconIvId = "omni_account_option_item_layout_icon_iv"
            const val optionContainerId = "omni_account_option_item_layout_option_container"
            const val buttonId = "omni_account_option_item_layout_button"
        }

        val iconIv = view.findViewById<View>(getId(iconIvId, context)) as ImageView
        val optionContainer = view.findViewById<View>(getId(optionContainerId, context)) as ViewGroup
        val button = view.findViewById<View>(getId(buttonId, context)) as Button
    }

    /**
     * Whatever height the parent offers, the list is measured with AT_MOST maxHeight; for example
     * 3 rows of 100 px give a cap of 365 px, and a list with fewer rows stays shorter than the
     * cap.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
    }
}
