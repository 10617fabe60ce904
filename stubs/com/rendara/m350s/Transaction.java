package com.rendara.m350s;

/**
 * STAND-IN for the M350S device protocol's transaction record (the device and its protocol are
 * not in the repository; see PodSession). One transaction line from the device: its id, time
 * and amount. M350SPlugin turns the list into JSON with Gson, so the field names are the JSON
 * keys.
 */
public class Transaction {
    final String id;
    final String time;
    final double amount;

    Transaction(String id, String time, double amount) {
        this.id = id;
        this.time = time;
        this.amount = amount;
    }
}
