/*
 * Passes a method name, signature and parameter string from the page to a native library and
 * returns the library's string answer. call loads the library first, so the native method is bound
 * before nativeCall runs.
 */
package com.velberia.shiyou.omnisdk.project.web

/**
 * Bridge from the page's callNativeMethod to the game's native library named by the page
 * (JSImpl.JNI_SO_NAME); the library implements the native method.
 */
object OmniWebJni {

    /**
     * Loads the named library (a no-op once loaded) and runs the native method; a missing library
     * throws UnsatisfiedLinkError, which the caller handles.
     */
    fun call(methodName: String, methodSignature: String, methodParam: String): String {
        System.loadLibrary(JSImpl.JNI_SO_NAME)
        return nativeCall(methodName, methodSignature, methodParam)
    }

    @JvmStatic
    private external fun nativeCall(methodName: String, methodSignature: String, methodParam: String): String
}
