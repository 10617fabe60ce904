package com.rendara.smartpod;

/**
 * An entry with a primary and a secondary text, shown by ActionButtonAdapter.
 */
public interface ListItem {
    String getPrimary();

    String getSecondary();
}
