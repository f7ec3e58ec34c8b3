/*
 * Holds bookmarked hacks grouped by category, as Gson reads them from a JSON object whose keys are
 * category titles. Each @SerializedName maps a title containing spaces or ampersands to a Kotlin
 * property, and a category missing from the JSON leaves its property null.
 */
package io.cynetro.lifehacks_.model

import com.google.gson.annotations.SerializedName

/**
 * All fifteen lists are nullable, so callers must handle a missing category as well as an empty
 * one.
 */
data class BookmarkHacks(
    @SerializedName("Brainy")
    val brainy: List<HackModel>?,
    @SerializedName("Daily-life Solutions")
    val dailyLifeSolutions: List<HackModel>?,
    @SerializedName("Extras")
    val extras: List<HackModel>?,
    @SerializedName("Food & Drinks")
    val foodDrinks: List<HackModel>?,
    @SerializedName("Health & Fitness")
    val healthFitness: List<HackModel>?,
    @SerializedName("Humour")
    val humour: List<HackModel>?,
    @SerializedName("Life Tips")
    val lifeTips: List<HackModel>?,
    @SerializedName("Money Savers")
    val moneySavers: List<HackModel>?,
    @SerializedName("Parenting")
    val parenting: List<HackModel>?,
    @SerializedName("Party Hacks")
    val partyHacks: List<HackModel>?,
    @SerializedName("Photography")
    val photography: List<HackModel>?,
    @SerializedName("Relationship")
    val relationship: List<HackModel>?,
    @SerializedName("Study Boosters")
    val studyBoosters: List<HackModel>?,
    @SerializedName("Survival")
    val survival: List<HackModel>?,
    @SerializedName("Technology Tricks")
    val technology: List<HackModel>?
)
