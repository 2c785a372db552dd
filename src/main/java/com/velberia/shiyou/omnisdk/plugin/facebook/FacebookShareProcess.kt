/*
 * Shows the Facebook share dialog for one ShareParam and reports the outcome to a
 * FacebookApiCallback. execute must run first: it stores the callback, creates the dialog,
 * registers the dialog's listener on FacebookApi's shared callbackManager, and then picks link or
 * image sharing by type. Link sharing runs on the calling thread, while image sharing builds the
 * photo in an IO coroutine and switches to the main thread to show the dialog. Outcomes from the
 * dialog and from local checks all pass through the three callbackShare methods.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.net.Uri

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toBitmap
import com.velberia.shiyou.omnisdk.basic.toUri
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.ShareType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FacebookShareProcess(
    private val activity: Activity,
    private val shareParam: ShareParam
) {
    private val tag = "FacebookShareProcess# "
    private lateinit var shareDialog: ShareDialog
    private lateinit var shareCallback: FacebookApiCallback<String>

    private fun initShare() {
        shareDialog = ShareDialog(activity)
        // This listener fires only after FacebookApi.onActivityResult feeds the dialog's activity
        // result into the shared callbackManager.
        shareDialog.registerCallback(FacebookApi.getInstance().callbackManager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                // postId can be null, in which case "success" is reported instead.
                callbackShareSucceeded(result.postId ?: "success")
            }

            override fun onCancel() {
                callbackShareCancelled()
            }

            override fun onError(error: FacebookException) {
                callbackShareFailed(ResponseCode.failedToShare.first, error.message)
            }
        })
    }

    private fun shareImageContent() {
        // If the dialog cannot present photo content, no photo is built and the SDK-failure code
        // is reported at once.
        if (ShareDialog.canShow(SharePhotoContent::class.java)) {
            // Runs on a background dispatcher because a network image is loaded to a bitmap here;
            // the dialog is then shown and results reported on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                val photo = SharePhoto.Builder().apply {
                    // Only NETWORK images are fetched into a bitmap; every other type, including
                    // LOCAL and SCREENSHOT, is passed as a URI.
                    when (shareParam.imageType) {
                        ShareImageType.NETWORK -> {
                            setBitmap(shareParam.imageUri.toBitmap())
                        }

                        ShareImageType.LOCAL, ShareImageType.SCREENSHOT -> {
                            setImageUrl(shareParam.imageUri.toUri())
                        }

                        else -> {
                            setImageUrl(shareParam.imageUri.toUri())
                        }
                    }
                }.build()
                LogUtils.i(tag, "photo, bitmap :" + photo.bitmap + ", imageUrl :" + photo.imageUrl)

                withContext(Dispatchers.Main) {
                    // If neither a bitmap nor a URL was set, the content is reported as invalid
                    // instead of opening the dialog.
                    if (photo.bitmap != null || photo.imageUrl != null) {
                        val content = SharePhotoContent.Builder().apply {
                            addPhoto(photo)
                        }.build()
                        shareDialog.show(content);
                    } else {
                        callbackShareFailed(
                            ResponseCode.sharedContentIsInvalid.first,
                            ResponseCode.sharedContentIsInvalid.second
                        )
                    }
                }
            }
        } else {
            callbackShareFailed(
                ResponseCode.facebookSdkFailedToShare.first,
                ResponseCode.facebookSdkFailedToShare.second
            )
        }
    }

    private fun shareLinkContent() {
        LogUtils.i(tag, "shareLinkContent() called")
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val link = shareParam.link

            // isBlank also rejects links made only of whitespace.
            if (link.isBlank()) {
                callbackShareFailed(
                    ResponseCode.sharedContentIsInvalid.first,
                    ResponseCode.sharedContentIsInvalid.second
                )
            } else {
                val shareLinkContent = ShareLinkContent.Builder().apply {
                    setContentUrl(Uri.parse(link))
                }.build()
                shareDialog.show(shareLinkContent)
            }
        } else {
            callbackShareFailed(
                ResponseCode.facebookSdkFailedToShare.first,
                ResponseCode.facebookSdkFailedToShare.second
            )
        }
    }

    private fun callbackShareCancelled() {
        LogUtils.e(tag, "share cancelled")
        shareCallback.onCancel()
    }

    private fun callbackShareFailed(code: Int, errorMessage: String?) {
        LogUtils.e(tag, "failed to share with facebook => [code = $code ,message = $errorMessage]")
        // The code selects one of the predefined pairs, so the message passed in is only logged;
        // for a FacebookException its text does not reach the callback. Any code other than the
        // three known ones maps to OmniResponseCode.unknownError.
        shareCallback.onError(
            when (code) {
                ResponseCode.failedToShare.first -> {
                    ResponseCode.failedToShare
                }

                ResponseCode.facebookSdkFailedToShare.first -> {
                    ResponseCode.facebookSdkFailedToShare
                }

                ResponseCode.sharedContentIsInvalid.first -> {
                    ResponseCode.sharedContentIsInvalid
                }

                else -> {
                    OmniResponseCode.unknownError
                }
            }
        )
    }

    private fun callbackShareSucceeded(postId: String) {
        LogUtils.debugI(tag, "share successfully, postId = $postId")
        shareCallback.onSuccess(postId)
    }

    fun execute(callback: FacebookApiCallback<String>) {
        // Assigned before initShare and the dispatch because every callback path reads this
        // lateinit field.
        shareCallback = callback

        // Must run before sharing, since both share paths call show on the lateinit shareDialog.
        initShare()

        when (shareParam.type) {
            ShareType.LINK -> {
                shareLinkContent()
            }
            ShareType.IMAGE ->{
                shareImageContent()
            }
            ShareType.GROUP_LINK -> {
                // This type and any unlisted type only log or do nothing, so the callback receives
                // no result.
                LogUtils.w(tag, "facebook no support GROUP_LINK")
            }
            else -> {
            }
        }
    }
}
