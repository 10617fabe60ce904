package com.rendara.smartpod;

/**
 * A site contact: its name is the primary text, its phone number the secondary one.
 */
public class SiteContact implements ListItem {
    private final String name;
    private final String phoneNumber;

    public SiteContact(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getPrimary() {
        return name;
    }

    @Override
    public String getSecondary() {
        return phoneNumber;
    }
}
