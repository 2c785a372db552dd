/*
 * Bundles the account, pay and function URL groups into one Parcelable that is written and read
 * back in that fixed order.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SDKUrl(
        val account: AccountUrl,
        val pay: PayUrl,
        val function: FunctionUrl
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SDKUrl> {
        override fun createFromParcel(parcel: Parcel): SDKUrl {
            // Reads the three groups in the same order writeToParcel wrote them, since swapping
            // any two would misread the parcel.
            return SDKUrl(
                    AccountUrl.CREATOR.createFromParcel(parcel),
                    parcelableCreator<PayUrl>().createFromParcel(parcel),
                    parcelableCreator<FunctionUrl>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SDKUrl?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Passes flags of 0 to each group whatever flags the caller gave.
        account.writeToParcel(parcel, 0)
        pay.writeToParcel(parcel, 0)
        function.writeToParcel(parcel, 0)
    }
}
