/*
 * One class and division pair, as Gson reads it from the class list.
 */
package com.valvirix.sactin.Homework.Admin

class ClassDivisionModel(
    val class_id: Int,
    val division_id: Int,
    val class_name: String,
    val division_name: String
)
