package io.cynetro.lifehacks_.models;

import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;

/**
 * A hack inside a trending entry: the older API's hack.
 */
public class TrendingHAcks extends RetrofitHacksModel {
}
