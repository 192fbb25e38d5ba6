package com.rs.calculator.everyday.bean

/** An EventBus message between the settings and the main screen. */
data class MessageSetting(val message: String)

/** One piece of feedback sent to the app's server. */
data class FeedbackBean(var content: String? = null, var appSource: String? = null)

/** Asks the app's server for one configuration value. */
class UpdateRequest {
    /**
     * The default Gson of the Retrofit client leaves fields that are still null out of the request
     * body.
     */
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** A configuration record; [configValue] holds JSON, for the version check an [UpdateInfoBean]. */
data class UpdateBean(val status: Int, val configValue: String?)

/**
 * Every field is nullable with a default, giving the no-argument constructor a JSON parser can
 * use; missing fields stay null.
 */
data class UpdateInfoBean(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)

/** A link to one of the app's agreements; the type says which. */
data class AgreementBean(val protocolType: Int?, val protocolUrl: String?)

/** One currency's rate against the requested base currency. */
data class CurrencyBean(val name: String, val rate: String, val updatetime: String?)

/** The rate server's answer: `{status, msg, result: {list: {CODE: CurrencyBean}}}`. */
data class RateResponse(val status: Int, val msg: String, val result: RateList)

data class RateList(val list: Map<String, CurrencyBean>)

/** A colour style: its preview image. */
data class StyleBean(val resouceId: Int)
