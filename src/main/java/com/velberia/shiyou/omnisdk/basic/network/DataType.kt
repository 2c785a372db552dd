/*
 * Int codes 1 to 3 for request body kinds; the SOURCE-retained Type annotation lets lint reject
 * any other Int where it is applied.
 */
package com.velberia.shiyou.omnisdk.basic.network

import androidx.annotation.IntDef

object DataType {
    const val STRING= 1
    const val JSON_OBJECT = 2
    const val JSON_ARRAY = 3

    @IntDef(STRING,JSON_OBJECT,JSON_ARRAY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
