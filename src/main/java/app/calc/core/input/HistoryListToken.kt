/*
 * Gson type token that keeps the List<History> type at runtime for deserializing a history array.
 */
package app.calc.core.input

import com.google.gson.reflect.TypeToken
import com.rs.calculator.everyday.bean.History

class HistoryListToken : TypeToken<List<History>>()
