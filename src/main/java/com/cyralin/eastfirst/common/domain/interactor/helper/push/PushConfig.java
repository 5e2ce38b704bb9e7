/*
 * Holds a push configuration response: a code, a message and a list of named items.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.push;

import java.util.List;

public class PushConfig {

    private String code;
    private String message;

    private List<PushConfigItem> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PushConfigItem> getItems() {
        return items;
    }

    public void setItems(List<PushConfigItem> items) {
        this.items = items;
    }

    /**
     * Each item carries only a name string.
     */
    public static class PushConfigItem {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
