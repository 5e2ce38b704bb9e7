package com.cyralin.eastfirst.common.domain.model;

/**
 * One contact of the phone's address book: its name and phone number.
 */
public class ContactInfo {

    private final String name;
    private final String phone;

    public ContactInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
