/*
 * Fields are set one by one; feedbackType starts at 0, the rest at null.
 */
package com.net.api.request

class FeedbackRequest {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 0
}
