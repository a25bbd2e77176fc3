/*
 * Backend payloads: Resp wraps any reply's code, message and typed data, and the other classes are
 * the token, the login value, the config query and its entries, and the release record.
 */
package com.ahdje.hdjdke.vbcnmd

/** The app backend's answer. */
class Resp<T>(val code: Int, val message: String?, val data: T)

class TokenInfo(val token: String)

class LoginEvent(val value: String)

class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

class ConfigData(val configKey: String?, val configValue: String?, val status: Int)

/** The release record in a config value. */
class VersionInfo(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)
