/*
 * Combines every SDK capability interface into one type that an implementation must fully satisfy.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle

interface IOmni :
    IApplicationLifeCycle,
    IActivityLifeCycle,
    IAccount,
    IPay,
    ISocial,
    IAction,
    IMethod,
    IAd,
    IDataMonitor
{


}
