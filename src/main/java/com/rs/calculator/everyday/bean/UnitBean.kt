package com.rs.calculator.everyday.bean

import java.io.Serializable

/** A unit of a converter: its position in its list, its name and its symbol. */
data class UnitBean(val id: Int, val name: String, val unit: String) : Serializable
