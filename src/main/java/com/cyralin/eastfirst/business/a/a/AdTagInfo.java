/*
 * Plain data holder for an ad tag's label and type strings, with getters and setters and no other
 * logic.
 */
package com.cyralin.eastfirst.business.a.a;

public class AdTagInfo {
    public AdTagInfo() {
    }

    private String label;
    private String type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
