/*
 * An Exception subclass with no state or behaviour of its own; all four constructors pass their
 * arguments straight to Exception's.
 */
package com.velberia.shiyou.omnisdk.basic.exception

class DataEventException : Exception {

    constructor() : super()
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
