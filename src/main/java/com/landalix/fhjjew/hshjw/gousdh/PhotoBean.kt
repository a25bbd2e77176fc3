/*
 * itemType returns type, which the multi-type adapter uses to pick a cell layout.
 */
package com.landalix.fhjjew.hshjw.gousdh

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A gallery cell: a photo's file path; type 1 is a photo, 2 the camera cell. */
class PhotoBean(val url: String, val type: Int) : MultiItemEntity {
    override val itemType: Int get() = type
}
