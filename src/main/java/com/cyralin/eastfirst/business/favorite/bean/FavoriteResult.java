package com.cyralin.eastfirst.business.favorite.bean;

/**
 * Response body of ApiService.postFavorite, decoded by Gson. No caller reads a field of it.
 */
public class FavoriteResult {
}
