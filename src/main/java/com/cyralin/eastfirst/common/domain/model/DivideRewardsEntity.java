package com.cyralin.eastfirst.common.domain.model;

/**
 * Response body of ApiService.postDivideRewards, decoded by Gson. No caller reads a field of it.
 */
public class DivideRewardsEntity {
}
