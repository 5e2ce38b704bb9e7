/*
 * Holds one list, default_list, of TitleInfo channels. It stays null when the reply carries no
 * such key.
 */
package com.cyralin.eastfirst.business.channel.data.model;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

/**
 * The default channel list (ApiService.postSpecialArea).
 */
public class SpecialAreaDefaultColumnRespondInfo {

    private List<TitleInfo> default_list;

    public List<TitleInfo> getDefault_list() {
        return default_list;
    }
}
