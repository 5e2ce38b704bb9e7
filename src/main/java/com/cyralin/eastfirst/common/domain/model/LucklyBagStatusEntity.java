package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.postLuckyBagStatus, decoded by Gson. No caller reads a field of it.
 */
public class LucklyBagStatusEntity {
}
