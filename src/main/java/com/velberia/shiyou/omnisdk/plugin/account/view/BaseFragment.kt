/*
 * Base fragment that resolves its layout by name when attached, inflates one view and reuses it,
 * and runs subclass setup only once per instance. onAttach sets TAG and the layout id, onCreate
 * reads the "fromSource" argument, onCreateView returns the cached view, and the first
 * onViewCreated calls initViewModel and then initView. Navigation builds destination resource
 * names from the class name and a target name. Toasts and the processing dialog appear only when
 * showUi allows. onDestroy dismisses the dialog and cancels the coroutine scope.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.ToastUtils
import com.velberia.shiyou.omnisdk.basic.camelToUnderscore
import com.velberia.shiyou.omnisdk.basic.getId
import com.velberia.shiyou.omnisdk.basic.getLayoutId
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.DialogUtil
import com.velberia.shiyou.omnisdk.plugin.account.vm.BaseViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * A blank fragmentViewName is replaced in onAttach by a name derived from the class's simple name.
 */
abstract class BaseFragment(var fragmentViewName: String = "") : Fragment() {
    /**
     * Assigned in onAttach; showUi and navigateTo read it, so calling them before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clazzSimpleName: String
    /**
     * Kept after the view is destroyed, so a later onCreateView returns the same View instance
     * instead of inflating again.
     */
    private var fragmentView: View? = null
    /**
     * Stays 0 until onAttach resolves it; onCreateView inflates with this id.
     */
    private var fragmentViewId = 0
    var hidden: Boolean = false
        set(value) {
            field = value
            if (value) { // 隐藏
                fragmentView?.visibility = View.GONE
            } else { // 显示
                fragmentView?.visibility = View.VISIBLE
            }
        }
    /**
     * Set on the first onViewCreated and never reset, so initViewModel and initView run once even
     * if the view is recreated.
     */
    private var initialized = false
    private var processingDialog: Dialog? = null

    /**
     * Must be assigned before the processing dialog can be cancelled, because its cancel listener
     * calls vm.cancelOperation().
     */
    lateinit var vm: BaseViewModel

    @JvmName("useVm") fun setVm(vm: BaseViewModel) { this.vm = vm }
    @JvmName("hide") fun setHidden(hide: Boolean) { hidden = hide }

    var TAG: String = ""
    /**
     * The fragment owns this IO scope; onDestroy cancels it, and coroutines launched on it after
     * that do not run.
     */
    var coroutineScope = CoroutineScope(Dispatchers.IO)

    private val rootSource = "Root"
    /**
     * Replaced in onCreate by the "fromSource" argument; while it still equals rootSource,
     * isRootFragment() returns true.
     */
    var fromSource = rootSource

    // With CP customized UI only these fragments show toasts and dialogs
    private val showUi: Boolean
        get() {
            val список = listOf("OmniEmailLoginFragment", "OmniBindEmailAccountFragment", "OmniResetPasswordFragment")
            // If cpCustomizedUi is false, every fragment shows UI; if it is true, only the three
            // listed class names do.
            if (!ConfigUtil.cpCustomizedUi ||
                (список.contains(clazzSimpleName))
            ) {
                return true
            }
            return false
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // simpleName is null for anonymous classes, so the !! throws for them.
        this.clazzSimpleName = this::class.simpleName!!
        this.TAG = this.clazzSimpleName

        if (fragmentViewName.isBlank()) {
            this.fragmentViewName = clazzSimpleName.camelToUnderscore()
        }
        // The layout id is looked up by its resource name, so a missing layout name leaves no
        // valid id to inflate.
        this.fragmentViewId = getLayoutId(fragmentViewName, context)
        LogUtils.debugI(TAG, "onAttach(...) called")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.debugI(TAG, "onCreate(...) called")
        arguments?.let {
            // Bundle.getString returns rootSource when the key is absent or its value is null.
            fromSource = it.getString("fromSource", rootSource)
        }
        LogUtils.debugI(TAG, "fromSource = " + fromSource)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.debugI(TAG, "onCreateView(...) called")
        if (fragmentView == null) {
            // attachToRoot is false because the FragmentManager adds the returned view to the
            // container itself.
            fragmentView = inflater.inflate(fragmentViewId, container, false)
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.debugI(TAG, "onViewCreated(...) called")

        if (!initialized) {
            LogUtils.debugI(TAG, "initializing...")
            initialized = true

            // initViewModel runs before initView, so view setup can use vm.
            initViewModel()
            initView()
        } else {
            LogUtils.debugI(TAG, "already initialized")
        }
    }

    abstract fun initViewModel()

    abstract fun initView()

    override fun onStop() {
        super.onStop()
        LogUtils.debugI(TAG, "onStop(...) called")
    }

    override fun onDetach() {
        super.onDetach()
        LogUtils.debugI(TAG, "onDetach(...) called")
    }

    override fun onDestroy() {
        // The dialog is dismissed before the scope is cancelled; dismissProcessingDialog clears
        // the cancel listener, so this does not call vm.cancelOperation().
        dismissProcessingDialog()
        try {
            coroutineScope.cancel()
        } catch (exp: Exception) {
            exp.printDebugStackTrace()
        } catch (err: Error) {
            err.printDebugStackTrace()
        }
        super.onDestroy()
        LogUtils.debugI(TAG, "onDestroy(...) called")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debugI(TAG, "onResume(...) called")
    }

    fun navigateTo(resId: String, args: Bundle = Bundle.EMPTY) {
        // The route is the converted class name plus "_" plus the converted resId, and it is
        // resolved as an id resource.
        var routeName = "${clazzSimpleName.camelToUnderscore()}_${resId.camelToUnderscore()}"
        navigateBy(routeName, args)
    }

    private fun navigateBy(resName: String, bundle: Bundle) {
        findNavController().navigate(getId(resName, requireContext()), bundle)
    }

    fun navigateBack() {
        findNavController().popBackStack()
    }

    val isRootFragment: Boolean @JvmName("rootFragment") get() = isRootFragment()

    fun isRootFragment(): Boolean {
        return this.fromSource == rootSource
    }

    fun finishAndExit() {
        try {
            // requireActivity throws when the fragment is detached; the finally block still calls
            // activity?.finish(), which does nothing when activity is null.
            requireActivity().finish()
        } catch (ex: java.lang.Exception) {
        } finally {
            try {
                activity?.finish()
            } catch (ex: java.lang.Exception) {
            }
        }
    }

    fun logMessage(message: String) {
        LogUtils.debugI(TAG, message)
    }

    /**
     * Only the string part of the pair is shown or logged.
     */
    fun showMessage(errorPair: Pair<Int, String>) {
        if (showUi) {
            LogUtils.e(TAG, "Toast message => ${errorPair.second}")
            ToastUtils.showShort(requireActivity(), errorPair.second)
        } else {
            LogUtils.e(TAG, errorPair.toString())
        }
    }

    fun showProcessingDialog() {
        if (!showUi) return
        this.processingDialog = DialogUtil.createProcessingDialog(
            requireActivity(), getString("omni_sg_account_is_processing", requireContext()), true
        )
        this.processingDialog?.setOnCancelListener {
            vm.cancelOperation()
        }
        this.processingDialog?.show()
    }

    fun dismissProcessingDialog() {
        try {
            this.processingDialog?.apply {
                // The listener is cleared before cancel(), so a cancel started by the code does
                // not trigger vm.cancelOperation(); only a cancel by the user does.
                setOnCancelListener { }
                cancel()
            }
            this.processingDialog = null
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
