/*
 * Runs after an element is deleted in the self-edit screen. It marks the page as edited, removes
 * the block from the JS bridge and the known-params map, and lowers the media count that matches
 * its block_type. It then clears the selection and sends a "DeleteElement" intent to the activity.
 * It reads the activity's current self-edit param throughout, so it relies on that param still
 * describing the deleted block.
 */
package com.ixrevo.activity

import android.content.Intent

import app.config.Constants

class DeleteElementCallback(private val activity: BaseSelfEditActivity) : BaseSelfEditActivity.OperationCallback {

    override fun onComplete() {
        activity.bookPage?.let { bookPage ->
            activity.currentPage?.isEdited = true
            bookPage.setModifyOrAddContent(true)
        }

        if (activity.cbv_frame.getCurrentSelfEditParam() != null && activity.cbv_frame.getCurrentSelfEditParam().block_id != null) {
            // The bridge is keyed by block_id as a string, so the id is concatenated onto an empty
            // string.
            activity.jsNativeBridge.remove("" + activity.cbv_frame.getCurrentSelfEditParam().block_id)
        }

        if (activity.cbv_frame.getCurrentSelfEditParam() != null) {

            // A null block_type becomes -1 for the category check. Special-category types count as
            // images, 5 and 4 count as audios, and 3 counts as video.
            if (Constants.isSpecialCategory(activity.cbv_frame.getCurrentSelfEditParam()?.block_type ?: -1)) {
                //根据具体类型更新对象
                activity.bookPage?.let { page ->
                    page.medias?.let { medias ->
                        if (medias.images > 0) medias.images--
                    }
                }
                // The medias counts stop at zero, but currentPage's counters are decremented with
                // no check.
                activity.currentPage?.let { it.images-- }

            } else if (activity.cbv_frame.getCurrentSelfEditParam()?.block_type == 5 ||
                activity.cbv_frame.getCurrentSelfEditParam()?.block_type == 4
            ) {

                //方式同上
                activity.bookPage?.let { page ->
                    page.medias?.let { medias ->
                        if (medias.audios > 0) medias.audios--  // 确保 audios 不会变为负数
                    }
                }
                activity.currentPage?.let { it.audios-- }

            } else if (activity.cbv_frame.getCurrentSelfEditParam()?.block_type == 3) {

                //方式同上
                activity.bookPage?.let { page ->
                    page.medias?.let { medias ->
                        if (medias.videos > 0) medias.videos--  // 确保 videos 不会变为负数
                    }
                }
                activity.currentPage?.let { it.videos-- }

            }

            activity.allKnownSelfEditParams.remove(activity.cbv_frame.getCurrentSelfEditParam().block_id)
        }

        // The selection is cleared before the DeleteElement action is dispatched.
        activity.selectedSelfEditParams.clear()
        activity.action(Intent("DeleteElement"))
    }
}
